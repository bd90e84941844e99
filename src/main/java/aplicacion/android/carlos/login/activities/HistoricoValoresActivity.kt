package aplicacion.android.carlos.login.activities

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.support.v4.app.ActivityCompat
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import android.widget.TextView
import android.widget.Toast

import aplicacion.android.carlos.login.R
import aplicacion.android.carlos.login.fragments.HistoricoMapFragment
import aplicacion.android.carlos.login.fragments.HistoricoValoresFragment

import com.getbase.floatingactionbutton.FloatingActionButton

class HistoricoValoresActivity : AppCompatActivity() {

    lateinit var nombrePid :String
    lateinit var fecha: String
    lateinit var hora: String
    lateinit var fragment: Fragment
    lateinit var bundle: Bundle
    lateinit var horaFinal: String
    /**
     * Matched in onRequestPermissionsResult to recognise the location request; any other code goes
     * to the superclass.
     */
    private val LOCATION_PERMISSION_REQUEST_CODE = 4000

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_historico_valores)

        // Every extra is forced with !!; a missing "nombrePid", "fecha", "hora" or "horaFinal"
        // throws during onCreate.
        bundle = intent.extras!!
        nombrePid = bundle.getString("nombrePid")!!
        fecha = bundle.getString("fecha")!!
        hora = bundle.getString("hora")!!
        horaFinal = bundle.getString("horaFinal")!!

        var textoFecha = findViewById<TextView>(R.id.textoFecha)
        textoFecha.text = fecha

        var textoHora = findViewById<TextView>(R.id.textoHora)
        textoHora.text = "$hora - $horaFinal"

        val tipo = "normal"
        fragment = HistoricoValoresFragment.newInstance(fecha, hora, horaFinal, nombrePid)
        supportFragmentManager.beginTransaction().replace(R.id.valoresFragment,fragment).commit()

        // fragment is reassigned here, so afterwards it refers to the map fragment; the values
        // fragment stays reachable only through the fragment manager.
        fragment = HistoricoMapFragment.newInstance(fecha, hora, tipo)
        supportFragmentManager.beginTransaction().replace(R.id.HistoricoNombreMapFragment,fragment).commit()

        val FloatingActionButtonMapa = findViewById<FloatingActionButton>(R.id.HistoricoFloatingActionButtonMap)
        FloatingActionButtonMapa.setOnClickListener{
            //El usuario ha pulsado el botón para abrir el mapa
            if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.M) {
                if (comprobarPermiso(Manifest.permission.ACCESS_FINE_LOCATION)) {

                    // This repeats the check comprobarPermiso already made; if it fails the click
                    // simply does nothing.
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                             ) {
                        return@setOnClickListener
                    }

                    //El usuario dio permiso de localizacion
                    val mapIntent = Intent(this,HistoricoMapActivity::class.java)
                    mapIntent.putExtra("fecha",fecha)
                    mapIntent.putExtra("hora",hora)
                    mapIntent.putExtra("horaFinal",horaFinal)
                    startActivity(mapIntent)
                } else {

                    // This is true only after an earlier denial; in that case the settings screen
                    // opens instead of asking again.
                    if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                        //El usuario ya ha denegado el permiso antes, abrir los ajustes de la aplicación
                        Toast.makeText(this, "Por favor habilita el permiso 'Ubicacióon' para continuar", Toast.LENGTH_LONG).show()

                        var intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        intent.addCategory(Intent.CATEGORY_DEFAULT)
                        // The package name is written out, so it has to match the application id
                        // or settings opens for a different package.
                        var uri = Uri.parse ("package:aplicacion.android.carlos.login")
                        intent.data = uri
                        // NEW_TASK runs settings in its own task; NO_HISTORY and
                        // EXCLUDE_FROM_RECENTS keep it out of the back stack and the recents list.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                        startActivity(intent)

                    }else{
                        //Pedir permiso
                        requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                                LOCATION_PERMISSION_REQUEST_CODE)
                    }
                }
            }else{
                //Menor de Api 23, puede acceder sin pedir permisos
                if (comprobarPermiso(Manifest.permission.ACCESS_FINE_LOCATION)) {

                    // Below API 23 nothing is requested, so if this check fails the button has no
                    // effect.
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    ) {
                        return@setOnClickListener
                    }

                    //El usuario dio permiso de localizacion
                    val mapIntent = Intent(this,HistoricoMapActivity::class.java)
                    mapIntent.putExtra("fecha",fecha)
                    mapIntent.putExtra("hora",hora)
                    mapIntent.putExtra("horaFinal",horaFinal)
                    startActivity(mapIntent)
                }
            }
        }


    }

    //Método para comprobar el permiso de localizacion
    fun comprobarPermiso ( permission: String): Boolean {
        // Counts as granted when either the calling process or this app holds the permission.
        val resultado = checkCallingOrSelfPermission(permission)

        return resultado == PackageManager.PERMISSION_GRANTED
    }

    //Resultado de la solicitud de permisos
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {

        // Check which request it is that we're responding to
        // Android delivers empty arrays when the request is interrupted; they go to the superclass.
        if (requestCode == LOCATION_PERMISSION_REQUEST_CODE && grantResults.isNotEmpty()) {
            val permiso = permissions[0] // get the first element
            val resultado = grantResults[0] // get the first result

            // This code now checks the permission that was granted / denied
            if (permiso == Manifest.permission.ACCESS_FINE_LOCATION) {
                //The permission is for LOCATION!
                if (resultado == PackageManager.PERMISSION_GRANTED) {
                    // A grant only ends here; the map is not opened, so the user has to press the
                    // button again.
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    ) {
                        return
                    }
                } else {
                    //El usuario a denegado
                    var duration = Toast.LENGTH_SHORT
                    var toast = Toast.makeText(this, "Has denegado el permiso", duration)
                    toast.show()
                }
            }

        } else {
            // Call the backup superclass implementation
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    //Método para identificar el cambio de orientación
    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)

        if (newConfig != null) {
            // Runs only when the system hands the change to this method instead of recreating the
            // activity; both orientations restart it from the same four extras.
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

                //Acaba la actividad actual y empieza la misma de nuevo con los datos guardados
                val intent = Intent(this, HistoricoValoresActivity::class.java)
                intent.putExtra("nombrePid",nombrePid)
                intent.putExtra("fecha",fecha)
                intent.putExtra("hora",hora)
                intent.putExtra("horaFinal",horaFinal)
                startActivity(intent)
                // finish() after startActivity() removes the old instance, so back does not return
                // to the previous orientation.
                finish()

            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                //Acaba la actividad actual y empieza la misma de nuevo con los datos guardados
                val intent = Intent(this, HistoricoValoresActivity::class.java)
                intent.putExtra("nombrePid",nombrePid)
                intent.putExtra("fecha",fecha)
                intent.putExtra("hora",hora)
                intent.putExtra("horaFinal",horaFinal)
                startActivity(intent)
                finish()
            }
        }
    }


}
