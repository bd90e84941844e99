/*
 * Walks the history screens in order: dates, the sessions of a date, the PIDs of a session, the
 * values of one PID, their statistics, and the chart. Each screen is opened either from the
 * previous screen's started intent or directly with the same extras. Sessions and readings are
 * written with sesion() and lectura() beforehand, and lists are read row by row with filas(). Most
 * tests check both what a screen shows and which extras it passes to the next one.
 */
package aplicacion.android.carlos.login

import android.Manifest
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import aplicacion.android.carlos.login.activities.HistoricoFechaHoraActivity
import aplicacion.android.carlos.login.activities.HistoricoGraficoActivity
import aplicacion.android.carlos.login.activities.HistoricoInfoActivity
import aplicacion.android.carlos.login.activities.HistoricoMapActivity
import aplicacion.android.carlos.login.activities.HistoricoNombrePidActivity
import aplicacion.android.carlos.login.activities.HistoricoValoresActivity
import aplicacion.android.carlos.login.activities.MainActivity

import com.github.mikephil.charting.charts.LineChart

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

// Trabajos 7 a 12: fechas, sesiones, PIDs, valores, estadísticas y gráfica del histórico
class HistoricoTest : PruebaApp() {

    /**
     * A fixed date and start time, shared by the sessions these tests create.
     */
    private val fecha = "2026-12-15"
    private val hora = "17:30:00"

    private fun lista(actividad: android.app.Activity, id: Int) = actividad.findViewById<RecyclerView>(id)

    private fun texto(actividad: android.app.Activity, id: Int) = actividad.findViewById<TextView>(id)

    /** Pantalla de PIDs de la sesión, abierta como lo hace la lista de sesiones. */
    private fun pidsDeLaSesion(): HistoricoNombrePidActivity {
        sesion(fecha, hora)
        lectura(fecha, hora, 1, "17:30:05", "ENGINE_LOAD" to "20")
        lectura(fecha, hora, 2, "17:30:10", "ENGINE_LOAD" to NULO)
        lectura(fecha, hora, 10, "17:30:50", "ENGINE_LOAD" to "30")
        return abrir(Intent().putExtra("fecha", fecha).putExtra("hora", hora))
    }

    /**
     * Opens the information screen directly with a chosen PID and list of values, as the values
     * screen would. The session end is fixed to the last reading's time from pidsDeLaSesion().
     */
    private fun info(nombrePid: String, vararg valores: String): HistoricoInfoActivity = abrir(Intent()
        .putExtra("nombrePid", nombrePid).putExtra("fecha", fecha).putExtra("hora", hora)
        .putExtra("horaFinal", "17:30:50").putExtra("arrayListValores", arrayListOf(*valores)))

    @Test
    fun lasFechasSeListanDeLaMasNuevaYAbrenSusSesiones() {
        // The dates are written out of order, so the test shows the list sorts them newest first
        // instead of keeping write order.
        for (dia in listOf("2026-12-01", fecha, "2026-11-30")) sesion(dia, hora)
        val principal = abrir<MainActivity>()
        // Al volver a la lista, su vista se crea de nuevo sin repetir las fechas
        val fragmento = principal.supportFragmentManager.findFragmentById(R.id.contenedor)!!
        principal.supportFragmentManager.beginTransaction().detach(fragmento).commitNow()
        principal.supportFragmentManager.beginTransaction().attach(fragmento).commitNow()
        esperar()
        val fechas = lista(principal, R.id.rvFechaList)
        assertEquals(listOf("Fecha: $fecha", "Fecha: 2026-12-01", "Fecha: 2026-11-30"), filas(fechas))
        // Row 1 is the middle date after sorting, so that date must be the one passed on.
        fechas.getChildAt(1).performClick()
        assertEquals("2026-12-01", siguiente<HistoricoFechaHoraActivity>(principal).getStringExtra("fecha"))
    }

    @Test
    fun lasSesionesDeUnaFechaSeListanDeLaMasNuevaYAbrenSusPids() {
        for (inicio in listOf("08:00:00", hora, "12:15:00")) sesion(fecha, inicio)
        val sesiones = abrir<HistoricoFechaHoraActivity>(Intent().putExtra("fecha", fecha))
        assertEquals(fecha, texto(sesiones, R.id.textViewFecha).text.toString())
        val horas = lista(sesiones, R.id.rvHoraList)
        // The newest start time comes first. Row 0 is the session whose time is then passed on
        // together with the date.
        assertEquals(listOf("Hora: $hora", "Hora: 12:15:00", "Hora: 08:00:00"), filas(horas))
        horas.getChildAt(0).performClick()
        val pids = siguiente<HistoricoNombrePidActivity>(sesiones)
        assertEquals(hora, pids.getStringExtra("hora"))
        assertEquals(fecha, pids.getStringExtra("fecha"))
    }

    @Test
    fun losPidsDeUnaSesionMuestranSuFinYAbrenSusValores() {
        val pids = pidsDeLaSesion()
        assertEquals(fecha, texto(pids, R.id.txtFechaPid).text.toString())
        assertEquals("$hora - 17:30:50", texto(pids, R.id.txtHoraPid).text.toString())
        val nombres = lista(pids, R.id.rvNombrePidList)
        val filas = filas(nombres)
        // The 98 PID names plus the latitude and longitude rows make 100 rows. The first and last
        // PID rows match the first and last entries of PIDS.
        assertEquals(100, filas.size)
        assertEquals(listOf("Latitud", "Longitud", "PIDS A"), filas.take(3))
        assertEquals("Requisitos emisiones", filas.last())
        nombres.getChildAt(filas.indexOf("Carga del motor")).performClick()
        val valores = siguiente<HistoricoValoresActivity>(pids)
        assertEquals(listOf("ENGINE_LOAD", fecha, hora, "17:30:50"),
            listOf("nombrePid", "fecha", "hora", "horaFinal").map { valores.getStringExtra(it) })

        // Two columns in portrait, and three after a landscape configuration change.
        assertEquals(2, (nombres.layoutManager as GridLayoutManager).spanCount)
        pids.onConfigurationChanged(Configuration().apply { orientation = Configuration.ORIENTATION_LANDSCAPE })
        assertEquals(3, (nombres.layoutManager as GridLayoutManager).spanCount)
    }

    @Test
    fun elBotonDelMapaPidePermisoYConElAbreElMapa() {
        sesion(fecha, "18:00:00")
        val sinLecturas = abrir<HistoricoNombrePidActivity>(Intent().putExtra("fecha", fecha).putExtra("hora", "18:00:00"))
        // A session with no readings leaves the map button disabled.
        assertFalse(sinLecturas.findViewById<View>(R.id.HistoricoFloatingActionButtonMap).isEnabled)

        val pids = pidsDeLaSesion()
        val boton = pids.findViewById<View>(R.id.HistoricoFloatingActionButtonMap)
        // Without the location permission, the click only requests it and the map activity is not
        // started.
        boton.performClick()
        val peticion = shadowOf(pids).lastRequestedPermission
        assertArrayEquals(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), peticion.requestedPermissions)
        assertNotEquals(HistoricoMapActivity::class.java.name, shadowOf(pids).nextStartedActivity?.component?.className)

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        boton.performClick()
        val mapa = siguiente<HistoricoMapActivity>(pids)
        assertEquals(listOf(fecha, hora, "17:30:50"), listOf("fecha", "hora", "horaFinal").map { mapa.getStringExtra(it) })
    }

    @Test
    fun losValoresDeUnPidSeListanPorIdConSuUnidadYPasanALaInformacion() {
        val pids = pidsDeLaSesion()
        val nombres = lista(pids, R.id.rvNombrePidList)
        nombres.getChildAt(filas(nombres).indexOf("Carga del motor")).performClick()
        val valores = abrir<HistoricoValoresActivity>(siguiente<HistoricoValoresActivity>(pids))
        assertEquals("$hora - 17:30:50", texto(valores, R.id.textoHora).text.toString())
        // Rows follow reading ID, each with its time. Numeric values carry the unit %, while the
        // unsupported one shows NULO alone.
        assertEquals(listOf("17:30:05 20 %", "17:30:10 $NULO", "17:30:50 30 %"), filas(lista(valores, R.id.rvHistoricoList)))

        valores.findViewById<View>(R.id.InfoFloatingActionButton).performClick()
        val info = siguiente<HistoricoInfoActivity>(valores)
        // Every value of the session is passed on, the unsupported one included, together with the
        // same four extras.
        assertEquals(arrayListOf("20", NULO, "30"), info.getStringArrayListExtra("arrayListValores"))
        assertEquals(listOf("ENGINE_LOAD", fecha, hora, "17:30:50"),
            listOf("nombrePid", "fecha", "hora", "horaFinal").map { info.getStringExtra(it) })
    }

    @Test
    fun laInformacionMuestraMaximoYMedioConUnidadYAbreLaGrafica() {
        val info = info("ENGINE_LOAD", "10", "20", "30")
        // For 10, 20 and 30, the maximum is 30 and the mean is (10 + 20 + 30) / 3 = 20. Both are
        // printed as doubles with the unit, in blue.
        for ((id, valor) in listOf(R.id.textViewMaximo to "30.0 %", R.id.textViewMedio to "20.0 %")) {
            assertEquals(valor, texto(info, id).text.toString())
            assertEquals(Color.BLUE, texto(info, id).currentTextColor)
        }
        assertEquals("Carga calculada del motor", texto(info, R.id.textViewExplicacion).text.toString())
        val grafica = info.findViewById<View>(R.id.botonGrafica)
        assertEquals(View.VISIBLE, grafica.visibility)
        grafica.performClick()
        val intent = siguiente<HistoricoGraficoActivity>(info)
        // The chart must receive exactly the extras this screen got, compared key by key.
        assertEquals(info.intent.extras!!.keySet().associateWith { info.intent.extras!!.get(it) },
            intent.extras!!.keySet().associateWith { intent.extras!!.get(it) })
    }

    @Test
    fun elMaximoDeUnaSerieNegativaEsSuMayorLectura() {
        // For −3.5 and −1.25, the maximum is the larger reading, −1.25, not zero. The mean is
        // −4.75 / 2 = −2.375.
        val info = info("SHORT_FUEL_TRIM_1", "-3.5", "-1.25")
        assertEquals("-1.25 %", texto(info, R.id.textViewMaximo).text.toString())
        assertEquals("-2.375 %", texto(info, R.id.textViewMedio).text.toString())
    }

    @Test
    fun sinValorNumericoOEnLosPidsImplementadosLosTextosSonRojos() {
        // Two cases: a non-numeric value inside an otherwise numeric list, and a PIDS_A bit
        // string. Both get the red no-value messages and no chart button.
        for (info in listOf(info("ENGINE_LOAD", "10", "NO DATA", "30"), info("PIDS_A", "10111110"))) {
            assertEquals("Este PID no tiene valor máximo", texto(info, R.id.textViewMaximo).text.toString())
            assertEquals("Este PID no tiene valor medio", texto(info, R.id.textViewMedio).text.toString())
            assertEquals(Color.RED, texto(info, R.id.textViewMaximo).currentTextColor)
            assertEquals(View.GONE, info.findViewById<View>(R.id.botonGrafica).visibility)
        }
    }

    @Test
    fun laGraficaDibujaLosValoresEnOrden() {
        val info = info("MAF", "1.5", "2", "3.25")
        info.findViewById<View>(R.id.botonGrafica).performClick()
        val grafico = abrir<HistoricoGraficoActivity>(siguiente<HistoricoGraficoActivity>(info))
        val chart = grafico.findViewById<LineChart>(R.id.lineChart)
        val conjunto = chart.data.dataSets.single()
        assertEquals("MAF", conjunto.label)
        // x is the position in the list, and y is the parsed value.
        assertEquals(listOf(0f to 1.5f, 1f to 2f, 2f to 3.25f), conjunto.entries.map { it.x to it.y })
        val descripcion = chart.description.text
        // The description must contain both the date and the time range.
        assertTrue(descripcion, fecha in descripcion && "$hora - 17:30:50" in descripcion)
    }
}
