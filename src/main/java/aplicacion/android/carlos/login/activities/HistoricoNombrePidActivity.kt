/*
 * Shows a grid of named readings for one recorded session, chosen by its date and start time, plus
 * a button that opens the map for that session. onCreate reads the date and start time from the
 * launching intent. It then asks Firestore for the latest entry under that session to learn its
 * end time. Only inside that asynchronous success callback are the grid's column layout, adapter
 * and item list set up. The click handler checks the fine-location permission and then starts
 * HistoricoMapActivity with the date, start and end times, requests the permission, or opens the
 * app's settings page. The permission-result, rotation and configuration handlers only give
 * feedback or change the grid's column count.
 */
package aplicacion.android.carlos.login.activities

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.support.v4.app.ActivityCompat
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Surface
import android.view.View
import android.view.WindowManager
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import aplicacion.android.carlos.login.Class.Nombre
import aplicacion.android.carlos.login.R
import aplicacion.android.carlos.login.adapter.NombreRecyclerAdapter

import com.getbase.floatingactionbutton.FloatingActionButton
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.QuerySnapshot

class HistoricoNombrePidActivity : AppCompatActivity() {
    /**
     * Set by the Firestore success callback, getRotation and onConfigurationChanged, each of which
     * looks the view up again before using it.
     */
    lateinit var mRecyclerView: RecyclerView
    val myDB = FirebaseFirestore.getInstance()
    /**
     * Created with the activity but given its data only in the success callback, through the list
     * built by addPids.
     */
    val mAdapter = NombreRecyclerAdapter()
    lateinit var bundle: Bundle
    /**
     * Both come from the launching intent's extras. They key the Firestore path and are forwarded
     * unchanged to the map screen.
     */
    lateinit var hora :String
    lateinit var  fecha :String
    /**
     * End time of the session, taken from the newest "Hora" value under the session. Reading it
     * before the query succeeds throws, because it is lateinit.
     */
    lateinit var  horaFinal :String
    /**
     * The same code must reach onRequestPermissionsResult for the result to be handled there
     * rather than passed to the superclass.
     */
    private val LOCATION_PERMISSION_REQUEST_CODE = 4000


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_historico_nombre_pid)


        // The spinner shows and the map button stays off until the query returns. The spinner is
        // hidden only when a record arrives, so with no record it stays visible.
        findViewById<ProgressBar>(R.id.progressBarNombre).visibility = View.VISIBLE
        findViewById<FloatingActionButton>(R.id.HistoricoFloatingActionButtonMap).isEnabled = false
        // A missing extras bundle, or a missing "fecha" or "hora" key, makes these non-null
        // assertions throw before anything loads.
        bundle = intent.extras!!
       hora = bundle.getString("hora")!!
       fecha = bundle.getString("fecha")!!
        findViewById<TextView>(R.id.txtFechaPid).setText(fecha)

        try {
            // The path is Fecha/{fecha}/Hora/{hora}/Modo 1. Sorting by "Hora" descending and
            // keeping one document yields the newest entry's time as the session end.
            val docRef = myDB.collection("Fecha").document(fecha)
            docRef.collection("Hora").document(hora).collection("Modo 1").orderBy("Hora", Query.Direction.DESCENDING).limit(1)
                .get()
                .addOnSuccessListener(object : OnSuccessListener<QuerySnapshot> {
                    override fun onSuccess(documentSnapshots: QuerySnapshot) {

                        // Because of limit(1) this loop runs at most once. With zero results
                        // nothing inside it runs, so the list and adapter are never set.
                        for (documentSnapshot in documentSnapshots) {
                            // If the document lacks "Hora", the null value turns into the text
                            // "null". For instance, hora "10:00" and a stored "10:45" show as
                            // "10:00 - 10:45".
                            horaFinal = documentSnapshot["Hora"].toString()
                            findViewById<TextView>(R.id.txtHoraPid).setText(hora+" - "+horaFinal)
                            mRecyclerView = findViewById(R.id.rvNombrePidList)
                            mRecyclerView.setHasFixedSize(true)
                            // The layout manager must be set before the adapter so the grid has
                            // its column count when items first bind.
                            getRotation(this@HistoricoNombrePidActivity)
                            // addPids reads horaFinal, so this call is valid only after the
                            // assignment above.
                            mAdapter.NombreRecyclerAdapter(addPids(), this@HistoricoNombrePidActivity)
                            mRecyclerView.adapter = mAdapter

                            findViewById<ProgressBar>(R.id.progressBarNombre).visibility = View.INVISIBLE
                }

                        // Enabled only once horaFinal is set, since the click handler passes it on.
                        // If the read fails or finds no record, the button stays disabled.
                        findViewById<FloatingActionButton>(R.id.HistoricoFloatingActionButtonMap).isEnabled = this@HistoricoNombrePidActivity::horaFinal.isInitialized
                    }
                })


        } catch (e: NullPointerException) {
            // This catch covers only building and sending the query here. The success callback
            // runs later, outside this try block.
            e.printStackTrace()
        }
        findViewById<FloatingActionButton>(R.id.HistoricoFloatingActionButtonMap).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // From Marshmallow on, permissions are granted at run time, so this branch may
                // request one or redirect to settings.
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M)
                {
                    // comprobarPermiso and ActivityCompat.checkSelfPermission both test the same
                    // permission. The map opens only when both report it as granted.
                    if (comprobarPermiso(android.Manifest.permission.ACCESS_FINE_LOCATION)){
                        if (ActivityCompat.checkSelfPermission(this@HistoricoNombrePidActivity,android.Manifest.permission.ACCESS_FINE_LOCATION)!= PackageManager.PERMISSION_GRANTED){
                            return
                        }
                        val intent = Intent(this@HistoricoNombrePidActivity, HistoricoMapActivity::class.java)
                        intent.putExtra("fecha",fecha)
                        intent.putExtra("hora",hora)
                        // horaFinal is safe to read here only because the button is enabled once
                        // it is initialised.
                        intent.putExtra("horaFinal",horaFinal)
                        startActivity(intent)
                    }else{
                        // The platform returns false for the rationale before the first request
                        // and after "don't ask again", and true after a plain denial. So the first
                        // tap shows the system prompt, and a tap after a denial goes to settings
                        // instead.
                        if (!shouldShowRequestPermissionRationale(android.Manifest.permission.ACCESS_FINE_LOCATION)){
                            requestPermissions(arrayOf(android.Manifest.permission.ACCESS_FINE_LOCATION),LOCATION_PERMISSION_REQUEST_CODE)
                        }else{
                            Toast.makeText(this@HistoricoNombrePidActivity,"Por favor habilita el permiso 'Ubicacióon' para continuar",Toast.LENGTH_LONG).show()
                            val intentSettings = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                            intentSettings.addCategory(Intent.CATEGORY_DEFAULT)
                            // The settings page opens for the package named in this string, so it
                            // has to match the app's real package name.
                            intentSettings.setData(Uri.parse("package:"+"aplicacion.android.carlos.login"))
                            // NEW_TASK, NO_HISTORY and EXCLUDE_FROM_RECENTS open settings in its
                            // own task, which is dropped once the user leaves it.
                            intentSettings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            intentSettings.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                            intentSettings.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                            startActivity(intentSettings)
                        }
                    }
                }
                else{
                    // Below Marshmallow, permissions are settled at install time, so there is
                    // nothing to request. When the check fails the tap simply does nothing.
                    if (comprobarPermiso(android.Manifest.permission.ACCESS_FINE_LOCATION)){
                        if (ActivityCompat.checkSelfPermission(this@HistoricoNombrePidActivity,android.Manifest.permission.ACCESS_FINE_LOCATION)!= PackageManager.PERMISSION_GRANTED){
                            return
                        }
                        val intent = Intent(this@HistoricoNombrePidActivity, HistoricoMapActivity::class.java)
                        intent.putExtra("fecha",fecha)
                        intent.putExtra("hora",hora)
                        intent.putExtra("horaFinal",horaFinal)
                        startActivity(intent)
                    }
                    //que no tiene permisos de ubicacion
                }
            }

        })
    }


    /**
     * Builds the fixed list of 100 items in display order. Each item holds a label, a key string
     * and the session's date, start and end times. Entries labelled "PIDS A", "PIDS B" and "PIDS
     * C" start the three groups.
     */
    fun addPids(): List<Nombre> {
        val nombre = ArrayList<Nombre>()
        // Every item takes the current fecha, hora and horaFinal. Calling this before horaFinal is
        // set throws.
        nombre.add(Nombre("Latitud", "lat",fecha,hora,horaFinal))
        nombre.add(Nombre("Longitud", "lon",fecha,hora,horaFinal))
        nombre.add(Nombre("PIDS A", "PIDS_A",fecha,hora,horaFinal))

        nombre.add(Nombre("Estado motor", "STATUS_MIL",fecha,hora,horaFinal))
        nombre.add(Nombre("Número DTCs lanzados", "STATUS_DTC_count",fecha,hora,horaFinal))
        nombre.add(Nombre("Tipo de ignición", "STATUS_ignition_type",fecha,hora,horaFinal))
        nombre.add(Nombre("Estado DTC congelados", "FREEZE_DTC",fecha,hora,horaFinal))
        nombre.add(Nombre("Estado combustible", "FUEL_STATUS",fecha,hora,horaFinal))
        nombre.add(Nombre("Carga del motor", "ENGINE_LOAD",fecha,hora,horaFinal))
        nombre.add(Nombre("Temperatura refrigerante", "COOLANT_TEMP",fecha,hora,horaFinal))
        nombre.add(Nombre("Combustible corto plazo 1", "SHORT_FUEL_TRIM_1",fecha,hora,horaFinal))
        nombre.add(Nombre("Combustible largo plazo 1", "LONG_FUEL_TRIM_1",fecha,hora,horaFinal))
        nombre.add(Nombre("Combustible corto plazo 2", "SHORT_FUEL_TRIM_2",fecha,hora,horaFinal))
        nombre.add(Nombre("Combustible largo plazo 2", "LONG_FUEL_TRIM_2",fecha,hora,horaFinal))
        nombre.add(Nombre("Presión combustible", "FUEL_PRESSURE",fecha,hora,horaFinal))
        nombre.add(Nombre("Presión absoluta colector", "INTAKE_PRESSURE",fecha,hora,horaFinal))
        nombre.add(Nombre("RPM", "RPM",fecha,hora,horaFinal))
        nombre.add(Nombre("Velocidad", "SPEED",fecha,hora,horaFinal))
        nombre.add(Nombre("Avance tiempo", "TIMING_ADVANCE",fecha,hora,horaFinal))
        nombre.add(Nombre("Temperatura colector", "INTAKE_TEMP",fecha,hora,horaFinal))
        nombre.add(Nombre("Velocidad flujo aire MAF", "MAF",fecha,hora,horaFinal))
        nombre.add(Nombre("Posición acelerador", "THROTTLE_POS",fecha,hora,horaFinal))
        nombre.add(Nombre("Estado aire secundario", "AIR_STATUS",fecha,hora,horaFinal))
        nombre.add(Nombre("Presencia sensores oxígneo", "O2_SENSORS",fecha,hora,horaFinal))
        nombre.add(Nombre("Sensor oxígeno 1", "O2_B1S1",fecha,hora,horaFinal))
        nombre.add(Nombre("Sensor oxígeno 2", "O2_B1S2",fecha,hora,horaFinal))
        nombre.add(Nombre("Sensor oxígeno 3", "O2_B1S3",fecha,hora,horaFinal))
        nombre.add(Nombre("Sensor oxígeno 4", "O2_B1S4",fecha,hora,horaFinal))
        nombre.add(Nombre("Sensor oxígeno 5", "O2_B2S1",fecha,hora,horaFinal))
        nombre.add(Nombre("Sensor oxígeno 6", "O2_B2S2",fecha,hora,horaFinal))
        nombre.add(Nombre("Sensor oxígeno 7", "O2_B2S3",fecha,hora,horaFinal))
        nombre.add(Nombre("Sensor oxígeno 8", "O2_B2S4",fecha,hora,horaFinal))
        nombre.add(Nombre("Estandar OBD", "OBD_COMPLIANCE",fecha,hora,horaFinal))
        nombre.add(Nombre("Sensores oxígeno banco 4", "O2_SENSORS_ALT",fecha,hora,horaFinal))
        nombre.add(Nombre("Estado entradas auxiliares", "AUX_INPUT_STATUS",fecha,hora,horaFinal))
        nombre.add(Nombre("Tiempo en marcha del motor", "RUN_TIME",fecha,hora,horaFinal))

        // Second group, from "PIDS B" to the last catalyst temperature.
        nombre.add(Nombre("PIDS B", "PIDS_B",fecha,hora,horaFinal))
        nombre.add(Nombre("Distancia con MIL encendida", "DISTANCE_W_MIL",fecha,hora,horaFinal))
        nombre.add(Nombre("Presión tren de combustible", "FUEL_RAIL_PRESSURE_VAC",fecha,hora,horaFinal))
        nombre.add(Nombre("Presión medidor tren de combustible", "FUEL_RAIL_PRESSURE_DIRECT",fecha,hora,horaFinal))
        nombre.add(Nombre("Sensor oxígeno 1(combustible-aire)", "O2_S1_WR_VOLTAGE",fecha,hora,horaFinal))
        nombre.add(Nombre("Sensor oxígeno 2(combustible-aire)", "O2_S2_WR_VOLTAGE",fecha,hora,horaFinal))
        nombre.add(Nombre("Sensor oxígeno 3(combustible-aire)", "O2_S3_WR_VOLTAGE",fecha,hora,horaFinal))
        nombre.add(Nombre("Sensor oxígeno 4(combustible-aire)", "O2_S4_WR_VOLTAGE",fecha,hora,horaFinal))
        nombre.add(Nombre("Sensor oxígeno 5(combustible-aire)", "O2_S5_WR_VOLTAGE",fecha,hora,horaFinal))
        nombre.add(Nombre("Sensor oxígeno 6(combustible-aire)", "O2_S6_WR_VOLTAGE",fecha,hora,horaFinal))
        nombre.add(Nombre("Sensor oxígeno 7(combustible-aire)", "O2_S7_WR_VOLTAGE",fecha,hora,horaFinal))
        nombre.add(Nombre("Sensor oxígeno 8(combustible-aire)", "O2_S8_WR_VOLTAGE",fecha,hora,horaFinal))
        nombre.add(Nombre("Comando EGR", "COMMANDED_EGR",fecha,hora,horaFinal))
        nombre.add(Nombre("Fallo EGR", "EGR_ERROR",fecha,hora,horaFinal))
        nombre.add(Nombre("Purga evaporaativa", "EVAPORATIVE_PURGE",fecha,hora,horaFinal))
        nombre.add(Nombre("Nivel combustible", "FUEL_LEVEL",fecha,hora,horaFinal))
        nombre.add(Nombre("Calentamientos desde borrado fallas", "WARMUPS_SINCE_DTC_CLEAR",fecha,hora,horaFinal))
        nombre.add(Nombre("Distancia desde borrado fallas", "DISTANCE_SINCE_DTC_CLEAR",fecha,hora,horaFinal))
        nombre.add(Nombre("Presión vapor", "EVAP_VAPOR_PRESSURE",fecha,hora,horaFinal))
        nombre.add(Nombre("Presión barométrica absoluta", "BAROMETRIC_PRESSURE",fecha,hora,horaFinal))
        nombre.add(Nombre("Sensor oxígeno 1(comb.-aire)/actual", "O2_S1_WR_CURRENT",fecha,hora,horaFinal))
        nombre.add(Nombre("Sensor oxígeno 2(comb.-aire)/actual", "O2_S2_WR_CURRENT",fecha,hora,horaFinal))
        nombre.add(Nombre("Sensor oxígeno 3(comb.-aire)/actual", "O2_S3_WR_CURRENT",fecha,hora,horaFinal))
        nombre.add(Nombre("Sensor oxígeno 4(comb.-aire)/actual", "O2_S4_WR_CURRENT",fecha,hora,horaFinal))
        nombre.add(Nombre("Sensor oxígeno 5(comb.-aire)/actual", "O2_S5_WR_CURRENT",fecha,hora,horaFinal))
        nombre.add(Nombre("Sensor oxígeno 6(comb.-aire)/actual", "O2_S6_WR_CURRENT",fecha,hora,horaFinal))
        nombre.add(Nombre("Sensor oxígeno 7(comb.-aire)/actual", "O2_S7_WR_CURRENT",fecha,hora,horaFinal))
        nombre.add(Nombre("Sensor oxígeno 8(comb.-aire)/actual", "O2_S8_WR_CURRENT",fecha,hora,horaFinal))
        nombre.add(Nombre("Tª. catalizador banco 1 sensor 1", "CATALYST_TEMP_B1S1",fecha,hora,horaFinal))
        nombre.add(Nombre("Tª. catalizador banco 2 sensor 1", "CATALYST_TEMP_B2S1",fecha,hora,horaFinal))
        nombre.add(Nombre("Tª. catalizador banco 1 sensor 2", "CATALYST_TEMP_B1S2",fecha,hora,horaFinal))
        nombre.add(Nombre("Tª. catalizador banco 2 sensor 2", "CATALYST_TEMP_B2S2",fecha,hora,horaFinal))

        // Third group, from "PIDS C" to the end of the list.
        nombre.add(Nombre("PIDS C", "PIDS_C",fecha,hora,horaFinal))
        nombre.add(Nombre("Estado monitores en este ciclo", "STATUS_DRIVE_CYCLE",fecha,hora,horaFinal))
        nombre.add(Nombre("Vlotaje módulo control", "CONTROL_MODULE_VOLTAGE",fecha,hora,horaFinal))
        nombre.add(Nombre("Valor absoluto carga", "ABSOLUTE_LOAD",fecha,hora,horaFinal))
        nombre.add(Nombre("Relación combustible-aire", "COMMANDED_EQUIV_RATIO",fecha,hora,horaFinal))
        nombre.add(Nombre("Posición relativa acelerador", "RELATIVE_THROTTLE_POS",fecha,hora,horaFinal))
        nombre.add(Nombre("Temperatura aire ambiental", "AMBIANT_AIR_TEMP",fecha,hora,horaFinal))
        nombre.add(Nombre("Psición acelerador B", "THROTTLE_POS_B",fecha,hora,horaFinal))
        nombre.add(Nombre("Psición acelerador C", "THROTTLE_POS_C",fecha,hora,horaFinal))
        nombre.add(Nombre("Psición acelerador D", "ACCELERATOR_POS_D",fecha,hora,horaFinal))
        nombre.add(Nombre("Psición acelerador E", "ACCELERATOR_POS_E",fecha,hora,horaFinal))
        nombre.add(Nombre("Psición acelerador F", "ACCELERATOR_POS_F",fecha,hora,horaFinal))
        nombre.add(Nombre("Actuador comandado acelerador", "THROTTLE_ACTUATOR",fecha,hora,horaFinal))
        nombre.add(Nombre("Tiempo transcurrido MIL encendico", "RUN_TIME_MIL",fecha,hora,horaFinal))
        nombre.add(Nombre("Tiempo desde borrado fallas", "TIME_SINCE_DTC_CLEARED",fecha,hora,horaFinal))
        nombre.add(Nombre("Valores máximos", "MAX_VALUES",fecha,hora,horaFinal))
        nombre.add(Nombre("Valor máximo MAF", "MAX_MAF",fecha,hora,horaFinal))
        nombre.add(Nombre("Tipo combustible", "FUEL_TYPE",fecha,hora,horaFinal))
        nombre.add(Nombre("Porcentaje combustible Ethanol", "ETHANOL_PERCENT",fecha,hora,horaFinal))
        nombre.add(Nombre("Presión abs. vapor sist. evaporación", "EVAP_VAPOR_PRESSURE_ABS",fecha,hora,horaFinal))
        nombre.add(Nombre("Presión vapor sistema evaporación", "EVAP_VAPOR_PRESSURE_ALT",fecha,hora,horaFinal))
        nombre.add(Nombre("Sensor oxígeno secundario c. banco 1", "SHORT_O2_TRIM_B1",fecha,hora,horaFinal))
        nombre.add(Nombre("Sensor oxígeno secundario l. banco 1", "LONG_O2_TRIM_B1",fecha,hora,horaFinal))
        nombre.add(Nombre("Sensor oxígeno secundario c. banco 2", "SHORT_O2_TRIM_B2",fecha,hora,horaFinal))
        nombre.add(Nombre("Sensor oxígeno secundario l. banco 2", "LONG_O2_TRIM_B2",fecha,hora,horaFinal))
        nombre.add(Nombre("Presión abs. tren combustible", "FUEL_RAIL_PRESSURE_ABS",fecha,hora,horaFinal))
        nombre.add(Nombre("Posición relativa pedal acelerador", "RELATIVE_ACCEL_POS",fecha,hora,horaFinal))
        nombre.add(Nombre("Tiempo vida banco baterías hibridas", "HYBRID_BATTERY_REMAINING",fecha,hora,horaFinal))
        nombre.add(Nombre("temperatura aceite motor", "OIL_TEMP",fecha,hora,horaFinal))
        nombre.add(Nombre("Sincronización inyección combustible", "FUEL_INJECT_TIMING",fecha,hora,horaFinal))
        nombre.add(Nombre("Velocidad combustible motor", "FUEL_RATE",fecha,hora,horaFinal))
        nombre.add(Nombre("Requisitos emisiones", "EMISSION_REQ",fecha,hora,horaFinal))
        return nombre
    }

    /**
     * Returns true only for PERMISSION_GRANTED. Called from this activity's own code, it reports
     * the app's own permission state.
     */
    fun comprobarPermiso(permission : String):Boolean{
        val resultado = this.checkCallingOrSelfPermission(permission)
        return resultado == PackageManager.PERMISSION_GRANTED
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // An interrupted request delivers empty arrays, which go to the superclass.
        if (requestCode == LOCATION_PERMISSION_REQUEST_CODE && grantResults.isNotEmpty()){
            // Only the first entry is checked, since the click handler requests just this one
            // permission.
            var permiso : String = permissions[0]
            var resultado : Int = grantResults[0]
            if (permiso == (android.Manifest.permission.ACCESS_FINE_LOCATION)){
                if (resultado == PackageManager.PERMISSION_GRANTED) {
                    // When granted, nothing more happens here. The user must tap the map button
                    // again to open the map.
                    if (ActivityCompat.checkSelfPermission(this,android.Manifest.permission.ACCESS_FINE_LOCATION)!= PackageManager.PERMISSION_GRANTED){
                        return
                    }
                    // TO DO lo que quiero que se ejecute en caso de aceptar el permiso
                } else{
                    //TO DO lo que tengo que hacer cuando denieguen el permiso
                    Toast.makeText(this,"Has denegado el permiso",Toast.LENGTH_SHORT).show()
                }
            }
        } else{
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }
    // Two columns in portrait rotations, three otherwise
    fun getRotation(context: Context){
        // Rotation is measured from the device's natural orientation. On a device whose natural
        // orientation is landscape, ROTATION_0 gives two columns while the screen is in landscape.
        val rotation = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.rotation
        when (rotation) {
            Surface.ROTATION_0 -> {
                // Each branch looks up the view again, so this method works even before the
                // success callback has assigned mRecyclerView.
                mRecyclerView = findViewById(R.id.rvNombrePidList)
                mRecyclerView.layoutManager = GridLayoutManager(this, 2)
            }
            Surface.ROTATION_90 -> {
                mRecyclerView = findViewById(R.id.rvNombrePidList)
                mRecyclerView.layoutManager = GridLayoutManager(this, 3)
            }
            Surface.ROTATION_180 -> {
                mRecyclerView = findViewById(R.id.rvNombrePidList)
                mRecyclerView.layoutManager = GridLayoutManager(this, 2)
            }
            else -> {
                mRecyclerView = findViewById(R.id.rvNombrePidList)
                mRecyclerView.layoutManager = GridLayoutManager(this, 3) }
        }
    }
    /**
     * Runs only when the system passes the change to this activity instead of recreating it. After
     * a recreation, onCreate and getRotation choose the columns instead.
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        if (newConfig != null) {
            // Here the choice comes from the reported orientation rather than the display
            // rotation, so portrait gives two columns and landscape three.
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                mRecyclerView = findViewById(R.id.rvNombrePidList)
                mRecyclerView.layoutManager = GridLayoutManager(this, 2)
            } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mRecyclerView = findViewById(R.id.rvNombrePidList)
                mRecyclerView.layoutManager = GridLayoutManager(this, 3)
            }
        }
    }
}
