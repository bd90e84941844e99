/*
 * Shows a live list of the fields of the newest "Modo 1" reading and drops those whose value is
 * "Nulo/No soportado". Two one-time queries find the newest "fecha" and the newest "hora" under
 * it. A snapshot listener on that hour's "Modo 1", sorted by "ID" descending with limit(1), then
 * rebuilds the whole list each time the top reading changes. The listener is kept in registro and
 * removed in onDestroyView, so updates stop with the view. Velocidad and RPM lead the 102 rows,
 * followed by start time, time and position.
 */
package aplicacion.android.carlos.login.fragments

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.Toast

import aplicacion.android.carlos.login.Class.Dato
import aplicacion.android.carlos.login.R
import aplicacion.android.carlos.login.adapter.RecyclerAdapter

import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.QuerySnapshot

// TODO: Rename parameter arguments, choose names that match
// the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

// Esta clase fragment muestra en una lista los PIDS soportados del Modo 1
// del ultimo registro guardado
class TiempoRealListaPidFragment : Fragment() {

    /**
     * Shared by the two one-time queries and the snapshot listener below.
     */
    val myDB = FirebaseFirestore.getInstance()
    /**
     * Created once with the fragment. Each snapshot hands it a freshly filtered list through its
     * RecyclerAdapter method and sets it on the RecyclerView again.
     */
    val mAdapter = RecyclerAdapter() // Adaptador del recycler
    /**
     * Assigned only inside the snapshot callback, so it must not be read before the first snapshot
     * has arrived.
     */
    lateinit var mRecyclerView: RecyclerView // Recycler view para los datos
    /**
     * The Modo 1 snapshot listener, removed when the view is destroyed.
     */
    var registro: ListenerRegistration? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {

        // Every callback below captures miVista and runs after this method has returned it.
        val miVista = inflater.inflate(R.layout.fragment_tiempo_real_lista_pid, container, false)

        val bar = miVista.findViewById<ProgressBar>(R.id.progressBarTRL)
        // Shown before any query and hidden only at the end of a successful snapshot. It stays
        // visible if any step finds no document or if the listener only reports an error.
        bar.visibility = View.VISIBLE

        // The try only covers starting the first query. The callbacks run after onCreateView
        // returns, so exceptions thrown inside them are not caught here.
        try {
            // Obtenemos la ultima fecha
            myDB.collection("Fecha").orderBy("fecha",
                Query.Direction.DESCENDING).limit(1).get()
                .addOnSuccessListener { querySnapshot: QuerySnapshot ->
                    for (doc in querySnapshot) {
                        // Used as a document id in the next query, so the "fecha" field must equal
                        // its document's id for the hour lookup to find anything.
                        val fecha = doc.get("fecha").toString()

                        // Obtenemos la ultima hora de la ultima fecha
                        myDB.collection("Fecha").document(fecha).collection("Hora").orderBy(
                            "hora", Query.Direction.DESCENDING
                        ).limit(1).get()
                            .addOnSuccessListener { data: QuerySnapshot ->
                                for (hora in data) {
                                    // The hour picked here stays fixed for the listener's
                                    // lifetime. Readings written under a later hour or date are
                                    // not followed until the view is created again and these
                                    // lookups run again.
                                    val ultima_hora = hora.get("hora").toString()

                                    // Nos montamos en el modo 1 de la fecha/hora

                                    registro = myDB.collection("Fecha").document(fecha).collection("Hora")
                                        .document(ultima_hora).collection("Modo 1").orderBy(
                                            "ID",
                                            Query.Direction.DESCENDING
                                        ).limit(
                                            1
                                        )
                                        .addSnapshotListener { snapshot: QuerySnapshot?, exception: FirebaseFirestoreException? ->
                                            // Si nos da habido algun error avisamos al usuario
                                            if (exception != null) {
                                                // Firestore hands a null snapshot along with an
                                                // error, so after the toast the null check below
                                                // skips the rebuild. The list keeps whatever it
                                                // showed before, and the listener stays registered
                                                // for later snapshots until onDestroyView.
                                                Toast.makeText(
                                                    context, "Ha sucedido un error",
                                                    Toast.LENGTH_SHORT
                                                ).show()
                                            }

                                            // The listener fires once with the current result and
                                            // again whenever the top reading changes, for example
                                            // when a document with a higher ID arrives. Each time,
                                            // this block rebuilds the list from that one document;
                                            // with limit(1) the loop runs at most once.
                                            if (snapshot != null) {

                                                // Ya estamos en el ultimo ID, mostramos los valores
                                                // de los PIDS soportados del Modo 1

                                                for (datos in snapshot) {
                                                    val id = datos.get("ID").toString()
                                                    // hora_inicio and Hora are shown as stored, at rows
                                                    // 3 and 4.
                                                    val hora_inicio = datos.get("hora_inicio").toString()
                                                    val Hora = datos.get("Hora").toString()
                                                    // Latitude and longitude are shown as stored, at
                                                    // rows 5 and 6, with no marker check. Any missing
                                                    // key here reads as the text "null", because
                                                    // toString on null gives "null". The filter at the
                                                    // end does not remove that text.
                                                    val lat = datos.get("lat").toString()
                                                    val lon = datos.get("lon").toString()
                                                    // PIDS_A through FUEL_STATUS take no unit and fill
                                                    // rows 7 to 12 exactly as read.
                                                    val PIDS_A = datos.get("PIDS_A").toString()
                                                    val STATUS_MIL = datos.get("STATUS_MIL").toString()
                                                    val STATUS_DTC_count =
                                                        datos.get("STATUS_DTC_count").toString()
                                                    val STATUS_ignition_type =
                                                        datos.get("STATUS_ignition_type").toString()
                                                    val FREEZE_DTC = datos.get("FREEZE_DTC").toString()
                                                    val FUEL_STATUS = datos.get("FUEL_STATUS").toString()
                                                    var ENGINE_LOAD = datos.get("ENGINE_LOAD").toString()
                                                    // A unit is added only when the value is not the
                                                    // marker, because the filter at the end compares
                                                    // each value with the exact marker text. "35"
                                                    // becomes "35 %", while "Nulo/No soportado" stays
                                                    // unchanged and is dropped. Without this check,
                                                    // "Nulo/No soportado %" would slip through the
                                                    // filter and be listed.
                                                    if (ENGINE_LOAD != "Nulo/No soportado")
                                                    {
                                                        ENGINE_LOAD += " %"
                                                    }
                                                    // Same rule with " ºC": "90" is shown as "90 ºC" at
                                                    // row 14.
                                                    var COOLANT_TEMP = datos.get("COOLANT_TEMP").toString()
                                                    if (COOLANT_TEMP != "Nulo/No soportado") {
                                                        COOLANT_TEMP += " ºC"
                                                    }
                                                    // The four fuel trim values, short and long for 1
                                                    // and 2, take " %" and fill rows 15 to 18. A
                                                    // negative reading such as "-2.3" becomes "-2.3 %".
                                                    var SHORT_FUEL_TRIM_1 =
                                                        datos.get("SHORT_FUEL_TRIM_1").toString()
                                                    if (SHORT_FUEL_TRIM_1 != "Nulo/No soportado") {
                                                        SHORT_FUEL_TRIM_1 += " %"
                                                    }
                                                    var LONG_FUEL_TRIM_1 = datos.get("LONG_FUEL_TRIM_1").toString()
                                                    if (LONG_FUEL_TRIM_1 != "Nulo/No soportado") {
                                                        LONG_FUEL_TRIM_1 += " %"
                                                    }

                                                    var SHORT_FUEL_TRIM_2 =
                                                        datos.get("SHORT_FUEL_TRIM_2").toString()
                                                    if (SHORT_FUEL_TRIM_2 != "Nulo/No soportado") {
                                                        SHORT_FUEL_TRIM_2 += " %"
                                                    }

                                                    var LONG_FUEL_TRIM_2 =
                                                        datos.get("LONG_FUEL_TRIM_2").toString()
                                                    if (LONG_FUEL_TRIM_2 != "Nulo/No soportado") {
                                                        LONG_FUEL_TRIM_2 += " %"
                                                    }

                                                    // FUEL_PRESSURE and INTAKE_PRESSURE both take " KPa"
                                                    // and sit at rows 19 and 20.
                                                    var FUEL_PRESSURE = datos.get("FUEL_PRESSURE").toString()
                                                    if (FUEL_PRESSURE != "Nulo/No soportado") {
                                                        FUEL_PRESSURE += " KPa"
                                                    }

                                                    var INTAKE_PRESSURE =
                                                        datos.get("INTAKE_PRESSURE").toString()
                                                    if (INTAKE_PRESSURE != "Nulo/No soportado") {
                                                        INTAKE_PRESSURE += " KPa"
                                                    }

                                                    // RPM and SPEED get their units here but are placed
                                                    // at rows 1 and 2, ahead of every other field. "850"
                                                    // is shown as "850 Rpm" and "60" as "60 Km/h".
                                                    var RPM = datos.get("RPM").toString()
                                                    if (RPM != "Nulo/No soportado") {
                                                        RPM += " Rpm"
                                                    }

                                                    var SPEED = datos.get("SPEED").toString()
                                                    if (SPEED != "Nulo/No soportado") {
                                                        SPEED += " Km/h"
                                                    }

                                                    // TIMING_ADVANCE takes no unit and is shown as
                                                    // stored at row 21.
                                                    val TIMING_ADVANCE =
                                                        datos.get("TIMING_ADVANCE").toString()
                                                    // INTAKE_TEMP and MAF follow the same rule with "
                                                    // ºC" and " g/s", at rows 22 and 23.
                                                    var INTAKE_TEMP = datos.get("INTAKE_TEMP").toString()
                                                    if (INTAKE_TEMP != "Nulo/No soportado") {
                                                        INTAKE_TEMP += " ºC"
                                                    }

                                                    var MAF = datos.get("MAF").toString()
                                                    if (MAF != "Nulo/No soportado") {
                                                        MAF += " g/s"
                                                    }

                                                    // THROTTLE_POS takes " %" and sits at row 24.
                                                    var THROTTLE_POS = datos.get("THROTTLE_POS").toString()
                                                    if (THROTTLE_POS != "Nulo/No soportado") {
                                                        THROTTLE_POS += " %"
                                                    }

                                                    // AIR_STATUS and O2_SENSORS are shown as stored, at
                                                    // rows 25 and 26.
                                                    val AIR_STATUS = datos.get("AIR_STATUS").toString()
                                                    val O2_SENSORS = datos.get("O2_SENSORS").toString()
                                                    // The eight O2_B… values each take " V" and become
                                                    // "Sensor oxígeno 1" to "Sensor oxígeno 8" in this
                                                    // order, rows 27 to 34. "0.45" becomes "0.45 V".
                                                    var O2_B1S1 = datos.get("O2_B1S1").toString()
                                                    if (O2_B1S1 != "Nulo/No soportado") {
                                                        O2_B1S1 += " V"
                                                    }
                                                    var O2_B1S2 = datos.get("O2_B1S2").toString()
                                                    if (O2_B1S2 != "Nulo/No soportado") {
                                                        O2_B1S2 += " V"
                                                    }

                                                    var O2_B1S3 = datos.get("O2_B1S3").toString()
                                                    if (O2_B1S3 != "Nulo/No soportado") {
                                                        O2_B1S3 += " V"
                                                    }

                                                    var O2_B1S4 = datos.get("O2_B1S4").toString()
                                                    if (O2_B1S4 != "Nulo/No soportado") {
                                                        O2_B1S4 += " V"
                                                    }

                                                    var O2_B2S1 = datos.get("O2_B2S1").toString()
                                                    if (O2_B2S1 != "Nulo/No soportado") {
                                                        O2_B2S1 += " V"
                                                    }

                                                    var O2_B2S2 = datos.get("O2_B2S2").toString()
                                                    if (O2_B2S2 != "Nulo/No soportado") {
                                                        O2_B2S2 += " V"
                                                    }

                                                    var O2_B2S3 = datos.get("O2_B2S3").toString()
                                                    if (O2_B2S3 != "Nulo/No soportado") {
                                                        O2_B2S3 += " V"
                                                    }

                                                    var O2_B2S4 = datos.get("O2_B2S4").toString()
                                                    if (O2_B2S4 != "Nulo/No soportado") {
                                                        O2_B2S4 += " V"
                                                    }

                                                    // OBD_COMPLIANCE, O2_SENSORS_ALT and
                                                    // AUX_INPUT_STATUS take no unit and fill rows 35 to
                                                    // 37.
                                                    val OBD_COMPLIANCE =
                                                        datos.get("OBD_COMPLIANCE").toString()
                                                    val O2_SENSORS_ALT =
                                                        datos.get("O2_SENSORS_ALT").toString()
                                                    val AUX_INPUT_STATUS =
                                                        datos.get("AUX_INPUT_STATUS").toString()
                                                    // RUN_TIME takes " s" and is row 38, so "1200"
                                                    // becomes "1200 s".
                                                    var RUN_TIME = datos.get("RUN_TIME").toString()
                                                    if (RUN_TIME != "Nulo/No soportado") {
                                                        RUN_TIME += " s"
                                                    }

                                                    // PIDS_B is shown as stored at row 39.
                                                    val PIDS_B = datos.get("PIDS_B").toString()
                                                    // DISTANCE_W_MIL takes " Km" and is row 40.
                                                    var DISTANCE_W_MIL = datos.get("DISTANCE_W_MIL").toString()
                                                    if (DISTANCE_W_MIL != "Nulo/No soportado") {
                                                        DISTANCE_W_MIL += " Km"
                                                    }

                                                    // The two fuel rail pressures take " KPa" and fill
                                                    // rows 41 and 42.
                                                    var FUEL_RAIL_PRESSURE_VAC =
                                                        datos.get("FUEL_RAIL_PRESSURE_VAC").toString()
                                                    if (FUEL_RAIL_PRESSURE_VAC != "Nulo/No soportado") {
                                                        FUEL_RAIL_PRESSURE_VAC += " KPa"
                                                    }

                                                    var FUEL_RAIL_PRESSURE_DIRECT =
                                                        datos.get("FUEL_RAIL_PRESSURE_DIRECT").toString()
                                                    if (FUEL_RAIL_PRESSURE_DIRECT != "Nulo/No soportado") {
                                                        FUEL_RAIL_PRESSURE_DIRECT += " KPa"
                                                    }

                                                    // The eight O2_S…_WR_VOLTAGE values take " V" and
                                                    // map in order to rows 43 to 50, labelled "Sensor
                                                    // oxígeno 1(combustible-aire)" to "8".
                                                    var O2_S1_WR_VOLTAGE =
                                                        datos.get("O2_S1_WR_VOLTAGE").toString()
                                                    if (O2_S1_WR_VOLTAGE != "Nulo/No soportado") {
                                                        O2_S1_WR_VOLTAGE += " V"
                                                    }

                                                    var O2_S2_WR_VOLTAGE =
                                                        datos.get("O2_S2_WR_VOLTAGE").toString()
                                                    if (O2_S2_WR_VOLTAGE != "Nulo/No soportado") {
                                                        O2_S2_WR_VOLTAGE += " V"
                                                    }

                                                    var O2_S3_WR_VOLTAGE =
                                                        datos.get("O2_S3_WR_VOLTAGE").toString()
                                                    if (O2_S3_WR_VOLTAGE != "Nulo/No soportado") {
                                                        O2_S3_WR_VOLTAGE += " V"
                                                    }

                                                    var O2_S4_WR_VOLTAGE =
                                                        datos.get("O2_S4_WR_VOLTAGE").toString()
                                                    if (O2_S4_WR_VOLTAGE != "Nulo/No soportado") {
                                                        O2_S4_WR_VOLTAGE += " V"
                                                    }

                                                    var O2_S5_WR_VOLTAGE =
                                                        datos.get("O2_S5_WR_VOLTAGE").toString()
                                                    if (O2_S5_WR_VOLTAGE != "Nulo/No soportado") {
                                                        O2_S5_WR_VOLTAGE += " V"
                                                    }

                                                    var O2_S6_WR_VOLTAGE =
                                                        datos.get("O2_S6_WR_VOLTAGE").toString()
                                                    if (O2_S6_WR_VOLTAGE != "Nulo/No soportado") {
                                                        O2_S6_WR_VOLTAGE += " V"
                                                    }

                                                    var O2_S7_WR_VOLTAGE =
                                                        datos.get("O2_S7_WR_VOLTAGE").toString()
                                                    if (O2_S7_WR_VOLTAGE != "Nulo/No soportado") {
                                                        O2_S7_WR_VOLTAGE += " V"
                                                    }

                                                    var O2_S8_WR_VOLTAGE =
                                                        datos.get("O2_S8_WR_VOLTAGE").toString()
                                                    if (O2_S8_WR_VOLTAGE != "Nulo/No soportado") {
                                                        O2_S8_WR_VOLTAGE += " V"
                                                    }

                                                    // COMMANDED_EGR, EGR_ERROR, EVAPORATIVE_PURGE and
                                                    // FUEL_LEVEL all take " %" and fill rows 51 to 54.
                                                    var COMMANDED_EGR =
                                                        datos.get("COMMANDED_EGR").toString()
                                                    if (COMMANDED_EGR != "Nulo/No soportado") {
                                                        COMMANDED_EGR += " %"
                                                    }

                                                    var EGR_ERROR = datos.get("EGR_ERROR").toString()
                                                    if (EGR_ERROR != "Nulo/No soportado") {
                                                        EGR_ERROR += " %"
                                                    }

                                                    var EVAPORATIVE_PURGE =
                                                        datos.get("EVAPORATIVE_PURGE").toString()
                                                    if (EVAPORATIVE_PURGE != "Nulo/No soportado") {
                                                        EVAPORATIVE_PURGE += " %"
                                                    }

                                                    var FUEL_LEVEL = datos.get("FUEL_LEVEL").toString()
                                                    if (FUEL_LEVEL != "Nulo/No soportado") {
                                                        FUEL_LEVEL += " %"
                                                    }

                                                    // WARMUPS_SINCE_DTC_CLEAR takes no suffix and is row
                                                    // 55.
                                                    val WARMUPS_SINCE_DTC_CLEAR =
                                                        datos.get("WARMUPS_SINCE_DTC_CLEAR").toString()
                                                    // DISTANCE_SINCE_DTC_CLEAR takes " Km",
                                                    // EVAP_VAPOR_PRESSURE " Pa" and BAROMETRIC_PRESSURE
                                                    // " KPa"; they fill rows 56 to 58.
                                                    var DISTANCE_SINCE_DTC_CLEAR =
                                                        datos.get("DISTANCE_SINCE_DTC_CLEAR").toString()
                                                    if (DISTANCE_SINCE_DTC_CLEAR != "Nulo/No soportado") {
                                                        DISTANCE_SINCE_DTC_CLEAR += " Km"
                                                    }
                                                    var EVAP_VAPOR_PRESSURE =
                                                        datos.get("EVAP_VAPOR_PRESSURE").toString()
                                                    if (EVAP_VAPOR_PRESSURE != "Nulo/No soportado") {
                                                        EVAP_VAPOR_PRESSURE += " Pa"
                                                    }
                                                    var BAROMETRIC_PRESSURE =
                                                        datos.get("BAROMETRIC_PRESSURE").toString()
                                                    if (BAROMETRIC_PRESSURE != "Nulo/No soportado") {
                                                        BAROMETRIC_PRESSURE += " KPa"
                                                    }
                                                    // The eight O2_S…_WR_CURRENT values take " mA" and
                                                    // fill rows 59 to 66, in the same sensor order as
                                                    // the voltages.
                                                    var O2_S1_WR_CURRENT =
                                                        datos.get("O2_S1_WR_CURRENT").toString()
                                                    if (O2_S1_WR_CURRENT != "Nulo/No soportado") {
                                                        O2_S1_WR_CURRENT += " mA"
                                                    }
                                                    var O2_S2_WR_CURRENT =
                                                        datos.get("O2_S2_WR_CURRENT").toString()
                                                    if (O2_S2_WR_CURRENT != "Nulo/No soportado") {
                                                        O2_S2_WR_CURRENT += " mA"
                                                    }
                                                    var O2_S3_WR_CURRENT =
                                                        datos.get("O2_S3_WR_CURRENT").toString()
                                                    if (O2_S3_WR_CURRENT != "Nulo/No soportado") {
                                                        O2_S3_WR_CURRENT += " mA"
                                                    }
                                                    var O2_S4_WR_CURRENT =
                                                        datos.get("O2_S4_WR_CURRENT").toString()
                                                    if (O2_S4_WR_CURRENT != "Nulo/No soportado") {
                                                        O2_S4_WR_CURRENT += " mA"
                                                    }
                                                    var O2_S5_WR_CURRENT =
                                                        datos.get("O2_S5_WR_CURRENT").toString()
                                                    if (O2_S5_WR_CURRENT != "Nulo/No soportado") {
                                                        O2_S5_WR_CURRENT += " mA"
                                                    }
                                                    var O2_S6_WR_CURRENT =
                                                        datos.get("O2_S6_WR_CURRENT").toString()
                                                    if (O2_S6_WR_CURRENT != "Nulo/No soportado") {
                                                        O2_S6_WR_CURRENT += " mA"
                                                    }
                                                    var O2_S7_WR_CURRENT =
                                                        datos.get("O2_S7_WR_CURRENT").toString()
                                                    if (O2_S7_WR_CURRENT != "Nulo/No soportado") {
                                                        O2_S7_WR_CURRENT += " mA"
                                                    }
                                                    var O2_S8_WR_CURRENT =
                                                        datos.get("O2_S8_WR_CURRENT").toString()
                                                    if (O2_S8_WR_CURRENT != "Nulo/No soportado") {
                                                        O2_S8_WR_CURRENT += " mA"
                                                    }
                                                    // The four catalyst temperatures take " ºC" and fill
                                                    // rows 67 to 70 in the order B1S1, B2S1, B1S2, B2S2.
                                                    var CATALYST_TEMP_B1S1 =
                                                        datos.get("CATALYST_TEMP_B1S1").toString()
                                                    if (CATALYST_TEMP_B1S1 != "Nulo/No soportado") {
                                                        CATALYST_TEMP_B1S1 += " ºC"
                                                    }
                                                    var CATALYST_TEMP_B2S1 =
                                                        datos.get("CATALYST_TEMP_B2S1").toString()
                                                    if (CATALYST_TEMP_B2S1 != "Nulo/No soportado") {
                                                        CATALYST_TEMP_B2S1 += " ºC"
                                                    }
                                                    var CATALYST_TEMP_B1S2 =
                                                        datos.get("CATALYST_TEMP_B1S2").toString()
                                                    if (CATALYST_TEMP_B1S2 != "Nulo/No soportado") {
                                                        CATALYST_TEMP_B1S2 += " ºC"
                                                    }
                                                    var CATALYST_TEMP_B2S2 =
                                                        datos.get("CATALYST_TEMP_B2S2").toString()
                                                    if (CATALYST_TEMP_B2S2 != "Nulo/No soportado") {
                                                        CATALYST_TEMP_B2S2 += " ºC"
                                                    }

                                                    // PIDS_C and STATUS_DRIVE_CYCLE are shown as stored,
                                                    // at rows 71 and 72.
                                                    val PIDS_C = datos.get("PIDS_C").toString()
                                                    val STATUS_DRIVE_CYCLE =
                                                        datos.get("STATUS_DRIVE_CYCLE").toString()
                                                    // CONTROL_MODULE_VOLTAGE takes " V" at row 73, and
                                                    // ABSOLUTE_LOAD takes " %" at row 74.
                                                    var CONTROL_MODULE_VOLTAGE =
                                                        datos.get("CONTROL_MODULE_VOLTAGE").toString()
                                                    if (CONTROL_MODULE_VOLTAGE != "Nulo/No soportado") {
                                                        CONTROL_MODULE_VOLTAGE += " V"
                                                    }
                                                    var ABSOLUTE_LOAD =
                                                        datos.get("ABSOLUTE_LOAD").toString()
                                                    if (ABSOLUTE_LOAD != "Nulo/No soportado") {
                                                        ABSOLUTE_LOAD += " %"
                                                    }
                                                    // COMMANDED_EQUIV_RATIO takes no unit and is row 75.
                                                    val COMMANDED_EQUIV_RATIO =
                                                        datos.get("COMMANDED_EQUIV_RATIO").toString()
                                                    // RELATIVE_THROTTLE_POS takes " %" at row 76, and
                                                    // AMBIANT_AIR_TEMP takes " ºC" at row 77.
                                                    var RELATIVE_THROTTLE_POS =
                                                        datos.get("RELATIVE_THROTTLE_POS").toString()
                                                    if (RELATIVE_THROTTLE_POS != "Nulo/No soportado") {
                                                        RELATIVE_THROTTLE_POS += " %"
                                                    }
                                                    var AMBIANT_AIR_TEMP =
                                                        datos.get("AMBIANT_AIR_TEMP").toString()
                                                    if (AMBIANT_AIR_TEMP != "Nulo/No soportado") {
                                                        AMBIANT_AIR_TEMP += " ºC"
                                                    }
                                                    // Throttle positions B and C and accelerator
                                                    // positions D, E and F all take " %" and fill rows
                                                    // 78 to 82.
                                                    var THROTTLE_POS_B =
                                                        datos.get("THROTTLE_POS_B").toString()
                                                    if (THROTTLE_POS_B != "Nulo/No soportado") {
                                                        THROTTLE_POS_B += " %"
                                                    }
                                                    var THROTTLE_POS_C =
                                                        datos.get("THROTTLE_POS_C").toString()
                                                    if (THROTTLE_POS_C != "Nulo/No soportado") {
                                                        THROTTLE_POS_C += " %"
                                                    }
                                                    var ACCELERATOR_POS_D =
                                                        datos.get("ACCELERATOR_POS_D").toString()
                                                    if (ACCELERATOR_POS_D != "Nulo/No soportado") {
                                                        ACCELERATOR_POS_D += " %"
                                                    }
                                                    var ACCELERATOR_POS_E =
                                                        datos.get("ACCELERATOR_POS_E").toString()
                                                    if (ACCELERATOR_POS_E != "Nulo/No soportado") {
                                                        ACCELERATOR_POS_E += " %"
                                                    }
                                                    var ACCELERATOR_POS_F =
                                                        datos.get("ACCELERATOR_POS_F").toString()
                                                    if (ACCELERATOR_POS_F != "Nulo/No soportado") {
                                                        ACCELERATOR_POS_F += " %"
                                                    }
                                                    // THROTTLE_ACTUATOR takes " %" and is row 83.
                                                    var THROTTLE_ACTUATOR =
                                                        datos.get("THROTTLE_ACTUATOR").toString()
                                                    if (THROTTLE_ACTUATOR != "Nulo/No soportado") {
                                                        THROTTLE_ACTUATOR += " %"
                                                    }
                                                    // RUN_TIME_MIL and TIME_SINCE_DTC_CLEARED take "
                                                    // min" and fill rows 84 and 85.
                                                    var RUN_TIME_MIL = datos.get("RUN_TIME_MIL").toString()
                                                    if (RUN_TIME_MIL != "Nulo/No soportado") {
                                                        RUN_TIME_MIL += " min"
                                                    }
                                                    var TIME_SINCE_DTC_CLEARED =
                                                        datos.get("TIME_SINCE_DTC_CLEARED").toString()
                                                    if (TIME_SINCE_DTC_CLEARED != "Nulo/No soportado") {
                                                        TIME_SINCE_DTC_CLEARED += " min"
                                                    }
                                                    // MAX_VALUES stays as stored at row 86; MAX_MAF
                                                    // takes " g/s" at row 87.
                                                    val MAX_VALUES = datos.get("MAX_VALUES").toString()
                                                    var MAX_MAF = datos.get("MAX_MAF").toString()
                                                    if (MAX_MAF != "Nulo/No soportado") {
                                                        MAX_MAF += " g/s"
                                                    }
                                                    // FUEL_TYPE takes no unit and is row 88;
                                                    // ETHANOL_PERCENT takes " %" and is row 89.
                                                    val FUEL_TYPE = datos.get("FUEL_TYPE").toString()
                                                    var ETHANOL_PERCENT =
                                                        datos.get("ETHANOL_PERCENT").toString()
                                                    if (ETHANOL_PERCENT != "Nulo/No soportado") {
                                                        ETHANOL_PERCENT += " %"
                                                    }
                                                    // EVAP_VAPOR_PRESSURE_ABS takes " KPa" and
                                                    // EVAP_VAPOR_PRESSURE_ALT takes " Pa"; they are rows
                                                    // 90 and 91.
                                                    var EVAP_VAPOR_PRESSURE_ABS =
                                                        datos.get("EVAP_VAPOR_PRESSURE_ABS").toString()
                                                    if (EVAP_VAPOR_PRESSURE_ABS != "Nulo/No soportado") {
                                                        EVAP_VAPOR_PRESSURE_ABS += " KPa"
                                                    }
                                                    var EVAP_VAPOR_PRESSURE_ALT =
                                                        datos.get("EVAP_VAPOR_PRESSURE_ALT").toString()
                                                    if (EVAP_VAPOR_PRESSURE_ALT != "Nulo/No soportado") {
                                                        EVAP_VAPOR_PRESSURE_ALT += " Pa"
                                                    }
                                                    // The four O2 trims take " %" and fill rows 92 to
                                                    // 95, short before long, bank 1 before bank 2.
                                                    var SHORT_O2_TRIM_B1 = datos.get("SHORT_O2_TRIM_B1").toString()
                                                    if (SHORT_O2_TRIM_B1 != "Nulo/No soportado") {
                                                        SHORT_O2_TRIM_B1 += " %"
                                                    }
                                                    var LONG_O2_TRIM_B1 = datos.get("LONG_O2_TRIM_B1").toString()
                                                    if (LONG_O2_TRIM_B1 != "Nulo/No soportado") {
                                                        LONG_O2_TRIM_B1 += " %"
                                                    }
                                                    var SHORT_O2_TRIM_B2 = datos.get("SHORT_O2_TRIM_B2").toString()
                                                    if (SHORT_O2_TRIM_B2 != "Nulo/No soportado") {
                                                        SHORT_O2_TRIM_B2 += " %"
                                                    }
                                                    var LONG_O2_TRIM_B2 = datos.get("LONG_O2_TRIM_B2").toString()
                                                    if (LONG_O2_TRIM_B2 != "Nulo/No soportado") {
                                                        LONG_O2_TRIM_B2 += " %"
                                                    }
                                                    // FUEL_RAIL_PRESSURE_ABS takes " KPa" at row 96;
                                                    // RELATIVE_ACCEL_POS and HYBRID_BATTERY_REMAINING
                                                    // take " %" at rows 97 and 98.
                                                    var FUEL_RAIL_PRESSURE_ABS =
                                                        datos.get("FUEL_RAIL_PRESSURE_ABS").toString()
                                                    if (FUEL_RAIL_PRESSURE_ABS != "Nulo/No soportado") {
                                                        FUEL_RAIL_PRESSURE_ABS += " KPa"
                                                    }
                                                    var RELATIVE_ACCEL_POS =
                                                        datos.get("RELATIVE_ACCEL_POS").toString()
                                                    if (RELATIVE_ACCEL_POS != "Nulo/No soportado") {
                                                        RELATIVE_ACCEL_POS += " %"
                                                    }
                                                    var HYBRID_BATTERY_REMAINING =
                                                        datos.get("HYBRID_BATTERY_REMAINING").toString()
                                                    if (HYBRID_BATTERY_REMAINING != "Nulo/No soportado") {
                                                        HYBRID_BATTERY_REMAINING += " %"
                                                    }
                                                    // OIL_TEMP takes " ºC" at row 99, FUEL_INJECT_TIMING
                                                    // takes " º" at row 100, and FUEL_RATE takes " L/h"
                                                    // at row 101.
                                                    var OIL_TEMP = datos.get("OIL_TEMP").toString()
                                                    if (OIL_TEMP != "Nulo/No soportado") {
                                                        OIL_TEMP += " ºC"
                                                    }
                                                    var FUEL_INJECT_TIMING =
                                                        datos.get("FUEL_INJECT_TIMING").toString()
                                                    if (FUEL_INJECT_TIMING != "Nulo/No soportado") {
                                                        FUEL_INJECT_TIMING += " º"
                                                    }
                                                    var FUEL_RATE = datos.get("FUEL_RATE").toString()
                                                    if (FUEL_RATE != "Nulo/No soportado") {
                                                        FUEL_RATE += " L/h"
                                                    }
                                                    // EMISSION_REQ stays as stored and is the last row,
                                                    // 102.
                                                    val EMISSION_REQ = datos.get("EMISSION_REQ").toString()

                                                    // A new list is built for each snapshot, with 102
                                                    // rows before filtering. These calls fix the row
                                                    // order, and the filter keeps it.
                                                    val Datos = ArrayList<Dato>()
                                                    // Velocidad and RPM come first, ahead of the
                                                    // reading's time and position.
                                                    Datos.add(Dato("Velocidad", SPEED))
                                                    Datos.add(Dato("RPM", RPM))
                                                    Datos.add(Dato("Hora Inicio", hora_inicio))
                                                    Datos.add(Dato("Hora", Hora))
                                                    Datos.add(Dato("Latitud", lat))
                                                    Datos.add(Dato("Longitud", lon))
                                                    // From here the rows follow the same field order as
                                                    // the frozen-data list, apart from the RPM and speed
                                                    // rows moved to the top.
                                                    Datos.add(Dato("PIDS A", PIDS_A))
                                                    Datos.add(Dato("Estado monitores diagnóstico", STATUS_MIL))
                                                    Datos.add(Dato("Número DTCs lanzados", STATUS_DTC_count))
                                                    Datos.add(
                                                        Dato(
                                                            "Tipo de ignición",
                                                            STATUS_ignition_type
                                                        )
                                                    )
                                                    Datos.add(Dato("Estado DTC congelados", FREEZE_DTC))
                                                    Datos.add(Dato("Estado combustible", FUEL_STATUS))
                                                    Datos.add(Dato("Carga del motor", ENGINE_LOAD))
                                                    Datos.add(Dato("Temperatura refrigerante", COOLANT_TEMP))
                                                    Datos.add(
                                                        Dato(
                                                            "Combustible corto plazo 1",
                                                            SHORT_FUEL_TRIM_1
                                                        )
                                                    )
                                                    Datos.add(
                                                        Dato(
                                                            "Combustible largo plazo 1",
                                                            LONG_FUEL_TRIM_1
                                                        )
                                                    )
                                                    Datos.add(
                                                        Dato(
                                                            "Combustible corto plazo 2",
                                                            SHORT_FUEL_TRIM_2
                                                        )
                                                    )
                                                    Datos.add(
                                                        Dato(
                                                            "Combustible largo plazo 2",
                                                            LONG_FUEL_TRIM_2
                                                        )
                                                    )
                                                    Datos.add(Dato("Presión combustible", FUEL_PRESSURE))
                                                    Datos.add(
                                                        Dato(
                                                            "Presión absoluta colector",
                                                            INTAKE_PRESSURE
                                                        )
                                                    )
                                                    Datos.add(Dato("Avance tiempo", TIMING_ADVANCE))
                                                    Datos.add(Dato("Temperatura colector", INTAKE_TEMP))
                                                    Datos.add(Dato("Velocidad flujo aire MAF", MAF))
                                                    Datos.add(Dato("Posición acelerador", THROTTLE_POS))
                                                    Datos.add(Dato("Estado aire secundario", AIR_STATUS))
                                                    Datos.add(Dato("Presencia sensores oxígneo", O2_SENSORS))
                                                    Datos.add(Dato("Sensor oxígeno 1", O2_B1S1))
                                                    Datos.add(Dato("Sensor oxígeno 2", O2_B1S2))
                                                    Datos.add(Dato("Sensor oxígeno 3", O2_B1S3))
                                                    Datos.add(Dato("Sensor oxígeno 4", O2_B1S4))
                                                    Datos.add(Dato("Sensor oxígeno 5", O2_B2S1))
                                                    Datos.add(Dato("Sensor oxígeno 6", O2_B2S2))
                                                    Datos.add(Dato("Sensor oxígeno 7", O2_B2S3))
                                                    Datos.add(Dato("Sensor oxígeno 8", O2_B2S4))
                                                    Datos.add(Dato("Estandar OBD", OBD_COMPLIANCE))
                                                    Datos.add(Dato("Sensores oxígeno banco 4", O2_SENSORS_ALT))
                                                    Datos.add(Dato("Estado entradas auxiliares", AUX_INPUT_STATUS))
                                                    Datos.add(Dato("Tiempo en marcha del motor", RUN_TIME))
                                                    Datos.add(Dato("PIDS B", PIDS_B))
                                                    Datos.add(
                                                        Dato(
                                                            "Distancia con MIL encendida",
                                                            DISTANCE_W_MIL
                                                        )
                                                    )
                                                    Datos.add(
                                                        Dato(
                                                            "Presión tren de combustible",
                                                            FUEL_RAIL_PRESSURE_VAC
                                                        )
                                                    )
                                                    Datos.add(
                                                        Dato(
                                                            "Presión medidor tren de combustible",
                                                            FUEL_RAIL_PRESSURE_DIRECT
                                                        )
                                                    )
                                                    // Rows 43 to 50 use the same sensor numbering, 1 to
                                                    // 8, as the voltage rows 27 to 34.
                                                    Datos.add(
                                                        Dato(
                                                            "Sensor oxígeno 1(combustible-aire)",
                                                            O2_S1_WR_VOLTAGE
                                                        )
                                                    )
                                                    Datos.add(
                                                        Dato(
                                                            "Sensor oxígeno 2(combustible-aire)",
                                                            O2_S2_WR_VOLTAGE
                                                        )
                                                    )
                                                    Datos.add(
                                                        Dato(
                                                            "Sensor oxígeno 3(combustible-aire)",
                                                            O2_S3_WR_VOLTAGE
                                                        )
                                                    )
                                                    Datos.add(
                                                        Dato(
                                                            "Sensor oxígeno 4(combustible-aire)",
                                                            O2_S4_WR_VOLTAGE
                                                        )
                                                    )
                                                    Datos.add(
                                                        Dato(
                                                            "Sensor oxígeno 5(combustible-aire)",
                                                            O2_S5_WR_VOLTAGE
                                                        )
                                                    )
                                                    Datos.add(
                                                        Dato(
                                                            "Sensor oxígeno 6(combustible-aire)",
                                                            O2_S6_WR_VOLTAGE
                                                        )
                                                    )
                                                    Datos.add(
                                                        Dato(
                                                            "Sensor oxígeno 7(combustible-aire)",
                                                            O2_S7_WR_VOLTAGE
                                                        )
                                                    )
                                                    Datos.add(
                                                        Dato(
                                                            "Sensor oxígeno 8(combustible-aire)",
                                                            O2_S8_WR_VOLTAGE
                                                        )
                                                    )
                                                    Datos.add(Dato("Comando EGR", COMMANDED_EGR))
                                                    Datos.add(Dato("Fallo EGR", EGR_ERROR))
                                                    Datos.add(Dato("Purga evaporaativa", EVAPORATIVE_PURGE))
                                                    Datos.add(Dato("Nivel combustible", FUEL_LEVEL))
                                                    Datos.add(
                                                        Dato(
                                                            "Calentamientos desde borrado fallas",
                                                            WARMUPS_SINCE_DTC_CLEAR
                                                        )
                                                    )
                                                    Datos.add(
                                                        Dato(
                                                            "Distancia desde borrado fallas",
                                                            DISTANCE_SINCE_DTC_CLEAR
                                                        )
                                                    )
                                                    Datos.add(Dato("Presión vapor", EVAP_VAPOR_PRESSURE))
                                                    Datos.add(
                                                        Dato(
                                                            "Presión barométrica absoluta",
                                                            BAROMETRIC_PRESSURE
                                                        )
                                                    )
                                                    // Rows 59 to 66 are the current counterparts of rows
                                                    // 43 to 50.
                                                    Datos.add(
                                                        Dato(
                                                            "Sensor oxígeno 1(comb.-aire)/actual",
                                                            O2_S1_WR_CURRENT
                                                        )
                                                    )
                                                    Datos.add(
                                                        Dato(
                                                            "Sensor oxígeno 2(comb.-aire)/actual",
                                                            O2_S2_WR_CURRENT
                                                        )
                                                    )
                                                    Datos.add(
                                                        Dato(
                                                            "Sensor oxígeno 3(comb.-aire)/actual",
                                                            O2_S3_WR_CURRENT
                                                        )
                                                    )
                                                    Datos.add(
                                                        Dato(
                                                            "Sensor oxígeno 4(comb.-aire)/actual",
                                                            O2_S4_WR_CURRENT
                                                        )
                                                    )
                                                    Datos.add(
                                                        Dato(
                                                            "Sensor oxígeno 5(comb.-aire)/actual",
                                                            O2_S5_WR_CURRENT
                                                        )
                                                    )
                                                    Datos.add(
                                                        Dato(
                                                            "Sensor oxígeno 6(comb.-aire)/actual",
                                                            O2_S6_WR_CURRENT
                                                        )
                                                    )
                                                    Datos.add(
                                                        Dato(
                                                            "Sensor oxígeno 7(comb.-aire)/actual",
                                                            O2_S7_WR_CURRENT
                                                        )
                                                    )
                                                    Datos.add(
                                                        Dato(
                                                            "Sensor oxígeno 8(comb.-aire)/actual",
                                                            O2_S8_WR_CURRENT
                                                        )
                                                    )
                                                    Datos.add(
                                                        Dato(
                                                            "Tª. catalizador banco 1 sensor 1",
                                                            CATALYST_TEMP_B1S1
                                                        )
                                                    )
                                                    Datos.add(
                                                        Dato(
                                                            "Tª. catalizador banco 2 sensor 1",
                                                            CATALYST_TEMP_B2S1
                                                        )
                                                    )
                                                    Datos.add(
                                                        Dato(
                                                            "Tª. catalizador banco 1 sensor 2",
                                                            CATALYST_TEMP_B1S2
                                                        )
                                                    )
                                                    Datos.add(
                                                        Dato(
                                                            "Tª. catalizador banco 2 sensor 2",
                                                            CATALYST_TEMP_B2S2
                                                        )
                                                    )
                                                    Datos.add(Dato("PIDS C", PIDS_C))
                                                    Datos.add(
                                                        Dato(
                                                            "Estado monitores en este ciclo",
                                                            STATUS_DRIVE_CYCLE
                                                        )
                                                    )
                                                    Datos.add(
                                                        Dato(
                                                            "Vlotaje módulo control",
                                                            CONTROL_MODULE_VOLTAGE
                                                        )
                                                    )
                                                    Datos.add(Dato("Valor absoluto carga", ABSOLUTE_LOAD))
                                                    Datos.add(
                                                        Dato(
                                                            "Relación combustible-aire",
                                                            COMMANDED_EQUIV_RATIO
                                                        )
                                                    )
                                                    Datos.add(
                                                        Dato(
                                                            "Posición relativa acelerador",
                                                            RELATIVE_THROTTLE_POS
                                                        )
                                                    )
                                                    Datos.add(
                                                        Dato(
                                                            "Temperatura aire ambiental",
                                                            AMBIANT_AIR_TEMP
                                                        )
                                                    )
                                                    // Rows 78 to 82 share one label stem and differ only
                                                    // in the final letter.
                                                    Datos.add(Dato("Psición acelerador B", THROTTLE_POS_B))
                                                    Datos.add(Dato("Psición acelerador C", THROTTLE_POS_C))
                                                    Datos.add(Dato("Psición acelerador D", ACCELERATOR_POS_D))
                                                    Datos.add(Dato("Psición acelerador E", ACCELERATOR_POS_E))
                                                    Datos.add(Dato("Psición acelerador F", ACCELERATOR_POS_F))
                                                    Datos.add(
                                                        Dato(
                                                            "Actuador comandado acelerador",
                                                            THROTTLE_ACTUATOR
                                                        )
                                                    )
                                                    Datos.add(
                                                        Dato(
                                                            "Tiempo transcurrido MIL encendico",
                                                            RUN_TIME_MIL
                                                        )
                                                    )
                                                    Datos.add(
                                                        Dato(
                                                            "Tiempo desde borrado fallas",
                                                            TIME_SINCE_DTC_CLEARED
                                                        )
                                                    )
                                                    Datos.add(Dato("Valores máximos", MAX_VALUES))
                                                    Datos.add(Dato("Valor máximo MAF", MAX_MAF))
                                                    Datos.add(Dato("Tipo combustible", FUEL_TYPE))
                                                    Datos.add(
                                                        Dato(
                                                            "Porcentaje combustible Ethanol",
                                                            ETHANOL_PERCENT
                                                        )
                                                    )
                                                    Datos.add(
                                                        Dato(
                                                            "Presión abs. vapor sist. evaporación",
                                                            EVAP_VAPOR_PRESSURE_ABS
                                                        )
                                                    )
                                                    Datos.add(
                                                        Dato(
                                                            "Presión vapor sistema evaporación",
                                                            EVAP_VAPOR_PRESSURE_ALT
                                                        )
                                                    )
                                                    Datos.add(
                                                        Dato(
                                                            "Sensor oxígeno secundario c. banco 1",
                                                            SHORT_O2_TRIM_B1
                                                        )
                                                    )
                                                    Datos.add(
                                                        Dato(
                                                            "Sensor oxígeno secundario l. banco 1",
                                                            LONG_O2_TRIM_B1
                                                        )
                                                    )
                                                    Datos.add(
                                                        Dato(
                                                            "Sensor oxígeno secundario c. banco 2",
                                                            SHORT_O2_TRIM_B2
                                                        )
                                                    )
                                                    Datos.add(
                                                        Dato(
                                                            "Sensor oxígeno secundario l. banco 2",
                                                            LONG_O2_TRIM_B2
                                                        )
                                                    )
                                                    Datos.add(
                                                        Dato(
                                                            "Presión abs. tren combustible",
                                                            FUEL_RAIL_PRESSURE_ABS
                                                        )
                                                    )
                                                    Datos.add(
                                                        Dato(
                                                            "Posición relativa pedal acelerador",
                                                            RELATIVE_ACCEL_POS
                                                        )
                                                    )
                                                    Datos.add(
                                                        Dato(
                                                            "Tiempo vida banco baterías hibridas",
                                                            HYBRID_BATTERY_REMAINING
                                                        )
                                                    )
                                                    Datos.add(Dato("temperatura aceite motor", OIL_TEMP))
                                                    Datos.add(
                                                        Dato(
                                                            "Sincronización inyección combustible",
                                                            FUEL_INJECT_TIMING
                                                        )
                                                    )
                                                    Datos.add(Dato("Velocidad combustible motor", FUEL_RATE))
                                                    Datos.add(
                                                        Dato(
                                                            "Requisitos emisiones",
                                                            EMISSION_REQ
                                                        )
                                                    )

                                                    // Keeps every row whose valor differs from the
                                                    // marker, in order, and only skips rows. If a car
                                                    // reports 20 of the 102 fields, 20 rows remain, with
                                                    // the speed row still first when present.
                                                    val filtrado = Datos.filterTo(ArrayList()) {
                                                        it.valor != "Nulo/No soportado"
                                                    }

                                                    // Obtenemos un puntero hacia nuestro recyclerview
                                                    mRecyclerView = miVista.findViewById(R.id.rvPidsList)
                                                    // Tells the RecyclerView that changes to its items
                                                    // do not change its own size.
                                                    mRecyclerView.setHasFixedSize(true)

                                                    // Establecemos el lyoutmanager y el adaptador
                                                    val mLayoutManager = LinearLayoutManager(context)
                                                    // A new LinearLayoutManager is built and set on
                                                    // every snapshot.
                                                    mRecyclerView.setLayoutManager(mLayoutManager)

                                                    try {
                                                        // If context is null when a snapshot arrives,
                                                        // context!! throws and the catch swallows it. The
                                                        // adapter is then set without this snapshot's rows.
                                                        mAdapter.RecyclerAdapter(
                                                            filtrado,
                                                            context!!
                                                        )
                                                    } catch (e: NullPointerException) {
                                                        e.printStackTrace()
                                                    }

                                                    // Setting the adapter again on each snapshot makes
                                                    // the RecyclerView bind its rows afresh from the
                                                    // adapter's current data.
                                                    mRecyclerView.setAdapter(mAdapter)

                                                    // INVISIBLE keeps the bar's layout space, whereas
                                                    // GONE would free it.
                                                    bar.visibility = View.INVISIBLE
                                                }
                                            }
                                        }
                                }
                            }
                    }

                }
        } catch (e: IllegalStateException) {
            // Only logged; miVista is still returned.
            e.printStackTrace();
        }
        return miVista
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops snapshot callbacks, which would otherwise keep writing into the destroyed view.
        // When no listener has been registered yet, the null-safe call does nothing.
        registro?.remove()
    }
}
