/*
 * Checks the map of a session's route. Readings are written with coordinates, HistoricoMapActivity
 * is opened for the session, and the snap-to-roads requests go to a ServidorCarreteras whose url
 * replaces the base URL through the roads.url property. AsyncTask work is collected in peticiones
 * instead of running by itself, so rutaEnElMapa() runs every request before the tests assert on
 * polylines, markers and map type. The Geocoder shadow makes reverse geocoding return one fixed
 * address.
 */
package aplicacion.android.carlos.login

import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.location.Address
import android.location.Geocoder
import android.view.View

import aplicacion.android.carlos.login.activities.HistoricoMapActivity
import aplicacion.android.carlos.login.fragments.HistoricoMapFragment

import carreteras.ServidorCarreteras

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowPausedAsyncTask

import java.util.Locale

/** El Geocoder de la plataforma es del anfitrión: aquí la prueba le da la dirección. */
@Implements(Geocoder::class)
class GeocoderConDireccion {
    /**
     * Ignores all three arguments and always returns a one-element list, whose first address line
     * is the text the tests expect as the marker snippet.
     */
    @Implementation
    fun getFromLocation(latitud: Double, longitud: Double, maximo: Int): List<Address> =
        listOf(Address(Locale.getDefault()).apply { setAddressLine(0, "Calle Mayor 1, Madrid") })
}

// Trabajo 13: la ruta de una sesión, ajustada a las carreteras
@Config(shadows = [GeocoderConDireccion::class])
class HistoricoMapaTest : PruebaApp() {

    private val fecha = "2026-12-15"
    private val hora = "17:30:00"
    private lateinit var servidor: ServidorCarreteras
    private val peticiones = mutableListOf<Runnable>()

    @Before
    fun arrancarCarreteras() {
        servidor = ServidorCarreteras(0)
        System.setProperty("roads.url", servidor.url)
        // Every AsyncTask submitted during a test is queued here instead of executed, so the test
        // decides when the HTTP requests run.
        ShadowPausedAsyncTask.overrideExecutor { peticiones.add(it) }
        // The permission is granted up front, so opening the map does not stop at a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
    }

    @After
    fun pararCarreteras() {
        // The property is cleared so that later tests in the same JVM go back to Utils.BASE_URL.
        System.clearProperty("roads.url")
        servidor.detener()
    }

    private fun rutaEnElMapa(vararg puntos: Pair<String, String>): HistoricoMapActivity {
        sesion(fecha, hora)
        // Writes one Modo 1 reading per point, with IDs from 1 in the given order. The pairs
        // override the lat and lon that lectura() otherwise sets to n/a.
        puntos.forEachIndexed { i, (lat, lon) -> lectura(fecha, hora, i + 1L, hora, "lat" to lat, "lon" to lon) }
        val actividad = abrir<HistoricoMapActivity>(Intent().putExtra("fecha", fecha).putExtra("hora", hora)
            .putExtra("horaFinal", "17:45:00"))
        // Drains the queue in submission order. The loop re-checks for emptiness, so tasks queued
        // while another runs are executed too; esperar() then delivers their results on the main
        // looper.
        while (peticiones.isNotEmpty()) peticiones.removeAt(0).run()
        esperar()
        return actividad
    }

    private fun fragmento(actividad: HistoricoMapActivity) =
        actividad.supportFragmentManager.findFragmentById(R.id.HistoricoNombreMapFragment) as HistoricoMapFragment

    @Test
    fun laRutaSeAjustaALasCarreterasYElInterruptorMuestraLaOriginal() {
        // The n/a pair is a reading without a position. It is missing from the red original route,
        // which has three points, while the blue snapped route expects 2 × 3 − 1 = 5.
        val actividad = rutaEnElMapa("40.41680" to "-3.70380", "n/a" to "n/a", "40.41712" to "-3.70301", "40.41791" to "-3.70166")
        val fragment = fragmento(actividad)
        val mapa = fragment.gMap!!
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, mapa.mapType)
        val ajustada = listOf(LatLng(40.417, -3.704), LatLng(40.417, -3.7035), LatLng(40.417, -3.703),
            LatLng(40.4175, -3.70225), LatLng(40.418, -3.7015))
        val azul = mapa.polylines.single()
        assertEquals(ajustada, azul.points)
        assertEquals(Color.BLUE, azul.color)
        assertEquals("Calle Mayor 1, Madrid", mapa.markers.single().snippet)

        val interruptor = fragment.view!!.findViewById<View>(R.id.switch1)
        interruptor.performClick()
        val roja = mapa.polylines.last()
        assertEquals(Color.RED, roja.color)
        assertEquals(listOf(LatLng(40.4168, -3.7038), LatLng(40.41712, -3.70301), LatLng(40.41791, -3.70166)), roja.points)

        interruptor.performClick()
        assertEquals(listOf(ajustada), mapa.polylines.map { it.points })
        val marcador = mapa.markers.single()
        assertEquals(LatLng(40.418, -3.7015), marcador.position)
        assertEquals("Calle Mayor 1, Madrid", marcador.snippet)

        fragment.view!!.findViewById<View>(R.id.fab3).performClick()
        esperar()
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, fragmento(actividad).gMap!!.mapType)
    }

    @Test
    fun unaRutaDeMasDe99PuntosVaEnBloquesDe99SolapadosEn4() {
        val puntos = (0 until 200).map { "%.4f".format(Locale.ROOT, 40 + it * 0.001) to "-3.0000" }
        val mapa = fragmento(rutaEnElMapa(*puntos.toTypedArray())).gMap!!
        val p = { i: Int -> LatLng(puntos[i].first.toDouble(), -3.0) }
        val azul = mapa.polylines.last().points
        assertEquals(3, mapa.polylines.size)
        // The 200 points go in blocks starting at 0, 95 and 190, each overlapping the previous
        // block by 4, which gives 99, 99 and 10 points. The sizes assume a block of n comes back
        // as 2n − 1 points, so the last polyline holds 197 + 197 + 19 = 413, with block borders at
        // indices 196/197 and 393/394.
        assertEquals(2 * 99 - 1 + 2 * 99 - 1 + 2 * 10 - 1, azul.size)
        assertEquals(listOf(p(0), p(98), p(95), p(193), p(190), p(199)),
            listOf(azul[0], azul[196], azul[197], azul[393], azul[394], azul.last()))
    }
}
