package aplicacion.android.carlos.login

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import carreteras.ServidorCarreteras

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

import java.io.File

/**
 * Arranque de la app. Robolectric es aquí su anfitrión, el teléfono: con Firestore sembrado con
 * stubs/datos_ejemplo.json y el stand-in de carreteras en un puerto libre de esta máquina, abre la
 * actividad MAIN/LAUNCHER del manifiesto como lo haría el lanzador e imprime lo que muestra.
 */
@RunWith(RobolectricTestRunner::class)
class IniciarApp {

    @Test
    fun iniciar() {
        System.setProperty("firestore.seed", File("stubs/datos_ejemplo.json").absolutePath)
        val carreteras = ServidorCarreteras(0)
        System.setProperty("roads.url", carreteras.url)

        val app = RuntimeEnvironment.getApplication()
        val lanzador = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val nombre = app.packageManager.queryIntentActivities(lanzador, 0).single().activityInfo.name
        val clase = Class.forName(nombre).asSubclass(Activity::class.java)
        val pantalla = Robolectric.buildActivity(clase, lanzador.setClassName(app, nombre)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        println("== ${pantalla.title} ($nombre)")
        imprimir(pantalla.findViewById(android.R.id.content))
        carreteras.detener()
    }

    private fun imprimir(vista: View) {
        if (vista is TextView) {
            println("${vista.javaClass.simpleName}: \"${vista.text}\"" + if (vista.hint != null) " (${vista.hint})" else "")
        } else if (vista is ViewGroup) {
            for (i in 0 until vista.childCount) imprimir(vista.getChildAt(i))
        }
    }
}
