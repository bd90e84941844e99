/*
 * Shows the "Modo 2" fields of the newest stored record as a labelled list and leaves out fields
 * whose value is "Nulo/No soportado". Three chained Firestore queries, each with limit(1), find
 * the newest "fecha", the newest "hora" under it and the highest "ID" in that hour's "Modo 2".
 * Only the last callback touches the view. It reads every DTC_-prefixed field as text, adds units
 * to some, builds 100 Dato rows in a fixed order and filters them. It then hands the remaining
 * rows to RecyclerAdapter and hides the progress bar.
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

import aplicacion.android.carlos.login.Class.Dato
import aplicacion.android.carlos.login.R
import aplicacion.android.carlos.login.adapter.RecyclerAdapter

import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query

// TODO: Rename parameter arguments, choose names that match
// the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class DatosCongeladosFragment : Fragment() {

    /**
     * lateinit: assigned only inside the innermost callback, so it must not be read before the
     * record has arrived.
     */
    lateinit var mRecyclerView: RecyclerView
    /**
     * Shared by all three nested queries below.
     */
    val myDB: FirebaseFirestore = FirebaseFirestore.getInstance()
    /**
     * Created together with the fragment; it receives its rows only when the innermost callback
     * calls its RecyclerAdapter method.
     */
    val mAdapter: RecyclerAdapter = RecyclerAdapter()

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        var miVista = inflater.inflate(R.layout.fragment_datos_congelados, container, false)

        // The try only covers starting the first query. The success listeners run later, after
        // onCreateView has returned, so exceptions thrown inside them are not caught here.
        try {

            // Descending order plus limit(1) picks the single newest date. If "Fecha" is empty,
            // nothing below runs and the progress bar stays visible.
            myDB.collection("Fecha").orderBy("fecha", Query.Direction.DESCENDING).limit(1)
                    .get()
                    .addOnSuccessListener {
                        // The loop variable reuses the name it and shadows the lambda parameter,
                        // so inside the loop it is one document, not the whole result. The same
                        // pattern repeats in the two inner callbacks.
                        for (it in it) {
                            // Used as the document id of the next query, so the "fecha" field must
                            // equal its document's id for the hour lookup to find anything.
                            var fecha = it["fecha"].toString()

                            myDB.collection("Fecha").document(fecha).collection("Hora")
                                    .orderBy("hora", Query.Direction.DESCENDING).limit(1).get()
                                    .addOnSuccessListener {
                                        for (it in it) {
                                            // Used the same way as the hour document id under that
                                            // date.
                                            var hora = it["hora"].toString()

                                            // Latest "Modo 2" record of the latest hour of the latest date
                                            myDB.collection("Fecha").document(fecha).collection("Hora").document(hora)
                                                    .collection("Modo 2").orderBy("ID", Query.Direction.DESCENDING).limit(1).get()
                                                    .addOnSuccessListener {
                                        // limit(1) means this loop runs at most once, for the
                                        // reading with the highest ID.
                                        for (it in it) {
                                            // Latitude and longitude are kept as stored, with no
                                            // unit and no marker check. Any missing key reads as
                                            // the text "null", because toString on null gives
                                            // "null". The filter below does not remove that text.
                                            var lat = it["lat"].toString()
                                            var lon = it["lon"].toString()
                                            // DTC_PIDS_A through DTC_FUEL_STATUS get no unit and
                                            // reach rows 3 to 8 exactly as read.
                                            var DTC_PIDS_A = it["DTC_PIDS_A"].toString()
                                            var DTC_STATUS_MIL = it["DTC_STATUS_MIL"].toString()
                                            var DTC_STATUS_DTC_count =
                                                    it["DTC_STATUS_DTC_count"].toString()
                                            var DTC_STATUS_ignition_type =
                                                    it["DTC_STATUS_ignition_type"].toString()
                                            var DTC_FREEZE_DTC = it["DTC_FREEZE_DTC"]
                                                    .toString()
                                            var DTC_FUEL_STATUS = it["DTC_FUEL_STATUS"].toString()
                                            var DTC_ENGINE_LOAD = it["DTC_ENGINE_LOAD"].toString()
                                            // A unit is added only when the value is not the
                                            // marker, because the filter below compares each value
                                            // with the exact marker text. "42" becomes "42 %",
                                            // while "Nulo/No soportado" stays unchanged and is
                                            // dropped. Without this check it would become "Nulo/No
                                            // soportado %", no longer match, and be listed.
                                            if(DTC_ENGINE_LOAD != "Nulo/No soportado") {DTC_ENGINE_LOAD += " %"}
                                            var DTC_COOLANT_TEMP = it["DTC_COOLANT_TEMP"].toString()
                                            // Same rule with "ºC": "88" is shown as "88 ºC" at row
                                            // 10.
                                            if(DTC_COOLANT_TEMP != "Nulo/No soportado") { DTC_COOLANT_TEMP += " ºC"}
                                            // The four fuel trim values, short and long for 1 and
                                            // 2, all take " %" and fill rows 11 to 14. A negative
                                            // reading such as "-3.1" becomes "-3.1 %".
                                            var DTC_SHORT_FUEL_TRIM_1 =
                                                    it["DTC_SHORT_FUEL_TRIM_1"].toString()
                                            if(DTC_SHORT_FUEL_TRIM_1 != "Nulo/No soportado") { DTC_SHORT_FUEL_TRIM_1 += " %"}
                                            var DTC_LONG_FUEL_TRIM_1 =
                                                    it["DTC_LONG_FUEL_TRIM_1"].toString()
                                            if(DTC_LONG_FUEL_TRIM_1 != "Nulo/No soportado") { DTC_LONG_FUEL_TRIM_1 += " %"}
                                            var DTC_SHORT_FUEL_TRIM_2 =
                                                    it["DTC_SHORT_FUEL_TRIM_2"].toString()
                                            if(DTC_SHORT_FUEL_TRIM_2 != "Nulo/No soportado") { DTC_SHORT_FUEL_TRIM_2 += " %"}
                                            var DTC_LONG_FUEL_TRIM_2 =
                                                    it["DTC_LONG_FUEL_TRIM_2"].toString()
                                            if(DTC_LONG_FUEL_TRIM_2 != "Nulo/No soportado") { DTC_LONG_FUEL_TRIM_2 += " %"}
                                            // DTC_FUEL_PRESSURE and DTC_INTAKE_PRESSURE both take
                                            // " KPa" and sit at rows 15 and 16.
                                            var DTC_FUEL_PRESSURE = it["DTC_FUEL_PRESSURE"].toString()
                                            if(DTC_FUEL_PRESSURE != "Nulo/No soportado") { DTC_FUEL_PRESSURE += " KPa"}
                                            var DTC_INTAKE_PRESSURE =
                                                    it["DTC_INTAKE_PRESSURE"].toString()
                                            if(DTC_INTAKE_PRESSURE != "Nulo/No soportado") { DTC_INTAKE_PRESSURE += " KPa"}
                                            // RPM and speed get " Rpm" and " Km/h" and appear at
                                            // rows 17 and 18. "850" is shown as "850 Rpm".
                                            var DTC_RPM = it["DTC_RPM"].toString()
                                            if(DTC_RPM != "Nulo/No soportado") { DTC_RPM += " Rpm"}
                                            var DTC_SPEED = it["DTC_SPEED"].toString()
                                            if(DTC_SPEED != "Nulo/No soportado") { DTC_SPEED += " Km/h"}
                                            // DTC_TIMING_ADVANCE takes no unit and is shown as
                                            // stored at row 19.
                                            var DTC_TIMING_ADVANCE =
                                                    it["DTC_TIMING_ADVANCE"].toString()
                                            // Intake temperature, MAF and throttle position take "
                                            // ºC", " g/s" and " %" and sit at rows 20 to 22.
                                            var DTC_INTAKE_TEMP = it["DTC_INTAKE_TEMP"].toString()
                                            if(DTC_INTAKE_TEMP != "Nulo/No soportado") { DTC_INTAKE_TEMP += " ºC"}
                                            var DTC_MAF = it["DTC_MAF"].toString()
                                            if(DTC_MAF != "Nulo/No soportado") { DTC_MAF += " g/s"}
                                            var DTC_THROTTLE_POS = it["DTC_THROTTLE_POS"].toString()
                                            if(DTC_THROTTLE_POS != "Nulo/No soportado") { DTC_THROTTLE_POS += " %"}
                                            // DTC_AIR_STATUS and DTC_O2_SENSORS are shown as
                                            // stored at rows 23 and 24.
                                            var DTC_AIR_STATUS = it["DTC_AIR_STATUS"].toString()
                                            var DTC_O2_SENSORS = it["DTC_O2_SENSORS"].toString()
                                            // The eight DTC_O2_B… values each take " V". In this
                                            // order they become "Sensor oxígeno 1" to "Sensor
                                            // oxígeno 8", rows 25 to 32, so "0.45" becomes "0.45
                                            // V".
                                            var DTC_O2_B1S1 = it["DTC_O2_B1S1"].toString()
                                            if(DTC_O2_B1S1 != "Nulo/No soportado") { DTC_O2_B1S1 += " V"}
                                            var DTC_O2_B1S2 = it["DTC_O2_B1S2"].toString()
                                            if(DTC_O2_B1S2 != "Nulo/No soportado") { DTC_O2_B1S2 += " V"}
                                            var DTC_O2_B1S3 = it["DTC_O2_B1S3"].toString()
                                            if(DTC_O2_B1S3 != "Nulo/No soportado") { DTC_O2_B1S3 += " V"}
                                            var DTC_O2_B1S4 = it["DTC_O2_B1S4"].toString()
                                            if(DTC_O2_B1S4 != "Nulo/No soportado") { DTC_O2_B1S4 += " V"}
                                            var DTC_O2_B2S1 = it["DTC_O2_B2S1"].toString()
                                            if(DTC_O2_B2S1 != "Nulo/No soportado") { DTC_O2_B2S1 += " V"}
                                            var DTC_O2_B2S2 = it["DTC_O2_B2S2"].toString()
                                            if(DTC_O2_B2S2 != "Nulo/No soportado") { DTC_O2_B2S2 += " V"}
                                            var DTC_O2_B2S3 = it["DTC_O2_B2S3"].toString()
                                            if(DTC_O2_B2S3 != "Nulo/No soportado") { DTC_O2_B2S3 += " V"}
                                            var DTC_O2_B2S4 = it["DTC_O2_B2S4"].toString()
                                            if(DTC_O2_B2S4 != "Nulo/No soportado") { DTC_O2_B2S4 += " V"}
                                            // DTC_OBD_COMPLIANCE, DTC_O2_SENSORS_ALT and
                                            // DTC_AUX_INPUT_STATUS take no unit and fill rows 33
                                            // to 35.
                                            var DTC_OBD_COMPLIANCE =
                                                    it["DTC_OBD_COMPLIANCE"].toString()
                                            var DTC_O2_SENSORS_ALT =
                                                    it["DTC_O2_SENSORS_ALT"].toString()
                                            var DTC_AUX_INPUT_STATUS =
                                                    it["DTC_AUX_INPUT_STATUS"].toString()
                                            // Row 36 is the only value from here on that gets a
                                            // unit.
                                            var DTC_RUN_TIME = it["DTC_RUN_TIME"].toString()
                                            // Run time, in seconds, gets the " s" suffix under the
                                            // same marker rule as the other units.
                                            if(DTC_RUN_TIME != "Nulo/No soportado") { DTC_RUN_TIME += " s"}
                                            // From DTC_PIDS_B onward no field gets a unit suffix;
                                            // each value is shown exactly as its toString() gives
                                            // it, or dropped if it equals the marker.
                                            var DTC_PIDS_B = it["DTC_PIDS_B"].toString()
                                            // Distance with MIL and the two fuel rail pressures
                                            // fill rows 38 to 40 as stored.
                                            var DTC_DISTANCE_W_MIL =
                                                    it["DTC_DISTANCE_W_MIL"].toString()
                                            var DTC_FUEL_RAIL_PRESSURE_VAC =
                                                    it["DTC_FUEL_RAIL_PRESSURE_VAC"].toString()
                                            var DTC_FUEL_RAIL_PRESSURE_DIRECT =
                                                    it["DTC_FUEL_RAIL_PRESSURE_DIRECT"].toString()
                                            // The eight DTC_O2_S…_WR_VOLTAGE values map in order
                                            // to rows 41 to 48, labelled "Sensor oxígeno
                                            // 1(combustible-aire)" to "8".
                                            var DTC_O2_S1_WR_VOLTAGE =
                                                    it["DTC_O2_S1_WR_VOLTAGE"].toString()
                                            var DTC_O2_S2_WR_VOLTAGE =
                                                    it["DTC_O2_S2_WR_VOLTAGE"].toString()
                                            var DTC_O2_S3_WR_VOLTAGE =
                                                    it["DTC_O2_S3_WR_VOLTAGE"].toString()
                                            var DTC_O2_S4_WR_VOLTAGE =
                                                    it["DTC_O2_S4_WR_VOLTAGE"].toString()
                                            var DTC_O2_S5_WR_VOLTAGE =
                                                    it["DTC_O2_S5_WR_VOLTAGE"].toString()
                                            var DTC_O2_S6_WR_VOLTAGE =
                                                    it["DTC_O2_S6_WR_VOLTAGE"].toString()
                                            var DTC_O2_S7_WR_VOLTAGE =
                                                    it["DTC_O2_S7_WR_VOLTAGE"].toString()
                                            var DTC_O2_S8_WR_VOLTAGE =
                                                    it["DTC_O2_S8_WR_VOLTAGE"].toString()
                                            // EGR, purge and fuel level values fill rows 49 to 52
                                            // without units.
                                            var DTC_COMMANDED_EGR =
                                                    it["DTC_COMMANDED_EGR"].toString()
                                            var DTC_EGR_ERROR = it["DTC_EGR_ERROR"].toString()
                                            var DTC_EVAPORATIVE_PURGE =
                                                    it["DTC_EVAPORATIVE_PURGE"].toString()
                                            var DTC_FUEL_LEVEL = it["DTC_FUEL_LEVEL"].toString()
                                            // Warm-ups, distance since clearing, vapour pressure
                                            // and barometric pressure fill rows 53 to 56.
                                            var DTC_WARMUPS_SINCE_DTC_CLEAR =
                                                    it["DTC_WARMUPS_SINCE_DTC_CLEAR"].toString()
                                            var DTC_DISTANCE_SINCE_DTC_CLEAR =
                                                    it["DTC_DISTANCE_SINCE_DTC_CLEAR"].toString()
                                            var DTC_EVAP_VAPOR_PRESSURE =
                                                    it["DTC_EVAP_VAPOR_PRESSURE"].toString()
                                            var DTC_BAROMETRIC_PRESSURE =
                                                    it["DTC_BAROMETRIC_PRESSURE"].toString()
                                            // The eight DTC_O2_S…_WR_CURRENT values map to rows 57
                                            // to 64, in the same sensor order as the voltages
                                            // above.
                                            var DTC_O2_S1_WR_CURRENT =
                                                    it["DTC_O2_S1_WR_CURRENT"].toString()
                                            var DTC_O2_S2_WR_CURRENT =
                                                    it["DTC_O2_S2_WR_CURRENT"].toString()
                                            var DTC_O2_S3_WR_CURRENT =
                                                    it["DTC_O2_S3_WR_CURRENT"].toString()
                                            var DTC_O2_S4_WR_CURRENT =
                                                    it["DTC_O2_S4_WR_CURRENT"].toString()
                                            var DTC_O2_S5_WR_CURRENT =
                                                    it["DTC_O2_S5_WR_CURRENT"].toString()
                                            var DTC_O2_S6_WR_CURRENT =
                                                    it["DTC_O2_S6_WR_CURRENT"].toString()
                                            var DTC_O2_S7_WR_CURRENT =
                                                    it["DTC_O2_S7_WR_CURRENT"].toString()
                                            var DTC_O2_S8_WR_CURRENT =
                                                    it["DTC_O2_S8_WR_CURRENT"].toString()
                                            // The four catalyst temperatures fill rows 65 to 68 in
                                            // the order B1S1, B2S1, B1S2, B2S2, not grouped by
                                            // bank.
                                            var DTC_CATALYST_TEMP_B1S1 =
                                                    it["DTC_CATALYST_TEMP_B1S1"]
                                                            .toString()
                                            var DTC_CATALYST_TEMP_B2S1 =
                                                    it["DTC_CATALYST_TEMP_B2S1"]
                                                            .toString()
                                            var DTC_CATALYST_TEMP_B1S2 =
                                                    it["DTC_CATALYST_TEMP_B1S2"]
                                                            .toString()
                                            var DTC_CATALYST_TEMP_B2S2 =
                                                    it["DTC_CATALYST_TEMP_B2S2"]
                                                            .toString()
                                            // DTC_PIDS_C and DTC_STATUS_DRIVE_CYCLE are rows 69
                                            // and 70.
                                            var DTC_PIDS_C = it["DTC_PIDS_C"].toString()
                                            var DTC_STATUS_DRIVE_CYCLE =
                                                    it["DTC_STATUS_DRIVE_CYCLE"]
                                                            .toString()
                                            // Module voltage through throttle actuator fill rows
                                            // 71 to 81, all as stored.
                                            var DTC_CONTROL_MODULE_VOLTAGE =
                                                    it["DTC_CONTROL_MODULE_VOLTAGE"]
                                                            .toString()
                                            var DTC_ABSOLUTE_LOAD =
                                                    it["DTC_ABSOLUTE_LOAD"].toString()
                                            var DTC_COMMANDED_EQUIV_RATIO =
                                                    it["DTC_COMMANDED_EQUIV_RATIO"]
                                                            .toString()
                                            var DTC_RELATIVE_THROTTLE_POS =
                                                    it["DTC_RELATIVE_THROTTLE_POS"]
                                                            .toString()
                                            var DTC_AMBIANT_AIR_TEMP =
                                                    it["DTC_AMBIANT_AIR_TEMP"].toString()
                                            var DTC_THROTTLE_POS_B =
                                                    it["DTC_THROTTLE_POS_B"].toString()
                                            var DTC_THROTTLE_POS_C =
                                                    it["DTC_THROTTLE_POS_C"].toString()
                                            var DTC_ACCELERATOR_POS_D =
                                                    it["DTC_ACCELERATOR_POS_D"]
                                                            .toString()
                                            var DTC_ACCELERATOR_POS_E =
                                                    it["DTC_ACCELERATOR_POS_E"]
                                                            .toString()
                                            var DTC_ACCELERATOR_POS_F =
                                                    it["DTC_ACCELERATOR_POS_F"]
                                                            .toString()
                                            var DTC_THROTTLE_ACTUATOR =
                                                    it["DTC_THROTTLE_ACTUATOR"]
                                                            .toString()
                                            // Two time values, then the maximum values, fill rows
                                            // 82 to 85.
                                            var DTC_RUN_TIME_MIL =
                                                    it["DTC_RUN_TIME_MIL"].toString()
                                            var DTC_TIME_SINCE_DTC_CLEARED =
                                                    it["DTC_TIME_SINCE_DTC_CLEARED"]
                                                            .toString()
                                            var DTC_MAX_VALUES =
                                                    it["DTC_MAX_VALUES"].toString()
                                            var DTC_MAX_MAF = it["DTC_MAX_MAF"].toString()
                                            // Fuel type and ethanol percent are rows 86 and 87;
                                            // the two evaporative vapour pressures are rows 88 and
                                            // 89.
                                            var DTC_FUEL_TYPE = it["DTC_FUEL_TYPE"].toString()
                                            var DTC_ETHANOL_PERCENT =
                                                    it["DTC_ETHANOL_PERCENT"].toString()
                                            var DTC_EVAP_VAPOR_PRESSURE_ABS =
                                                    it["DTC_EVAP_VAPOR_PRESSURE_ABS"]
                                                            .toString()
                                            var DTC_EVAP_VAPOR_PRESSURE_ALT =
                                                    it["DTC_EVAP_VAPOR_PRESSURE_ALT"]
                                                            .toString()
                                            // The four DTC_…_O2_TRIM_… values fill rows 90 to 93,
                                            // short before long, bank 1 before bank 2.
                                            var DTC_SHORT_O2_TRIM_B1 =
                                                    it["DTC_SHORT_O2_TRIM_B1"].toString()
                                            var DTC_LONG_O2_TRIM_B1 =
                                                    it["DTC_LONG_O2_TRIM_B1"].toString()
                                            var DTC_SHORT_O2_TRIM_B2 =
                                                    it["DTC_SHORT_O2_TRIM_B2"].toString()
                                            var DTC_LONG_O2_TRIM_B2 =
                                                    it["DTC_LONG_O2_TRIM_B2"].toString()
                                            // Rail pressure, relative accelerator position, hybrid
                                            // battery, oil temperature, injection timing and fuel
                                            // rate fill rows 94 to 99.
                                            var DTC_FUEL_RAIL_PRESSURE_ABS =
                                                    it["DTC_FUEL_RAIL_PRESSURE_ABS"]
                                                            .toString()
                                            var DTC_RELATIVE_ACCEL_POS =
                                                    it["DTC_RELATIVE_ACCEL_POS"]
                                                            .toString()
                                            var DTC_HYBRID_BATTERY_REMAINING =
                                                    it["DTC_HYBRID_BATTERY_REMAINING"]
                                                            .toString()
                                            var DTC_OIL_TEMP = it["DTC_OIL_TEMP"].toString()
                                            var DTC_FUEL_INJECT_TIMING =
                                                    it["DTC_FUEL_INJECT_TIMING"]
                                                            .toString()
                                            var DTC_FUEL_RATE = it["DTC_FUEL_RATE"].toString()
                                            // Last field read; it becomes row 100.
                                            var DTC_EMISSION_REQ =
                                                    it["DTC_EMISSION_REQ"].toString()

                                            // Exactly 100 rows are added, and their order here is
                                            // the order shown on screen. Each Dato pairs a Spanish
                                            // label with the text prepared above.
                                            val Datos: MutableList<Dato> = mutableListOf()
                                            // Rows 1 and 2, the position of the record.
                                            Datos.add(Dato("Latitud", lat))
                                            Datos.add(Dato("Longitud", lon))
                                            Datos.add(Dato("PIDS A", DTC_PIDS_A))
                                            Datos.add(Dato("Estado motor", DTC_STATUS_MIL))
                                            Datos.add(Dato("Número DTCs lanzados",DTC_STATUS_DTC_count))
                                            Datos.add(Dato("Tipo de ignición", DTC_STATUS_ignition_type))
                                            Datos.add(Dato("Estado DTC congelados", DTC_FREEZE_DTC))
                                            Datos.add(Dato("Estado combustible", DTC_FUEL_STATUS))
                                            // Rows 9 and 10 carry units added above, so they are
                                            // the first rows whose text differs from the stored
                                            // value.
                                            Datos.add(Dato("Carga del motor", DTC_ENGINE_LOAD))
                                            Datos.add(Dato("Temperatura refrigerante", DTC_COOLANT_TEMP))
                                            Datos.add(Dato("Combustible corto plazo 1", DTC_SHORT_FUEL_TRIM_1))
                                            Datos.add(Dato("Combustible largo plazo 1", DTC_LONG_FUEL_TRIM_1))
                                            Datos.add(Dato("Combustible corto plazo 2", DTC_SHORT_FUEL_TRIM_2))
                                            Datos.add(Dato("Combustible largo plazo 2", DTC_LONG_FUEL_TRIM_2))
                                            Datos.add(Dato("Presión combustible", DTC_FUEL_PRESSURE))
                                            Datos.add(Dato("Presión absoluta colector", DTC_INTAKE_PRESSURE))
                                            // In this list RPM and speed sit at rows 17 and 18,
                                            // between intake pressure and timing advance.
                                            Datos.add(Dato("RPM", DTC_RPM))
                                            Datos.add(Dato("Velocidad", DTC_SPEED))
                                            Datos.add(Dato("Avance tiempo", DTC_TIMING_ADVANCE))
                                            Datos.add(Dato("Temperatura colector", DTC_INTAKE_TEMP))
                                            Datos.add(Dato("Velocidad flujo aire MAF", DTC_MAF))
                                            Datos.add(Dato("Posición acelerador", DTC_THROTTLE_POS))
                                            Datos.add(Dato("Estado aire secundario", DTC_AIR_STATUS))
                                            Datos.add(Dato("Presencia sensores oxígneo", DTC_O2_SENSORS))
                                            // DTC_O2_B1S1 to DTC_O2_B1S4, then DTC_O2_B2S1 to
                                            // DTC_O2_B2S4, become sensors 1 to 8.
                                            Datos.add(Dato("Sensor oxígeno 1", DTC_O2_B1S1))
                                            Datos.add(Dato("Sensor oxígeno 2", DTC_O2_B1S2))
                                            Datos.add(Dato("Sensor oxígeno 3", DTC_O2_B1S3))
                                            Datos.add(Dato("Sensor oxígeno 4", DTC_O2_B1S4))
                                            Datos.add(Dato("Sensor oxígeno 5", DTC_O2_B2S1))
                                            Datos.add(Dato("Sensor oxígeno 6", DTC_O2_B2S2))
                                            Datos.add(Dato("Sensor oxígeno 7", DTC_O2_B2S3))
                                            Datos.add(Dato("Sensor oxígeno 8", DTC_O2_B2S4))
                                            // Rows 33 to 36: three values as stored, then run
                                            // time, which carries the " s" added above.
                                            Datos.add(Dato("Estandar OBD", DTC_OBD_COMPLIANCE))
                                            Datos.add(Dato("Sensores oxígeno banco 4", DTC_O2_SENSORS_ALT))
                                            Datos.add(Dato("Estado entradas auxiliares", DTC_AUX_INPUT_STATUS))
                                            Datos.add(Dato("Tiempo en marcha del motor", DTC_RUN_TIME))
                                            Datos.add(Dato("PIDS B", DTC_PIDS_B))
                                            Datos.add(Dato("Distancia con MIL encendida", DTC_DISTANCE_W_MIL))
                                            Datos.add(Dato("Presión tren de combustible", DTC_FUEL_RAIL_PRESSURE_VAC))
                                            Datos.add(Dato("Presión medidor tren de combustible", DTC_FUEL_RAIL_PRESSURE_DIRECT))
                                            // Rows 41 to 48 use the same sensor numbering, 1 to 8,
                                            // as the voltage rows 25 to 32.
                                            Datos.add(Dato("Sensor oxígeno 1(combustible-aire)", DTC_O2_S1_WR_VOLTAGE))
                                            Datos.add(Dato("Sensor oxígeno 2(combustible-aire)", DTC_O2_S2_WR_VOLTAGE))
                                            Datos.add(Dato("Sensor oxígeno 3(combustible-aire)", DTC_O2_S3_WR_VOLTAGE))
                                            Datos.add(Dato("Sensor oxígeno 4(combustible-aire)", DTC_O2_S4_WR_VOLTAGE))
                                            Datos.add(Dato("Sensor oxígeno 5(combustible-aire)", DTC_O2_S5_WR_VOLTAGE))
                                            Datos.add(Dato("Sensor oxígeno 6(combustible-aire)", DTC_O2_S6_WR_VOLTAGE))
                                            Datos.add(Dato("Sensor oxígeno 7(combustible-aire)", DTC_O2_S7_WR_VOLTAGE))
                                            Datos.add(Dato("Sensor oxígeno 8(combustible-aire)", DTC_O2_S8_WR_VOLTAGE))
                                            Datos.add(Dato("Comando EGR", DTC_COMMANDED_EGR))
                                            Datos.add(Dato("Fallo EGR", DTC_EGR_ERROR))
                                            Datos.add(Dato("Purga evaporaativa", DTC_EVAPORATIVE_PURGE))
                                            Datos.add(Dato("Nivel combustible", DTC_FUEL_LEVEL))
                                            Datos.add(Dato("Calentamientos desde borrado fallas", DTC_WARMUPS_SINCE_DTC_CLEAR))
                                            Datos.add(Dato("Distancia desde borrado fallas", DTC_DISTANCE_SINCE_DTC_CLEAR))
                                            Datos.add(Dato("Presión vapor", DTC_EVAP_VAPOR_PRESSURE))
                                            Datos.add(Dato("Presión barométrica absoluta", DTC_BAROMETRIC_PRESSURE))
                                            // Rows 57 to 64, the current counterparts of rows 41
                                            // to 48.
                                            Datos.add(Dato("Sensor oxígeno 1(comb.-aire)/actual", DTC_O2_S1_WR_CURRENT))
                                            Datos.add(Dato("Sensor oxígeno 2(comb.-aire)/actual", DTC_O2_S2_WR_CURRENT))
                                            Datos.add(Dato("Sensor oxígeno 3(comb.-aire)/actual", DTC_O2_S3_WR_CURRENT))
                                            Datos.add(Dato("Sensor oxígeno 4(comb.-aire)/actual", DTC_O2_S4_WR_CURRENT))
                                            Datos.add(Dato("Sensor oxígeno 5(comb.-aire)/actual", DTC_O2_S5_WR_CURRENT))
                                            Datos.add(Dato("Sensor oxígeno 6(comb.-aire)/actual", DTC_O2_S6_WR_CURRENT))
                                            Datos.add(Dato("Sensor oxígeno 7(comb.-aire)/actual", DTC_O2_S7_WR_CURRENT))
                                            Datos.add(Dato("Sensor oxígeno 8(comb.-aire)/actual", DTC_O2_S8_WR_CURRENT))
                                            // Rows 65 to 68: the label text gives bank and sensor
                                            // explicitly.
                                            Datos.add(Dato("Tª. catalizador banco 1 sensor 1", DTC_CATALYST_TEMP_B1S1))
                                            Datos.add(Dato("Tª. catalizador banco 2 sensor 1", DTC_CATALYST_TEMP_B2S1))
                                            Datos.add(Dato("Tª. catalizador banco 1 sensor 2", DTC_CATALYST_TEMP_B1S2))
                                            Datos.add(Dato("Tª. catalizador banco 2 sensor 2", DTC_CATALYST_TEMP_B2S2))
                                            Datos.add(Dato("PIDS C", DTC_PIDS_C))
                                            Datos.add(Dato("Estado monitores en este ciclo", DTC_STATUS_DRIVE_CYCLE))
                                            Datos.add(Dato("Vlotaje módulo control", DTC_CONTROL_MODULE_VOLTAGE))
                                            Datos.add(Dato("Valor absoluto carga", DTC_ABSOLUTE_LOAD))
                                            Datos.add(Dato("Relación combustible-aire", DTC_COMMANDED_EQUIV_RATIO))
                                            Datos.add(Dato("Posición relativa acelerador", DTC_RELATIVE_THROTTLE_POS))
                                            Datos.add(Dato("Temperatura aire ambiental", DTC_AMBIANT_AIR_TEMP))
                                            // Rows 76 to 80 cover the throttle positions B and C
                                            // and the accelerator positions D, E and F under the
                                            // same label stem.
                                            Datos.add(Dato("Psición acelerador B", DTC_THROTTLE_POS_B))
                                            Datos.add(Dato("Psición acelerador C", DTC_THROTTLE_POS_C))
                                            Datos.add(Dato("Psición acelerador D", DTC_ACCELERATOR_POS_D))
                                            Datos.add(Dato("Psición acelerador E", DTC_ACCELERATOR_POS_E))
                                            Datos.add(Dato("Psición acelerador F", DTC_ACCELERATOR_POS_F))
                                            Datos.add(Dato("Actuador comandado acelerador", DTC_THROTTLE_ACTUATOR))
                                            Datos.add(Dato("Tiempo transcurrido MIL encendico", DTC_RUN_TIME_MIL))
                                            Datos.add(Dato("Tiempo desde borrado fallas", DTC_TIME_SINCE_DTC_CLEARED))
                                            Datos.add(Dato("Valores máximos", DTC_MAX_VALUES))
                                            Datos.add(Dato("Valor máximo MAF", DTC_MAX_MAF))
                                            Datos.add(Dato("Tipo combustible", DTC_FUEL_TYPE))
                                            Datos.add(Dato("Porcentaje combustible Ethanol", DTC_ETHANOL_PERCENT))
                                            // Rows 88 and 89: the _ABS field is labelled as
                                            // absolute pressure and the _ALT field as the plain
                                            // system pressure.
                                            Datos.add(Dato("Presión abs. vapor sist. evaporación", DTC_EVAP_VAPOR_PRESSURE_ABS))
                                            Datos.add(Dato("Presión vapor sistema evaporación", DTC_EVAP_VAPOR_PRESSURE_ALT))
                                            Datos.add(Dato("Sensor oxígeno secundario c. banco 1", DTC_SHORT_O2_TRIM_B1))
                                            Datos.add(Dato("Sensor oxígeno secundario l. banco 1", DTC_LONG_O2_TRIM_B1))
                                            Datos.add(Dato("Sensor oxígeno secundario c. banco 2", DTC_SHORT_O2_TRIM_B2))
                                            Datos.add(Dato("Sensor oxígeno secundario l. banco 2", DTC_LONG_O2_TRIM_B2))
                                            Datos.add(Dato("Presión abs. tren combustible", DTC_FUEL_RAIL_PRESSURE_ABS))
                                            Datos.add(Dato("Posición relativa pedal acelerador", DTC_RELATIVE_ACCEL_POS))
                                            Datos.add(Dato("Tiempo vida banco baterías hibridas", DTC_HYBRID_BATTERY_REMAINING))
                                            Datos.add(Dato("temperatura aceite motor", DTC_OIL_TEMP))
                                            Datos.add(Dato("Sincronización inyección combustible", DTC_FUEL_INJECT_TIMING))
                                            Datos.add(Dato("Velocidad combustible motor", DTC_FUEL_RATE))
                                            // Row 100, the last row.
                                            Datos.add(Dato("Requisitos emisiones", DTC_EMISSION_REQ))

                                            // Keeps every row whose valor differs from the marker
                                            // text, in the original order, and only skips rows. If
                                            // 60 of the 100 fields hold the marker, 40 rows remain
                                            // and latitude is still first.
                                            var filtrado: MutableList<Dato>  = Datos.filter {
                                                it.valor != "Nulo/No soportado" }.toMutableList()

                                            // Looked up only when the record arrives, since the
                                            // view is created before any query finishes.
                                            mRecyclerView =
                                                    miVista.findViewById(R.id.rvDatosCongeladosList)
                                            // Tells the RecyclerView that changes to its items do
                                            // not change its own size.
                                            mRecyclerView.setHasFixedSize(true)
                                            mRecyclerView.layoutManager = LinearLayoutManager(context)
                                            try {
                                                // If context is null when this callback runs,
                                                // context!! throws and the catch below swallows it.
                                                // The adapter is then attached without being handed
                                                // filtrado.
                                                mAdapter.RecyclerAdapter(filtrado, context!!)
                                            } catch (npe: NullPointerException) {
                                                npe.printStackTrace()
                                            }
                                            mRecyclerView.adapter = mAdapter

                                            var bar = miVista.findViewById<ProgressBar>(R.id.progressBarDatosCongelados)
                                            // INVISIBLE keeps the bar's layout space, whereas GONE
                                            // would free it.
                                            bar.visibility = View.INVISIBLE

                                        }
                                                    }
                                        }
                                    }
                        }
                    }

        }catch (e: IllegalStateException) {
            // Only logged; miVista is still returned below.
            e.printStackTrace()
        }

        return miVista
    }
}
