/*
 * Lists one PID's value for every "Modo 1" reading of a given date and hour. Each row pairs the
 * reading's "Hora" with the value plus a unit suffix. newInstance puts fecha, hora, horaFinal and
 * the PID name into the arguments. onCreateView queries the readings in ID order and builds two
 * lists: lecturas for the adapter, and arrayListValores with the raw values. The floating button
 * stays disabled until both lists are built, then opens HistoricoInfoActivity with the arguments
 * and the raw values.
 */
package aplicacion.android.carlos.login.fragments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ProgressBar

import aplicacion.android.carlos.login.Class.Dato
import aplicacion.android.carlos.login.R
import aplicacion.android.carlos.login.activities.HistoricoInfoActivity
import aplicacion.android.carlos.login.adapter.ValoresRecyclerAdapter

import com.getbase.floatingactionbutton.FloatingActionButton
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.QuerySnapshot

// TODO: Rename parameter arguments, choose names that match
// the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class HistoricoValoresFragment : Fragment() {
    // Declaramos las variables que se reciben como argumentos del fragment
    val fecha: String? by lazy {arguments?.getString(ARGS_FECHA)}
    /**
     * horaFinal is not used for the query; it is only passed on to HistoricoInfoActivity.
     */
    val hora: String? by lazy {arguments?.getString(ARGS_HORA)}
    val horaFinal: String? by lazy {arguments?.getString(ARGS_HORA_FINAL)}
    /**
     * The PID name is both the Firestore field read from each reading and the key that picks the
     * unit suffix. It must match the stored field name exactly, with no DTC_ prefix.
     */
    val nombrePid: String? by lazy {arguments?.getString(ARGS_NOMBREPID)}
    lateinit var mRecyclerView : RecyclerView

    val myDB: FirebaseFirestore = FirebaseFirestore.getInstance()
    /**
     * Neither list is cleared. Each run of the success callback appends to what is already there.
     */
    var lecturas: MutableList<Dato> = ArrayList()
    val mAdapter = ValoresRecyclerAdapter()
    /**
     * Raw values in row order, without units, sent to HistoricoInfoActivity as an extra.
     */
    val arrayListValores : ArrayList<String> = ArrayList()

    // Comienzo del Fragment, iniciamos la vista con este metodo
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        //Infla la vista con el fragment y añade un listener al FloatingActionButton
        val miVista = inflater.inflate(R.layout.fragment_historico_valores, container, false)

        // Declaramos una instancia FloatingActionButton el cual esta referenciado en fragment_historico_valores.xml
        val fab = miVista.findViewById<FloatingActionButton>(R.id.InfoFloatingActionButton)

        // The bar is shown and the button disabled before the query starts, so the info screen
        // cannot be opened before arrayListValores holds the readings.
        val progreso = miVista.findViewById<ProgressBar>(R.id.progressBarValor)
        progreso.visibility = View.VISIBLE
        fab.isEnabled = false

        // Declaramos un try para no parar nuestra app por un posible error
        try{
            // De nuestra base de datos Firestore recogemos las lecturas del Modo 1 de la fecha y hora indicadas
            myDB.collection("Fecha").document(fecha!!).collection("Hora").document(hora!!).collection("Modo 1").orderBy("ID", Query.Direction.ASCENDING).get().addOnSuccessListener(object : OnSuccessListener<QuerySnapshot> {
                // Runs after onCreateView has returned. Inside the loop, hora is the reading's
                // "Hora" field and shadows the fragment's hora argument.
                override fun onSuccess(snapshot: QuerySnapshot) {
                    // Con este for recorremos todo lo nuestro documents
                    for (document in snapshot) {
                        // Vamos cogiendo las horas y las diferentes lecturas del array
                        val hora = document["Hora"].toString()

                        var Pid : String
                        // A reading without this field gives the text "null", which gets a unit
                        // suffix like any other value.
                        Pid = document[nombrePid!!].toString()
                        // The raw value is stored before any unit is appended.
                        // HistoricoInfoActivity receives these unit-free strings, while lecturas
                        // gets the labelled ones.
                        arrayListValores.add(Pid)
                        // Each block compares nombrePid with one name, and nombrePid can equal at
                        // most one, so at most one suffix is added. The marker "Nulo/No soportado"
                        // never gets a suffix and, since nothing here filters, it is still listed.
                        // For "SPEED" and "60", arrayListValores gets "60" and the row shows "60
                        // Km/h".
                        if (nombrePid == "ENGINE_LOAD") {
                            if(Pid != "Nulo/No soportado"){
                                Pid = "$Pid %"
                            }
                        }
                        // The checks are not chained with else, so every comparison runs for each
                        // reading even after a match. The outcome is the same because only one
                        // name can match.
                        if (nombrePid == "COOLANT_TEMP") {
                            if(Pid != "Nulo/No soportado"){
                                Pid = "$Pid ºC"
                            }
                        }
                        // All four fuel trim names use " %", like ENGINE_LOAD above.
                        if(nombrePid == "SHORT_FUEL_TRIM_1"){
                            if(Pid != "Nulo/No soportado"){
                                Pid = "$Pid %"
                            }
                        }
                        if(nombrePid == "LONG_FUEL_TRIM_1"){
                            if(Pid != "Nulo/No soportado"){
                                Pid = "$Pid %"
                            }
                        }
                        if(nombrePid == "SHORT_FUEL_TRIM_2"){
                            if(Pid != "Nulo/No soportado"){
                                Pid = "$Pid %"
                            }
                        }
                        if(nombrePid == "LONG_FUEL_TRIM_2"){
                            if(Pid != "Nulo/No soportado"){
                                Pid = "$Pid %"
                            }
                        }
                        // FUEL_PRESSURE and INTAKE_PRESSURE share " KPa"; the rail and barometric
                        // pressures further down use it too.
                        if(nombrePid == "FUEL_PRESSURE"){
                            if(Pid != "Nulo/No soportado"){
                                Pid = "$Pid KPa"
                            }
                        }
                        if(nombrePid == "INTAKE_PRESSURE"){
                            if(Pid != "Nulo/No soportado"){
                                Pid = "$Pid KPa"
                            }
                        }
                        // "850" for RPM becomes "850 Rpm" in the row, while "850" alone goes to
                        // arrayListValores.
                        if(nombrePid == "RPM"){
                            if(Pid != "Nulo/No soportado"){
                                Pid = "$Pid Rpm"
                            }
                        }
                        if(nombrePid == "SPEED"){
                            if(Pid != "Nulo/No soportado"){
                                Pid = "$Pid Km/h"
                            }
                        }
                        if(nombrePid == "INTAKE_TEMP"){
                            if(Pid != "Nulo/No soportado"){
                                Pid = "$Pid ºC"
                            }
                        }
                        if(nombrePid == "MAF"){
                            if(Pid != "Nulo/No soportado"){
                                Pid = "$Pid g/s"
                            }
                        }
                        if(nombrePid == "THROTTLE_POS"){
                            if(Pid != "Nulo/No soportado"){
                                Pid = "$Pid %"
                            }
                        }
                        // The eight O2_B… names all take " V", as do the eight O2_S…_WR_VOLTAGE
                        // names and CONTROL_MODULE_VOLTAGE below.
                        if(nombrePid == "O2_B1S1"){
                            if(Pid != "Nulo/No soportado"){
                                Pid = "$Pid V"
                            }
                        }
                        if(nombrePid == "O2_B1S2"){
                            if(Pid != "Nulo/No soportado"){
                                Pid = "$Pid V"
                            }
                        }
                        if(nombrePid == "O2_B1S3"){
                            if(Pid != "Nulo/No soportado"){
                                Pid = "$Pid V"
                            }
                        }
                        if(nombrePid == "O2_B1S4"){
                            if(Pid != "Nulo/No soportado"){
                                Pid = "$Pid V"
                            }
                        }
                        if(nombrePid == "O2_B2S1"){
                            if(Pid != "Nulo/No soportado"){
                                Pid = "$Pid V"
                            }
                        }
                        if(nombrePid == "O2_B2S2"){
                            if(Pid != "Nulo/No soportado"){
                                Pid = "$Pid V"
                            }
                        }
                        if(nombrePid == "O2_B2S3"){
                            if(Pid != "Nulo/No soportado"){
                                Pid = "$Pid V"
                            }
                        }
                        if(nombrePid == "O2_B2S4"){
                            if(Pid != "Nulo/No soportado"){
                                Pid = "$Pid V"
                            }
                        }
                        if(nombrePid == "RUN_TIME"){
                            if(Pid != "Nulo/No soportado"){
                                Pid = "$Pid º"
                            }
                        }
                        // DISTANCE_W_MIL and DISTANCE_SINCE_DTC_CLEAR take " Km".
                        if(nombrePid == "DISTANCE_W_MIL"){
                            if(Pid != "Nulo/No soportado"){
                                Pid = "$Pid Km"
                            }
                        }
                        if(nombrePid == "FUEL_RAIL_PRESSURE_VAC"){
                            if(Pid != "Nulo/No soportado"){
                                Pid = "$Pid KPa"
                            }
                        }
                        if(nombrePid == "FUEL_RAIL_PRESSURE_DIRECT"){
                            if(Pid != "Nulo/No soportado"){
                                Pid = "$Pid KPa"
                            }
                        }
                        if(nombrePid == "O2_S1_WR_VOLTAGE"){
                            if(Pid != "Nulo/No soportado"){
                                Pid = "$Pid V"
                            }
                        }
                        if(nombrePid == "O2_S2_WR_VOLTAGE"){
                            if(Pid != "Nulo/No soportado"){
                                Pid = "$Pid V"
                            }
                        }
                        if(nombrePid == "O2_S3_WR_VOLTAGE"){
                            if(Pid != "Nulo/No soportado"){
                                Pid = "$Pid V"
                            }
                        }
                        if(nombrePid == "O2_S4_WR_VOLTAGE"){
                            if(Pid != "Nulo/No soportado"){
                                Pid = "$Pid V"
                            }
                        }
                        if(nombrePid == "O2_S5_WR_VOLTAGE"){
                            if(Pid != "Nulo/No soportado"){
                                Pid = "$Pid V"
                            }
                        }
                        if(nombrePid == "O2_S6_WR_VOLTAGE"){
                            if(Pid != "Nulo/No soportado"){
                                Pid = "$Pid V"
                            }
                        }
                        if(nombrePid == "O2_S7_WR_VOLTAGE"){
                            if(Pid != "Nulo/No soportado"){
                                Pid = "$Pid V"
                            }
                        }
                        if(nombrePid == "O2_S8_WR_VOLTAGE"){
                            if(Pid != "Nulo/No soportado"){
                                Pid = "$Pid V"
                            }
                        }
                        // EGR, purge and fuel level values all take " %".
                        if(nombrePid == "COMMANDED_EGR"){
                            if(Pid != "Nulo/No soportado"){
                                Pid = "$Pid %"
                            }
                        }
                        if(nombrePid == "EGR_ERROR"){
                            if(Pid != "Nulo/No soportado"){
                                Pid = "$Pid %"
                            }
                        }
                        if(nombrePid == "EVAPORATIVE_PURGE"){
                            if(Pid != "Nulo/No soportado"){
                                Pid = "$Pid %"
                            }
                        }
                        if(nombrePid == "FUEL_LEVEL"){
                            if(Pid != "Nulo/No soportado"){
                                Pid = "$Pid %"
                            }
                        }
                        if(nombrePid == "DISTANCE_SINCE_DTC_CLEAR"){
                            if(Pid != "Nulo/No soportado"){
                                Pid = "$Pid Km"
                            }
                        }
                        // EVAP_VAPOR_PRESSURE and EVAP_VAPOR_PRESSURE_ALT take " Pa", while
                        // EVAP_VAPOR_PRESSURE_ABS further down takes " KPa".
                        if(nombrePid == "EVAP_VAPOR_PRESSURE"){
                            if(Pid != "Nulo/No soportado"){
                                Pid = "$Pid Pa"
                            }
                        }
                        if(nombrePid == "BAROMETRIC_PRESSURE"){
                            if(Pid != "Nulo/No soportado"){
                                Pid = "$Pid KPa"
                            }
                        }
                        // The eight O2_S…_WR_CURRENT names take " mA".
                        if(nombrePid == "O2_S1_WR_CURRENT"){
                            if(Pid != "Nulo/No soportado"){
                                Pid = "$Pid mA"
                            }
                        }
                        if(nombrePid == "O2_S2_WR_CURRENT"){
                            if(Pid != "Nulo/No soportado"){
                                Pid = "$Pid mA"
                            }
                        }
                        if(nombrePid == "O2_S3_WR_CURRENT"){
                            if(Pid != "Nulo/No soportado"){
                                Pid = "$Pid mA"
                            }
                        }
                        if(nombrePid == "O2_S4_WR_CURRENT"){
                            if(Pid != "Nulo/No soportado"){
                                Pid = "$Pid mA"
                            }
                        }
                        if(nombrePid == "O2_S5_WR_CURRENT"){
                            if(Pid != "Nulo/No soportado"){
                                Pid = "$Pid mA"
                            }
                        }
                        if(nombrePid == "O2_S6_WR_CURRENT"){
                            if(Pid != "Nulo/No soportado"){
                                Pid = "$Pid mA"
                            }
                        }
                        if(nombrePid == "O2_S7_WR_CURRENT"){
                            if(Pid != "Nulo/No soportado"){
                                Pid = "$Pid mA"
                            }
                        }
                        if(nombrePid == "O2_S8_WR_CURRENT"){
                            if(Pid != "Nulo/No soportado"){
                                Pid = "$Pid mA"
                            }
                        }
                        // The four catalyst temperature names take " ºC", as do COOLANT_TEMP,
                        // INTAKE_TEMP, AMBIANT_AIR_TEMP and OIL_TEMP.
                        if(nombrePid == "CATALYST_TEMP_B1S1"){
                            if(Pid != "Nulo/No soportado"){
                                Pid = "$Pid ºC"
                            }
                        }
                        if(nombrePid == "CATALYST_TEMP_B2S1"){
                            if(Pid != "Nulo/No soportado"){
                                Pid = "$Pid ºC"
                            }
                        }
                        if(nombrePid == "CATALYST_TEMP_B1S2"){
                            if(Pid != "Nulo/No soportado"){
                                Pid = "$Pid ºC"
                            }
                        }
                        if(nombrePid == "CATALYST_TEMP_B2S2"){
                            if(Pid != "Nulo/No soportado"){
                                Pid = "$Pid ºC"
                            }
                        }
                        if(nombrePid == "CONTROL_MODULE_VOLTAGE"){
                            if(Pid != "Nulo/No soportado"){
                                Pid = "$Pid V"
                            }
                        }
                        if(nombrePid == "ABSOLUTE_LOAD"){
                            if(Pid != "Nulo/No soportado"){
                                Pid = "$Pid %"
                            }
                        }
                        if(nombrePid == "RELATIVE_THROTTLE_POS"){
                            if(Pid != "Nulo/No soportado"){
                                Pid = "$Pid %"
                            }
                        }
                        if(nombrePid == "AMBIANT_AIR_TEMP"){
                            if(Pid != "Nulo/No soportado"){
                                Pid = "$Pid ºC"
                            }
                        }
                        if(nombrePid == "THROTTLE_POS_B"){
                            if(Pid != "Nulo/No soportado"){
                                Pid = "$Pid %"
                            }
                        }
                        if(nombrePid == "THROTTLE_POS_C"){
                            if(Pid != "Nulo/No soportado"){
                                Pid = "$Pid %"
                            }
                        }
                        if(nombrePid == "ACCELERATOR_POS_D"){
                            if(Pid != "Nulo/No soportado"){
                                Pid = "$Pid %"
                            }
                        }
                        if(nombrePid == "ACCELERATOR_POS_E"){
                            if(Pid != "Nulo/No soportado"){
                                Pid = "$Pid %"
                            }
                        }
                        if(nombrePid == "ACCELERATOR_POS_F"){
                            if(Pid != "Nulo/No soportado"){
                                Pid = "$Pid %"
                            }
                        }
                        if(nombrePid == "THROTTLE_ACTUATOR"){
                            if(Pid != "Nulo/No soportado"){
                                Pid = "$Pid %"
                            }
                        }
                        // RUN_TIME_MIL and TIME_SINCE_DTC_CLEARED take " min".
                        if(nombrePid == "RUN_TIME_MIL"){
                            if(Pid != "Nulo/No soportado"){
                                Pid = "$Pid min"
                            }
                        }
                        if(nombrePid == "TIME_SINCE_DTC_CLEARED"){
                            if(Pid != "Nulo/No soportado"){
                                Pid = "$Pid min"
                            }
                        }
                        if(nombrePid == "MAX_MAF"){
                            if(Pid != "Nulo/No soportado"){
                                Pid = "$Pid g/s"
                            }
                        }
                        if(nombrePid == "ETHANOL_PERCENT"){
                            if(Pid != "Nulo/No soportado"){
                                Pid = "$Pid %"
                            }
                        }
                        if(nombrePid == "EVAP_VAPOR_PRESSURE_ABS"){
                            if(Pid != "Nulo/No soportado"){
                                Pid = "$Pid KPa"
                            }
                        }
                        if(nombrePid == "EVAP_VAPOR_PRESSURE_ALT"){
                            if(Pid != "Nulo/No soportado"){
                                Pid = "$Pid Pa"
                            }
                        }
                        if(nombrePid == "SHORT_O2_TRIM_B1"){
                            if(Pid != "Nulo/No soportado"){
                                Pid = "$Pid %"
                            }
                        }
                        if(nombrePid == "LONG_O2_TRIM_B1"){
                            if(Pid != "Nulo/No soportado"){
                                Pid = "$Pid %"
                            }
                        }
                        if(nombrePid == "SHORT_O2_TRIM_B2"){
                            if(Pid != "Nulo/No soportado"){
                                Pid = "$Pid %"
                            }
                        }
                        if(nombrePid == "LONG_O2_TRIM_B2"){
                            if(Pid != "Nulo/No soportado"){
                                Pid = "$Pid %"
                            }
                        }
                        if(nombrePid == "FUEL_RAIL_PRESSURE_ABS"){
                            if(Pid != "Nulo/No soportado"){
                                Pid = "$Pid KPa"
                            }
                        }
                        if(nombrePid == "RELATIVE_ACCEL_POS"){
                            if(Pid != "Nulo/No soportado"){
                                Pid = "$Pid %"
                            }
                        }
                        if(nombrePid == "HYBRID_BATTERY_REMAINING"){
                            if(Pid != "Nulo/No soportado"){
                                Pid = "$Pid %"
                            }
                        }
                        if(nombrePid == "OIL_TEMP"){
                            if(Pid != "Nulo/No soportado"){
                                Pid = "$Pid ºC"
                            }
                        }
                        if(nombrePid == "FUEL_INJECT_TIMING"){
                            if(Pid != "Nulo/No soportado"){
                                Pid = "$Pid ºC"
                            }
                        }
                        // Names with no block here, such as TIMING_ADVANCE, FUEL_TYPE or
                        // WARMUPS_SINCE_DTC_CLEAR, keep the stored text unchanged.
                        if(nombrePid == "FUEL_RATE"){
                            if(Pid != "Nulo/No soportado"){
                                Pid = "$Pid L/h"
                            }
                        }

                        // Agregamos todos los datos en la ArrayList (Son datos de la Lectura)
                        lecturas.add(Dato(hora, Pid))
                    }

                    // Inicializamos nuestro RecyclerView con findViewById y referenciamos a rvHistoricoList
                    mRecyclerView = miVista.findViewById<RecyclerView>(R.id.rvHistoricoList)
                    // Indicamos que el tamaño del RecyclerView es fijo
                    mRecyclerView.setHasFixedSize(true)
                    // The RecyclerView is set up only after every reading has been processed, so
                    // the first list it shows is already complete.
                    mRecyclerView.setLayoutManager(LinearLayoutManager(context))
                    // Pasamos a la RecyclerView los diferentes datos recogidos
                    try{
                        // With a null context, context!! throws and the catch below swallows it.
                        // The adapter is then attached without having been given lecturas.
                        mAdapter.ValoresRecyclerAdapter(lecturas, context!!)
                    }catch (np : NullPointerException){
                        np.printStackTrace()
                    }
                    // Agregamos nuestro Adapter
                    mRecyclerView.setAdapter(mAdapter)
                    // The bar hides and the button enables only after the list has been filled.
                    progreso.visibility = View.INVISIBLE
                    // The bar is hidden and the button enabled only on success. A failed query
                    // leaves both as they were.
                    fab.isEnabled = true

                }
            })
        }catch (np : NullPointerException){
            // Reached when fecha or hora is null: fecha!! or hora!! throws before the query
            // starts. The bar is hidden, but the button stays disabled.
            np.printStackTrace()
            progreso.visibility = View.INVISIBLE
        }

        // Runs straight after the query is started, without waiting for its result. context!!
        // throws if the fragment has no context.
        getRotation(context!!, fab)

        fab.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Para ir a la siguiente Actividad mandando valores
                val intent = Intent(context, HistoricoInfoActivity::class.java)

                // Here hora is the fragment's argument, not a reading's "Hora", because this code
                // is outside the query loop.
                intent.putExtra("nombrePid", nombrePid)
                intent.putExtra("fecha", fecha)
                intent.putExtra("hora", hora)
                intent.putExtra("horaFinal", horaFinal)
                // An ArrayList is Serializable, so the values travel as a Serializable extra. They
                // are complete because the button is only enabled after the callback has filled
                // them.
                intent.putExtra("arrayListValores", arrayListValores)
                context!!.startActivity(intent)
            }
        })
        return miVista
    }

    // Instancia de nuestra Clase HistoricoValoresFragment
    companion object {
        const val ARGS_FECHA = "fecha"
        const val ARGS_HORA = "hora"
        const val ARGS_HORA_FINAL = "horaFinal"
        const val ARGS_NOMBREPID = "nombrePid"

        // Crea el fragment pasandole los argumentos
        fun newInstance(fecha: String, hora: String, horaFinal : String, nombrePid: String): Fragment {
            // The arguments Bundle is kept when the system recreates the fragment, so the lazy
            // properties above read the same values again.
            val args = Bundle()
            args.putString(ARGS_FECHA, fecha)
            args.putString(ARGS_HORA, hora)
            args.putString(ARGS_HORA_FINAL, horaFinal)
            args.putString(ARGS_NOMBREPID, nombrePid)

            val fragment = HistoricoValoresFragment()
            fragment.arguments = args
            return fragment
        }
    }
    // Ajusta el tamaño del FloatingActionButton segun la rotación de la pantalla
    private fun getRotation(context: Context, fab : FloatingActionButton) {
        // The rotation comes from the default display's current rotation.
        val rotation = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.rotation

        // Portrait (0 or 180) gets the normal size. ROTATION_90 and, through else, ROTATION_270
        // get the mini size, so both landscape directions use SIZE_MINI.
        when (rotation) {
            Surface.ROTATION_90 -> fab.setSize(FloatingActionButton.SIZE_MINI)
            Surface.ROTATION_0, Surface.ROTATION_180 -> fab.setSize(FloatingActionButton.SIZE_NORMAL)
            else -> fab.setSize(FloatingActionButton.SIZE_MINI)
        }
    }
}
