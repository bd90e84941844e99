/*
 * Opens MainActivity, picks an entry from its options menu, and checks what the fragment in the
 * container displays, using sessions and readings written beforehand. The esperar() after each
 * click lets the fragment transaction and the data queries complete.
 */
package aplicacion.android.carlos.login

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import aplicacion.android.carlos.login.activities.MainActivity

import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

// Trabajos 14 a 16: código de falla, datos congelados y ayuda, desde el menú de MainActivity
class MenuTest : PruebaApp() {

    private fun menu(opcion: Int): MainActivity {
        val principal = abrir<MainActivity>()
        shadowOf(principal).clickMenuItem(opcion)
        esperar()
        return principal
    }

    @Test
    fun elCodigoDeFallaEsElDeLaUltimaLectura() {
        sesion("2026-12-01", "10:00:00")
        lectura("2026-12-01", "10:00:00", 1, "10:00:05", "GET_DTC" to "[('P0300', 'Random Misfire Detected')]")
        sesion("2026-12-02", "09:00:00")
        lectura("2026-12-02", "09:00:00", 1, "09:00:05", "GET_DTC" to "[('P0171', 'System Too Lean')]")
        lectura("2026-12-02", "09:00:00", 2, "09:00:10", "GET_DTC" to "[('P0133', 'O2 Sensor Circuit Slow Response')]")
        // There are two sessions on different days. Only the newer session's last reading, ID 2,
        // should supply the fault code, split into code and explanation.
        val principal = menu(R.id.codigoFalla)
        assertEquals("P0133", principal.findViewById<TextView>(R.id.textValor).text.toString())
        assertEquals("O2 Sensor Circuit Slow Response", principal.findViewById<TextView>(R.id.textExplicacion).text.toString())
    }

    @Test
    fun sinCodigoDeFallaOSaliendoAntesDeLaRespuestaNoSeCierra() {
        sesion("2026-12-03", "08:00:00")
        // An empty list of codes leaves the code text empty and the progress bar hidden.
        lectura("2026-12-03", "08:00:00", 1, "08:00:05", "GET_DTC" to "[]")
        var principal = menu(R.id.codigoFalla)
        assertEquals("", principal.findViewById<TextView>(R.id.textValor).text.toString())
        assertEquals(View.INVISIBLE, principal.findViewById<View>(R.id.progressBarCodigoFalla).visibility)

        principal = abrir()
        shadowOf(principal).clickMenuItem(R.id.codigoFalla)
        // Help is selected before the fault-code query answers, and the container must end up
        // showing only the help text.
        shadowOf(principal).clickMenuItem(R.id.ayuda)
        esperar()
        assertEquals(listOf(principal.getString(R.string.texto_ayuda)), textos(principal.findViewById(R.id.contenedor)))
    }

    @Test
    fun losDatosCongeladosSonLosSoportadosDelUltimoRegistroConSuUnidad() {
        sesion("2026-12-02", "09:00:00")
        // Every DTC_ field starts unsupported. The two Modo 2 records then set RPM in both, and
        // three more values only in ID 2.
        val registro = PIDS.associate { "DTC_$it" to NULO as Any } + mapOf("lat" to "40.4168", "lon" to "-3.7038")
        escribir("Fecha/2026-12-02/Hora/09:00:00/Modo 2/1", registro + mapOf("ID" to 1L, "DTC_RPM" to "900"))
        escribir("Fecha/2026-12-02/Hora/09:00:00/Modo 2/2", registro + mapOf("ID" to 2L, "DTC_RPM" to "2100",
            "DTC_ENGINE_LOAD" to "35", "DTC_COOLANT_TEMP" to "90", "DTC_TIMING_ADVANCE" to "12.5"))
        val principal = menu(R.id.datosCongelados)
        // Only ID 2's values appear (RPM 2100, not 900), after latitude and longitude. They follow
        // the order those names have in PIDS rather than the order written, each with its unit
        // where it has one.
        assertEquals(listOf("Latitud 40.4168", "Longitud -3.7038", "Carga del motor 35 %", "Temperatura refrigerante 90 ºC",
            "RPM 2100 Rpm", "Avance tiempo 12.5"), filas(principal.findViewById<RecyclerView>(R.id.rvDatosCongeladosList)))
    }

    @Test
    fun laAyudaExplicaLasPantallas() {
        val principal = menu(R.id.ayuda)
        assertEquals(listOf(principal.getString(R.string.texto_ayuda)), textos(principal.findViewById(R.id.contenedor)))
    }
}
