/*
 * Common base for the Robolectric tests. Before each test it clears the static instancia field of
 * FirebaseFirestore, FirebaseAuth and FirebaseDatabase, so no test sees an earlier test's accounts
 * or documents. Tests write data with escribir(), sesion() and lectura() in the Fecha/Hora/Modo
 * layout, then open screens with abrir(), follow navigation with siguiente(), and read displayed
 * text with filas() and textos().
 */
package aplicacion.android.carlos.login

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.firestore.FirebaseFirestore

import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// Base de las pruebas: stand-ins vacíos en cada prueba y utilidades para escribir lecturas y leer pantallas
@RunWith(RobolectricTestRunner::class)
abstract class PruebaApp {

    companion object {
        /**
         * The string splits on single spaces into 98 names. Each literal piece ends with a space,
         * so no empty entry appears. lectura() and the frozen-data test key their fields by these
         * names.
         */
        val PIDS = ("PIDS_A STATUS_MIL STATUS_DTC_count STATUS_ignition_type FREEZE_DTC FUEL_STATUS ENGINE_LOAD " +
            "COOLANT_TEMP SHORT_FUEL_TRIM_1 LONG_FUEL_TRIM_1 SHORT_FUEL_TRIM_2 LONG_FUEL_TRIM_2 FUEL_PRESSURE " +
            "INTAKE_PRESSURE RPM SPEED TIMING_ADVANCE INTAKE_TEMP MAF THROTTLE_POS AIR_STATUS O2_SENSORS O2_B1S1 " +
            "O2_B1S2 O2_B1S3 O2_B1S4 O2_B2S1 O2_B2S2 O2_B2S3 O2_B2S4 OBD_COMPLIANCE O2_SENSORS_ALT AUX_INPUT_STATUS " +
            "RUN_TIME PIDS_B DISTANCE_W_MIL FUEL_RAIL_PRESSURE_VAC FUEL_RAIL_PRESSURE_DIRECT O2_S1_WR_VOLTAGE " +
            "O2_S2_WR_VOLTAGE O2_S3_WR_VOLTAGE O2_S4_WR_VOLTAGE O2_S5_WR_VOLTAGE O2_S6_WR_VOLTAGE O2_S7_WR_VOLTAGE " +
            "O2_S8_WR_VOLTAGE COMMANDED_EGR EGR_ERROR EVAPORATIVE_PURGE FUEL_LEVEL WARMUPS_SINCE_DTC_CLEAR " +
            "DISTANCE_SINCE_DTC_CLEAR EVAP_VAPOR_PRESSURE BAROMETRIC_PRESSURE O2_S1_WR_CURRENT O2_S2_WR_CURRENT " +
            "O2_S3_WR_CURRENT O2_S4_WR_CURRENT O2_S5_WR_CURRENT O2_S6_WR_CURRENT O2_S7_WR_CURRENT O2_S8_WR_CURRENT " +
            "CATALYST_TEMP_B1S1 CATALYST_TEMP_B2S1 CATALYST_TEMP_B1S2 CATALYST_TEMP_B2S2 PIDS_C STATUS_DRIVE_CYCLE " +
            "CONTROL_MODULE_VOLTAGE ABSOLUTE_LOAD COMMANDED_EQUIV_RATIO RELATIVE_THROTTLE_POS AMBIANT_AIR_TEMP " +
            "THROTTLE_POS_B THROTTLE_POS_C ACCELERATOR_POS_D ACCELERATOR_POS_E ACCELERATOR_POS_F THROTTLE_ACTUATOR " +
            "RUN_TIME_MIL TIME_SINCE_DTC_CLEARED MAX_VALUES MAX_MAF FUEL_TYPE ETHANOL_PERCENT EVAP_VAPOR_PRESSURE_ABS " +
            "EVAP_VAPOR_PRESSURE_ALT SHORT_O2_TRIM_B1 LONG_O2_TRIM_B1 SHORT_O2_TRIM_B2 LONG_O2_TRIM_B2 " +
            "FUEL_RAIL_PRESSURE_ABS RELATIVE_ACCEL_POS HYBRID_BATTERY_REMAINING OIL_TEMP FUEL_INJECT_TIMING FUEL_RATE " +
            "EMISSION_REQ").split(" ")
        const val NULO = "Nulo/No soportado"
    }

    @Before
    fun vaciarStandIns() {
        for (clase in listOf(FirebaseFirestore::class.java, FirebaseAuth::class.java, FirebaseDatabase::class.java)) {
            // Sets a private static field to null through reflection. Tests that expect no current
            // user and no leftover documents rely on this reset.
            clase.getDeclaredField("instancia").apply { isAccessible = true }.set(null, null)
        }
    }

    /**
     * Runs everything queued on the main looper, where the Task listeners, fragment commits and
     * posted results of the screens run.
     */
    fun esperar() = shadowOf(Looper.getMainLooper()).idle()

    /** Escribe un documento, como lo hace el programa que sube las lecturas. */
    fun escribir(ruta: String, campos: Map<String, Any>) {
        // The path alternates collection and document and needs an even number of segments, since
        // an odd count makes partes[i + 1] throw. For example, Fecha/d/Hora/h/Modo 1/3 has six
        // segments, which makes three levels.
        val partes = ruta.split("/")
        var documento = FirebaseFirestore.getInstance().collection(partes[0]).document(partes[1])
        for (i in 2 until partes.size step 2) {
            documento = documento.collection(partes[i]).document(partes[i + 1])
        }
        documento.set(campos)
    }

    fun sesion(fecha: String, hora: String) {
        escribir("Fecha/$fecha", mapOf("fecha" to fecha))
        escribir("Fecha/$fecha/Hora/$hora", mapOf("hora" to hora))
    }

    /** Una lectura del Modo 1 con todos los PIDs: los no dados, no soportados. */
    fun lectura(fecha: String, hora: String, id: Long, horaLectura: String, vararg campos: Pair<String, Any>) {
        // In +, later maps win. Each PID starts as NULO, the fixed fields come next, and campos
        // overrides any of them, so passing lat with a value replaces the n/a default.
        escribir("Fecha/$fecha/Hora/$hora/Modo 1/$id", PIDS.associateWith { NULO as Any } + mapOf("ID" to id,
            "Fecha" to fecha, "Hora" to horaLectura, "hora_inicio" to hora, "lat" to "n/a", "lon" to "n/a") + campos)
    }

    inline fun <reified T : Activity> abrir(intent: Intent? = null): T {
        // setup() takes the activity through create, start, resume and visible. A null intent is
        // allowed.
        val actividad = Robolectric.buildActivity(T::class.java, intent).setup().get()
        esperar()
        return actividad
    }

    /** La siguiente pantalla que se abrió, comprobando su clase. */
    inline fun <reified T : Activity> siguiente(actividad: Activity): Intent {
        // nextStartedActivity removes the intent from the shadow's queue, so successive calls
        // return successive screens. A null intent fails the class check.
        val intent = shadowOf(actividad).nextStartedActivity
        org.junit.Assert.assertEquals(T::class.java.name, intent?.component?.className)
        return intent
    }

    /** Los textos de cada fila de una lista, unidos por un espacio. */
    fun filas(lista: RecyclerView): List<String> {
        // An exact size of 1000 by 100000 lets the RecyclerView create a child for every row; at a
        // normal height only the rows that fit would exist.
        lista.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY))
        lista.layout(0, 0, 1000, 100000)
        return (0 until lista.childCount).map { textos(lista.getChildAt(it)).joinToString(" ") }
    }

    /**
     * Collects texts depth-first in child order. Buttons count because Button extends TextView,
     * and views that are neither contribute nothing.
     */
    fun textos(vista: View): List<String> = when (vista) {
        is TextView -> listOf(vista.text.toString())
        is ViewGroup -> (0 until vista.childCount).flatMap { textos(vista.getChildAt(it)) }
        else -> emptyList()
    }
}
