/*
 * Shows the date and time range from the launching intent, then fills the map container with a
 * HistoricoMapFragment built from the date, start time and type "normal".
 */
package aplicacion.android.carlos.login.activities

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import android.widget.TextView

import aplicacion.android.carlos.login.R
import aplicacion.android.carlos.login.fragments.HistoricoMapFragment

class HistoricoMapActivity : AppCompatActivity() {

    lateinit var hora : String
    lateinit var horaFinal : String
    lateinit var fecha : String
    lateinit var fragment: Fragment
    lateinit var bundle: Bundle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_historico_map)

        // Extras "fecha", "hora" and "horaFinal" must all be present; a missing one throws on the
        // non-null assertion.
        bundle = intent.extras!!
        fecha = bundle.getString("fecha")!!
        hora = bundle.getString("hora")!!
        horaFinal = bundle.getString("horaFinal")!!

        var textoFecha = findViewById<TextView>(R.id.textoFecha)
        textoFecha.text = fecha

        var textoHora = findViewById<TextView>(R.id.textoHora)
        // For example, "10:00" and "11:30" display as "10:00 - 11:30".
        textoHora.text = "$hora - $horaFinal"

        val tipo = "normal"
        // horaFinal is only displayed, not passed to the fragment.
        fragment = HistoricoMapFragment.newInstance(fecha,hora,tipo)
        supportFragmentManager.beginTransaction().replace(R.id.HistoricoNombreMapFragment,fragment).commit()

    }
}
