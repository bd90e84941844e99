/*
 * Robolectric tests of the real-time screens: each test first writes a session and its readings
 * through sesion and lectura, then opens SplashActivity from MainActivity's tiempoReal menu item,
 * which decides from that data whether to show a toast and go on to MapsActivity or to finish.
 * Once MapsActivity is up, its list and map fragments are read back, and later readings followed
 * by esperar show how both screens follow new data.
 */
package aplicacion.android.carlos.login

import android.Manifest
import android.graphics.Color
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View

import aplicacion.android.carlos.login.activities.MainActivity
import aplicacion.android.carlos.login.activities.MapsActivity
import aplicacion.android.carlos.login.activities.SplashActivity
import aplicacion.android.carlos.login.fragments.MapFragment
import aplicacion.android.carlos.login.fragments.TiempoRealListaPidFragment

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

import java.text.SimpleDateFormat
import java.util.Date

// Trabajos 4 a 6: comprobación de datos en tiempo real, lista de PIDs en vivo y mapa en vivo
class TiempoRealTest : PruebaApp() {

    private val hoy = SimpleDateFormat("yyyy-MM-dd").format(Date())
    /**
     * Clock time so many seconds ago, as HH:mm:ss with no date: at 10:15:30, hace(60) gives
     * "10:14:30".
     */
    private fun hace(segundos: Int) = SimpleDateFormat("HH:mm:ss").format(Date(System.currentTimeMillis() - segundos * 1000L))

    /** Desde el menú de MainActivity hasta la pantalla de espera. */
    private fun comprobarTiempoReal(): SplashActivity {
        val principal = abrir<MainActivity>()
        // The click only records the intent; siguiente reads it and abrir starts SplashActivity,
        // whose start-up already makes the real-time check and shows its toast before this
        // returns.
        shadowOf(principal).clickMenuItem(R.id.tiempoReal)
        return abrir(siguiente<SplashActivity>(principal))
    }

    private fun tiempoReal(): ActivityController<MapsActivity> {
        val splash = comprobarTiempoReal()
        // setup takes MapsActivity through create, start and resume with the splash screen's
        // intent; esperar follows so the fragments are read only afterwards.
        val controlador = Robolectric.buildActivity(MapsActivity::class.java, siguiente<MapsActivity>(splash)).setup()
        esperar()
        return controlador
    }

    @Test
    fun unaLecturaDeHaceUnMomentoAbreLosDatosEnTiempoReal() {
        // Session a minute old and its reading two seconds old, both dated today: the case that
        // counts as real time.
        val hora = hace(60)
        sesion(hoy, hora)
        lectura(hoy, hora, 1, hace(2))
        val splash = comprobarTiempoReal()
        siguiente<MapsActivity>(splash)
        assertEquals("Accediendo a los datos en tiempo real", ShadowToast.getTextOfLatestToast())
        assertTrue(splash.isFinishing)
    }

    @Test
    fun unaLecturaDeAyerODeHaceDiezMinutosNoEsTiempoReal() {
        // Yesterday, 86,400,000 ms (24 h) back, with otherwise fresh times, so the date alone
        // rules it out.
        val ayer = SimpleDateFormat("yyyy-MM-dd").format(Date(System.currentTimeMillis() - 86400000L))
        val hora = hace(60)
        sesion(ayer, hora)
        lectura(ayer, hora, 1, hace(2))
        var splash = comprobarTiempoReal()
        assertEquals("En este momento no existen datos en tiempo real", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(splash).nextStartedActivity)
        assertTrue(splash.isFinishing)

        // Both cases expect the same text, so without this reset the first toast would satisfy the
        // second check.
        ShadowToast.reset()
        val horaAntigua = hace(900)
        sesion(hoy, horaAntigua)
        // Session and reading are 15 and 10 minutes old, though dated today, and that age alone
        // rules them out.
        lectura(hoy, horaAntigua, 1, hace(600))
        splash = comprobarTiempoReal()
        assertEquals("En este momento no existen datos en tiempo real", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(splash).nextStartedActivity)
    }

    @Test
    fun laListaMuestraLosPidsSoportadosDeLaUltimaLecturaYSeRenueva() {
        val hora = hace(60)
        sesion(hoy, hora)
        lectura(hoy, hora, 1, hace(30), "SPEED" to "40", "RPM" to "1500")
        val ultima = hace(2)
        lectura(hoy, hora, 2, ultima, "SPEED" to "42", "RPM" to "1800", "ENGINE_LOAD" to "35")
        val maps = tiempoReal().get()
        val fragment = maps.supportFragmentManager.fragments.filterIsInstance<TiempoRealListaPidFragment>().single()
        val lista = fragment.view!!.findViewById<RecyclerView>(R.id.rvPidsList)
        assertEquals(View.INVISIBLE, fragment.view!!.findViewById<View>(R.id.progressBarTRL).visibility)

        var filas = filas(lista)
        // Values come from reading 2, not 1; Hora Inicio is the session time and Hora the latest
        // reading's; with no lat or lon written both show n/a, and engine load, new in reading 2,
        // comes last.
        assertEquals(listOf("Velocidad 42 Km/h", "RPM 1800 Rpm", "Hora Inicio $hora", "Hora $ultima",
            "Latitud n/a", "Longitud n/a", "Carga del motor 35 %"), filas)

        lectura(hoy, hora, 3, hace(0), "SPEED" to "55", "COOLANT_TEMP" to "88")
        esperar()
        filas = filas(lista)
        assertEquals("Velocidad 55 Km/h", filas[0])
        assertTrue("Temperatura refrigerante 88 ºC" in filas)
        // Reading 3 lacks RPM and engine load and their rows go, so the list is rebuilt from the
        // newest reading, not merged; no row may contain NULO.
        assertFalse(filas.any { NULO in it || it.startsWith("Carga del motor") || it.startsWith("RPM") })
    }

    @Test
    fun elMapaDibujaLaRutaDeLaSesionYSigueLasNuevasLecturas() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val hora = hace(60)
        sesion(hoy, hora)
        lectura(hoy, hora, 1, hace(30), "lat" to "40.4168", "lon" to "-3.7038")
        lectura(hoy, hora, 2, hace(20), "lat" to "n/a", "lon" to "n/a")
        lectura(hoy, hora, 3, hace(10), "lat" to "40.4172", "lon" to "-3.7030")
        val controlador = tiempoReal()
        val maps = controlador.get()
        maps.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        esperar()
        assertEquals(1, maps.findViewById<ViewPager>(R.id.viewPager).currentItem)
        val fragment = maps.supportFragmentManager.fragments.filterIsInstance<MapFragment>().single()
        val mapa = fragment.gMap!!
        assertTrue(mapa.isMyLocationEnabled)

        // Reading 2's n/a coordinates are left out, so the route holds only the two real points,
        // 10 wide in blue, and the camera ends on the last one.
        val ruta = listOf(LatLng(40.4168, -3.7038), LatLng(40.4172, -3.7030))
        assertTrue(mapa.polylines.any { it.points == ruta && it.width == 10f && it.color == Color.BLUE })
        assertEquals(LatLng(40.4172, -3.7030), mapa.cameraTarget)

        lectura(hoy, hora, 4, hace(0), "lat" to "40.4180", "lon" to "-3.7020")
        esperar()
        // The new reading adds a 15-wide segment from the previous point and moves the camera
        // there at zoom 15.
        val enVivo = mapa.polylines.last()
        assertEquals(15f, enVivo.width)
        assertEquals(listOf(LatLng(40.4172, -3.7030), LatLng(40.4180, -3.7020)), enVivo.points)
        assertEquals(LatLng(40.4180, -3.7020), mapa.cameraTarget)
        assertEquals(15f, mapa.cameraZoom)

        fragment.view!!.findViewById<View>(R.id.fab3).performClick()
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, mapa.mapType)
        fragment.view!!.findViewById<View>(R.id.fab2).performClick()
        assertEquals(GoogleMap.MAP_TYPE_TERRAIN, mapa.mapType)
        fragment.view!!.findViewById<MapView>(R.id.mapView).performLongClick()
        // The stub's long press fires the map's long click at the camera target, 40.4180, -3.7020,
        // which the toast shows as 40.418 and -3.702.
        assertEquals(" Las coordenadas son: \nLatitud: 40.418\nLongitud: -3.702", ShadowToast.getTextOfLatestToast())

        // Cerrada la pantalla, las lecturas nuevas ya no llegan al mapa
        controlador.pause().stop().destroy()
        val trazos = mapa.polylines.size
        lectura(hoy, hora, 5, hace(0), "lat" to "40.4190", "lon" to "-3.7010")
        esperar()
        assertEquals(trazos, mapa.polylines.size)
    }
}
