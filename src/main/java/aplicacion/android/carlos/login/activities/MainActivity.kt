/*
 * Hosts one fragment at a time in R.id.contenedor, starting with the history by date. The
 * real-time option is the exception: it starts SplashActivity as a separate screen.
 */
package aplicacion.android.carlos.login.activities

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import android.view.Menu
import android.view.MenuItem

import aplicacion.android.carlos.login.R
import aplicacion.android.carlos.login.fragments.AyudaFragment
import aplicacion.android.carlos.login.fragments.CodigoFallaFragment
import aplicacion.android.carlos.login.fragments.DatosCongeladosFragment
import aplicacion.android.carlos.login.fragments.HistoricoFechaFragment

// Pantalla principal: el menú elige lo que se muestra en el contenedor
class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Only on a fresh start, because after recreation the fragment manager restores whichever
        // fragment was showing, and adding the history again would replace it.
        if (savedInstanceState == null) {
            mostrarFragment(HistoricoFechaFragment())
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_principal, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Each known item is consumed by the true at the end; unknown ids fall through to the
        // superclass.
        when (item.itemId) {
            R.id.tiempoReal -> startActivity(Intent(this, SplashActivity::class.java))
            R.id.historico -> mostrarFragment(HistoricoFechaFragment())
            R.id.codigoFalla -> mostrarFragment(CodigoFallaFragment())
            R.id.datosCongelados -> mostrarFragment(DatosCongeladosFragment())
            R.id.ayuda -> mostrarFragment(AyudaFragment())
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    private fun mostrarFragment(fragment: Fragment) {
        // replace drops whatever fragment the container held. The transaction is not added to the
        // back stack, and commit() runs it later on the main thread.
        supportFragmentManager.beginTransaction().replace(R.id.contenedor, fragment).commit()
    }
}
