/*
 * Shows summary figures for one recorded series of a vehicle diagnostic parameter (PID) received
 * through the launching intent: the highest reading, the mean and a fixed Spanish description.
 * onCreate reads the PID name, the date and time fields and the list of readings as strings. It
 * parses the readings into a running maximum and a sum, then appends a unit, chosen by PID name,
 * to both display texts. Whether the maximum text still equals the no-value message decides the
 * text color and whether the chart button is shown. The chart button passes the same five extras
 * unchanged to HistoricoGraficoActivity, and explicacion fills the description view apart from the
 * numbers.
 */
package aplicacion.android.carlos.login.activities

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.Button
import android.widget.TextView
import aplicacion.android.carlos.login.R
import java.util.ArrayList

/**
 * All the work happens once in onCreate; the fields below are assigned there and read later only
 * by the click listener, so nothing is recomputed afterwards.
 */
class HistoricoInfoActivity : AppCompatActivity() {

    /**
     * Holds the launching intent's extras and is assigned first, because the five values below are
     * copied out of it.
     */
    lateinit var bundle: Bundle
    /**
     * Selects the parsing branch, the unit suffix and the description text; every comparison
     * against it is exact, case-sensitive string equality.
     */
    lateinit var nombrePid: String
    /**
     * fecha, hora and horaFinal are never shown on this screen; they are read only so the chart
     * button can pass them on.
     */
    lateinit var fecha: String
    lateinit var hora: String
    lateinit var horaFinal: String
    /**
     * maximo starts below any reading and total at zero, and neither is reset. onCreate fills them
     * in a single pass over arrayListValores, so they describe exactly the series received in the
     * intent.
     */
    var maximo: Float = -Float.MAX_VALUE
    /**
     * Ends as either the text form of maximo with a unit appended or exactly noValorMaximo; the
     * later check compares its contents with that message, so the two outcomes must stay
     * distinguishable.
     */
    var maximoMostrar: String? = null
    /**
     * Computed once after the parsing loop; it stays 0.0 on every path that shows the no-value
     * message, since neither the PIDS branches nor the catch assign it.
     */
    var medio:Float=0.0F
    /**
     * Assigned alongside maximoMostrar in each branch, so the color decision, which looks only at
     * the maximum, also applies to this text.
     */
    var medioMostrar:String?=null
    /**
     * Used only as the numerator of medio; if a reading fails to parse, the partial sum is left
     * behind but never displayed.
     */
    var total: Float = 0.0F
    /**
     * Replaced in onCreate by the list from the intent before anything reads it, and that same
     * list is later handed to the chart screen.
     */
    var arrayListValores: ArrayList<String> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before any findViewById below, or those lookups find no views and
        // the calls made on them fail.
        setContentView(R.layout.activity_historico_info)

        //Capturo los datos del Intent
        bundle = intent.extras!!

        //Nombre del PID cargado
        nombrePid = bundle.getString("nombrePid")!!
        // Each extra is unwrapped with !!, so the intent must carry nombrePid, fecha, hora,
        // horaFinal and arrayListValores; a missing one throws a NullPointerException here before
        // anything is shown.
        fecha = bundle.getString("fecha")!!
        hora = bundle.getString("hora")!!
        horaFinal = bundle.getString("horaFinal")!!
        // The readings arrive as strings. They are parsed only in the numeric branch below, so
        // non-numeric entries pass silently for the PIDS names and are caught otherwise.
        arrayListValores = bundle.getStringArrayList("arrayListValores")!!

        // This message is both the shown text and the marker the check before the unit chains
        // compares against by content, so rewording it changes both consistently.
        val noValorMaximo="Este PID no tiene valor máximo"
        // Only noValorMaximo is ever compared, so the wording of this message has no effect on
        // color or button choice.
        val noValorMedio="Este PID no tiene valor medio"

        // The visibility change further down looks the button up again by the same id, so both
        // lookups act on this same view.
        val botonGrafica = findViewById<Button>(R.id.botonGrafica)
        // The listener is attached before the figures are computed, but it reads the fields only
        // when tapped, by which time onCreate has finished and they hold the intent's values.
        botonGrafica.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The explicit target class means this intent can open only
                // HistoricoGraficoActivity, which has to be declared in the app manifest for
                // startActivity to succeed.
                val intent = Intent(this@HistoricoInfoActivity, HistoricoGraficoActivity::class.java)
                intent.putExtra("nombrePid", nombrePid)
                intent.putExtra("fecha", fecha)
                intent.putExtra("hora", hora)
                intent.putExtra("horaFinal", horaFinal)
                // The raw string readings are forwarded, not the computed maximum or mean, under
                // the same key names they were received with.
                intent.putExtra("arrayListValores", arrayListValores)
                startActivity(intent)
            }
        })

        // Per their descriptions in explicacion, these three names list which PIDs are implemented
        // rather than measuring anything. Their readings are therefore never parsed or averaged,
        // and both texts get the no-value messages directly, as does an empty list. A new
        // non-measurement PID needs its own branch here, or the loop will try toFloat on its
        // readings and rely on the catch.
        if(nombrePid=="PIDS_A" || arrayListValores.isEmpty()){
            maximoMostrar=noValorMaximo
            medioMostrar=noValorMedio
        }
        else if(nombrePid=="PIDS_B"){
            maximoMostrar=noValorMaximo
            medioMostrar=noValorMedio
        }
        else if(nombrePid=="PIDS_C"){
            maximoMostrar=noValorMaximo
            medioMostrar=noValorMedio
        }
        else{
            // The try spans the whole loop and the mean, so one unparsable reading anywhere in the
            // list discards the figures for every reading, not just that one.
            try {
                //Recorro el vector de Strings para sacar los valores maximos
                for (valor in arrayListValores) {
                    // The running maximum starts below any reading, so the first reading always
                    // replaces it and sets maximoMostrar, even when every reading is zero or
                    // negative.
                    if (valor.toFloat() > maximo) {
                        // Parses the same string a second time; the result equals the value just
                        // compared, so maximo matches the test that admitted it.
                        maximo = valor.toFloat()
                        // Rewritten on each new maximum, so after the loop it holds the largest;
                        // for ["5", "12", "7"] it becomes "5.0", then "12.0", and stays there.
                        maximoMostrar=maximo.toString()
                    }
                    // Adds every reading, including those that did not raise the maximum; for
                    // ["5", "12", "7"] total goes 5.0, 17.0, 24.0.
                    total += valor.toFloat()
                }
                // This is float division. For ["10", "20", "30"] total is 60.0 and size is 3, so
                // medio is 20.0 and medioMostrar is "20.0"; maximoMostrar was set to "30.0" by the
                // loop. An empty list never reaches this branch.
                medio=total/arrayListValores.size
                // The Float.toString text is what is shown, so 24.0 / 3 gives "8.0" and a mean of
                // one third would show as "0.33333334".
                medioMostrar=medio.toString()
            } catch (e: NumberFormatException) {
                //Un valor no numerico (NO DATA) deja el PID sin maximo ni medio
                e.printStackTrace()
                // Overwrites any numeric text the loop already wrote, so a failure after the first
                // reading still ends with both messages.
                maximoMostrar=noValorMaximo
                medioMostrar=noValorMedio
            }
        }//FIN DEL ELSE

        // The description depends only on nombrePid, not on whether figures were found, so every
        // PID, including PIDS_A and unknown names, gets a text.
        explicacion(nombrePid)


        // Kotlin != compares string contents, so this is false on every path that assigned
        // noValorMaximo and true once the numeric branch has run to its end. The chart button is
        // made visible only inside this block; nothing in this file hides it, so in the no-value
        // case its visibility is whatever the layout declares.
        if(maximoMostrar != noValorMaximo){
            //Con valores se puede ver la grafica
            findViewById<Button>(R.id.botonGrafica).visibility = View.VISIBLE

            //Añado la unidad al valor maximo
            if(nombrePid=="ENGINE_LOAD"){
                // Each PID name matches at most one of these independent ifs. A name that matches
                // none, such as TIMING_ADVANCE or COMMANDED_EQUIV_RATIO, keeps its bare number.
                // For ENGINE_LOAD a maximum of 87.5 shows as "87.5 %".
                maximoMostrar = "$maximoMostrar %"
            }
            if(nombrePid=="COOLANT_TEMP"){
                // The template form used for ENGINE_LOAD and COOLANT_TEMP builds the same text as
                // the + concatenation used for the rest, for example "92.0 ºC".
                maximoMostrar = "$maximoMostrar ºC"
            }
            if(nombrePid=="SHORT_FUEL_TRIM_1"){
                // The four fuel trim names share the percent suffix, and a negative trim keeps its
                // sign, as in "-3.1 %".
                maximoMostrar = maximoMostrar +" %"
            }
            if(nombrePid=="LONG_FUEL_TRIM_1"){
                maximoMostrar = maximoMostrar +" %"
            }
            if(nombrePid=="SHORT_FUEL_TRIM_2"){
                maximoMostrar = maximoMostrar +" %"
            }
            if(nombrePid=="LONG_FUEL_TRIM_2"){
                maximoMostrar = maximoMostrar +" %"
            }
            if(nombrePid=="FUEL_PRESSURE"){
                // Most pressure names take KPa; EVAP_VAPOR_PRESSURE and EVAP_VAPOR_PRESSURE_ALT
                // are the two given Pa instead.
                maximoMostrar = maximoMostrar +" KPa"
            }
            if(nombrePid=="INTAKE_PRESSURE"){
                maximoMostrar = maximoMostrar +" KPa"
            }
            if(nombrePid=="RPM"){
                // The suffix follows the Float.toString text, so an RPM maximum of 3000 appears as
                // "3000.0 Rpm", decimal included.
                maximoMostrar = maximoMostrar +" Rpm"
            }
            if(nombrePid=="SPEED"){
                // SPEED gets Km/h, while DISTANCE_W_MIL and DISTANCE_SINCE_DTC_CLEAR get Km.
                maximoMostrar = maximoMostrar +" Km/h"
            }
            if(nombrePid=="INTAKE_TEMP"){
                maximoMostrar = maximoMostrar +" ºC"
            }
            if(nombrePid=="MAF"){
                maximoMostrar = maximoMostrar +" g/s"
            }
            if(nombrePid=="THROTTLE_POS"){
                maximoMostrar = maximoMostrar +" %"
            }
            if(nombrePid=="O2_B1S1"){
                // The eight O2_BxSy names all take V, as do the eight wide-range voltage names and
                // CONTROL_MODULE_VOLTAGE further down.
                maximoMostrar = maximoMostrar +" V"
            }
            if(nombrePid=="O2_B1S2"){
                maximoMostrar = maximoMostrar +" V"
            }
            if(nombrePid=="O2_B1S3"){
                maximoMostrar = maximoMostrar +" V"
            }
            if(nombrePid=="O2_B1S4"){
                maximoMostrar = maximoMostrar +" V"
            }
            if(nombrePid=="O2_B2S1"){
                maximoMostrar = maximoMostrar +" V"
            }
            if(nombrePid=="O2_B2S2"){
                maximoMostrar = maximoMostrar +" V"
            }
            if(nombrePid=="O2_B2S3"){
                maximoMostrar = maximoMostrar +" V"
            }
            if(nombrePid=="O2_B2S4"){
                maximoMostrar = maximoMostrar +" V"
            }
            if(nombrePid=="RUN_TIME"){
                // RUN_TIME is suffixed in seconds, while RUN_TIME_MIL and TIME_SINCE_DTC_CLEARED
                // below use min.
                maximoMostrar = maximoMostrar +" s"
            }
            if(nombrePid=="DISTANCE_W_MIL"){
                maximoMostrar = maximoMostrar +" Km"
            }
            if(nombrePid=="FUEL_RAIL_PRESSURE_VAC"){
                maximoMostrar = maximoMostrar +" KPa"
            }
            if(nombrePid=="FUEL_RAIL_PRESSURE_DIRECT"){
                maximoMostrar = maximoMostrar +" KPa"
            }
            if(nombrePid=="O2_S1_WR_VOLTAGE"){
                maximoMostrar = maximoMostrar +" V"
            }
            if(nombrePid=="O2_S2_WR_VOLTAGE"){
                maximoMostrar = maximoMostrar +" V"
            }
            if(nombrePid=="O2_S3_WR_VOLTAGE"){
                maximoMostrar = maximoMostrar +" V"
            }
            if(nombrePid=="O2_S4_WR_VOLTAGE"){
                maximoMostrar = maximoMostrar +" V"
            }
            if(nombrePid=="O2_S5_WR_VOLTAGE"){
                maximoMostrar = maximoMostrar +" V"
            }
            if(nombrePid=="O2_S6_WR_VOLTAGE"){
                maximoMostrar = maximoMostrar +" V"
            }
            if(nombrePid=="O2_S7_WR_VOLTAGE"){
                maximoMostrar = maximoMostrar +" V"
            }
            if(nombrePid=="O2_S8_WR_VOLTAGE"){
                maximoMostrar = maximoMostrar +" V"
            }
            if(nombrePid=="COMMANDED_EGR"){
                maximoMostrar = maximoMostrar +" %"
            }
            if(nombrePid=="EGR_ERROR"){
                maximoMostrar = maximoMostrar +" %"
            }
            if(nombrePid=="EVAPORATIVE_PURGE"){
                maximoMostrar = maximoMostrar +" %"
            }
            if(nombrePid=="FUEL_LEVEL"){
                maximoMostrar = maximoMostrar +" %"
            }
            if(nombrePid=="DISTANCE_SINCE_DTC_CLEAR"){
                maximoMostrar = maximoMostrar +" Km"
            }
            if(nombrePid=="EVAP_VAPOR_PRESSURE"){
                maximoMostrar = maximoMostrar +" Pa"
            }
            if(nombrePid=="BAROMETRIC_PRESSURE"){
                maximoMostrar = maximoMostrar +" KPa"
            }
            if(nombrePid=="O2_S1_WR_CURRENT"){
                // The eight wide-range current names take mA; the description texts in explicacion
                // are separate and are not consulted when picking this suffix.
                maximoMostrar = maximoMostrar +" mA"
            }
            if(nombrePid=="O2_S2_WR_CURRENT"){
                maximoMostrar = maximoMostrar +" mA"
            }
            if(nombrePid=="O2_S3_WR_CURRENT"){
                maximoMostrar = maximoMostrar +" mA"
            }
            if(nombrePid=="O2_S4_WR_CURRENT"){
                maximoMostrar = maximoMostrar +" mA"
            }
            if(nombrePid=="O2_S5_WR_CURRENT"){
                maximoMostrar = maximoMostrar +" mA"
            }
            if(nombrePid=="O2_S6_WR_CURRENT"){
                maximoMostrar = maximoMostrar +" mA"
            }
            if(nombrePid=="O2_S7_WR_CURRENT"){
                maximoMostrar = maximoMostrar +" mA"
            }
            if(nombrePid=="O2_S8_WR_CURRENT"){
                maximoMostrar = maximoMostrar +" mA"
            }
            if(nombrePid=="CATALYST_TEMP_B1S1"){
                // The four catalyst temperatures, like the coolant, intake, ambient and oil
                // temperatures, take ºC.
                maximoMostrar = maximoMostrar +" ºC"
            }
            if(nombrePid=="CATALYST_TEMP_B2S1"){
                maximoMostrar = maximoMostrar +" ºC"
            }
            if(nombrePid=="CATALYST_TEMP_B1S2"){
                maximoMostrar = maximoMostrar +" ºC"
            }
            if(nombrePid=="CATALYST_TEMP_B2S2"){
                maximoMostrar = maximoMostrar +" ºC"
            }
            if(nombrePid=="CONTROL_MODULE_VOLTAGE"){
                maximoMostrar = maximoMostrar +" V"
            }
            if(nombrePid=="ABSOLUTE_LOAD"){
                maximoMostrar = maximoMostrar +" %"
            }
            if(nombrePid=="RELATIVE_THROTTLE_POS"){
                maximoMostrar = maximoMostrar +" %"
            }
            if(nombrePid=="AMBIANT_AIR_TEMP"){
                maximoMostrar = maximoMostrar +" ºC"
            }
            if(nombrePid=="THROTTLE_POS_B"){
                maximoMostrar = maximoMostrar +" %"
            }
            if(nombrePid=="THROTTLE_POS_C"){
                maximoMostrar = maximoMostrar +" %"
            }
            if(nombrePid=="ACCELERATOR_POS_D"){
                maximoMostrar = maximoMostrar +" %"
            }
            if(nombrePid=="ACCELERATOR_POS_E"){
                maximoMostrar = maximoMostrar +" %"
            }
            if(nombrePid=="ACCELERATOR_POS_F"){
                maximoMostrar = maximoMostrar +" %"
            }
            if(nombrePid=="THROTTLE_ACTUATOR"){
                maximoMostrar = maximoMostrar +" %"
            }
            if(nombrePid=="RUN_TIME_MIL"){
                maximoMostrar = maximoMostrar +" min"
            }
            if(nombrePid=="TIME_SINCE_DTC_CLEARED"){
                maximoMostrar = maximoMostrar +" min"
            }
            if(nombrePid=="MAX_MAF"){
                maximoMostrar = maximoMostrar +" g/s"
            }
            if(nombrePid=="ETHANOL_PERCENT"){
                maximoMostrar = maximoMostrar +" %"
            }
            if(nombrePid=="EVAP_VAPOR_PRESSURE_ABS"){
                maximoMostrar = maximoMostrar +" KPa"
            }
            if(nombrePid=="EVAP_VAPOR_PRESSURE_ALT"){
                maximoMostrar = maximoMostrar +" Pa"
            }
            if(nombrePid=="SHORT_O2_TRIM_B1"){
                maximoMostrar = maximoMostrar +" %"
            }
            if(nombrePid=="LONG_O2_TRIM_B1"){
                maximoMostrar = maximoMostrar +" %"
            }
            if(nombrePid=="SHORT_O2_TRIM_B2"){
                maximoMostrar = maximoMostrar +" %"
            }
            if(nombrePid=="LONG_O2_TRIM_B2"){
                maximoMostrar = maximoMostrar +" %"
            }
            if(nombrePid=="FUEL_RAIL_PRESSURE_ABS"){
                maximoMostrar = maximoMostrar +" KPa"
            }
            if(nombrePid=="RELATIVE_ACCEL_POS"){
                maximoMostrar = maximoMostrar +" %"
            }
            if(nombrePid=="HYBRID_BATTERY_REMAINING"){
                maximoMostrar = maximoMostrar +" %"
            }
            if(nombrePid=="OIL_TEMP"){
                maximoMostrar = maximoMostrar +" ºC"
            }
            if(nombrePid=="FUEL_INJECT_TIMING"){
                // FUEL_INJECT_TIMING is the only name given a bare degree sign, producing text
                // such as "5.0 º".
                maximoMostrar = maximoMostrar +" º"
            }
            if(nombrePid=="FUEL_RATE"){
                // FUEL_RATE is the last maximum case; a name known to explicacion but absent here
                // shows its maximum with no unit.
                maximoMostrar = maximoMostrar +" L/h"
            }

            /////////////////MOSTRAR EL MEDIO/////////////////
            if(nombrePid=="ENGINE_LOAD"){
                // This second chain repeats the first name by name for the mean, so a PID added to
                // one must be added to the other with the same unit, or the two lines show
                // different units.
                medioMostrar = "$medioMostrar %"
            }
            if(nombrePid=="COOLANT_TEMP"){
                // For COOLANT_TEMP a mean of 85.25 becomes "85.25 ºC", beside a maximum with the
                // same suffix.
                medioMostrar = "$medioMostrar ºC"
            }
            if(nombrePid=="SHORT_FUEL_TRIM_1"){
                medioMostrar = medioMostrar +" %"
            }
            if(nombrePid=="LONG_FUEL_TRIM_1"){
                medioMostrar = medioMostrar +" %"
            }
            if(nombrePid=="SHORT_FUEL_TRIM_2"){
                medioMostrar = medioMostrar +" %"
            }
            if(nombrePid=="LONG_FUEL_TRIM_2"){
                medioMostrar = medioMostrar +" %"
            }
            if(nombrePid=="FUEL_PRESSURE"){
                medioMostrar = medioMostrar +" KPa"
            }
            if(nombrePid=="INTAKE_PRESSURE"){
                medioMostrar = medioMostrar +" KPa"
            }
            if(nombrePid=="RPM"){
                // medioMostrar holds the numeric text here rather than the message, because this
                // block is reached only after the numeric branch assigned the mean's text.
                medioMostrar = medioMostrar +" Rpm"
            }
            if(nombrePid=="SPEED"){
                medioMostrar = medioMostrar +" Km/h"
            }
            if(nombrePid=="INTAKE_TEMP"){
                medioMostrar = medioMostrar +" ºC"
            }
            if(nombrePid=="MAF"){
                medioMostrar = medioMostrar +" g/s"
            }
            if(nombrePid=="THROTTLE_POS"){
                medioMostrar = medioMostrar +" %"
            }
            if(nombrePid=="O2_B1S1"){
                medioMostrar = medioMostrar +" V"
            }
            if(nombrePid=="O2_B1S2"){
                medioMostrar = medioMostrar +" V"
            }
            if(nombrePid=="O2_B1S3"){
                medioMostrar = medioMostrar +" V"
            }
            if(nombrePid=="O2_B1S4"){
                medioMostrar = medioMostrar +" V"
            }
            if(nombrePid=="O2_B2S1"){
                medioMostrar = medioMostrar +" V"
            }
            if(nombrePid=="O2_B2S2"){
                medioMostrar = medioMostrar +" V"
            }
            if(nombrePid=="O2_B2S3"){
                medioMostrar = medioMostrar +" V"
            }
            if(nombrePid=="O2_B2S4"){
                medioMostrar = medioMostrar +" V"
            }
            if(nombrePid=="RUN_TIME"){
                // RUN_TIME's mean uses seconds, matching the suffix given to its maximum.
                medioMostrar = medioMostrar +" s"
            }
            if(nombrePid=="DISTANCE_W_MIL"){
                medioMostrar = medioMostrar +" Km"
            }
            if(nombrePid=="FUEL_RAIL_PRESSURE_VAC"){
                medioMostrar = medioMostrar +" KPa"
            }
            if(nombrePid=="FUEL_RAIL_PRESSURE_DIRECT"){
                medioMostrar = medioMostrar +" KPa"
            }
            if(nombrePid=="O2_S1_WR_VOLTAGE"){
                medioMostrar = medioMostrar +" V"
            }
            if(nombrePid=="O2_S2_WR_VOLTAGE"){
                medioMostrar = medioMostrar +" V"
            }
            if(nombrePid=="O2_S3_WR_VOLTAGE"){
                medioMostrar = medioMostrar +" V"
            }
            if(nombrePid=="O2_S4_WR_VOLTAGE"){
                medioMostrar = medioMostrar +" V"
            }
            if(nombrePid=="O2_S5_WR_VOLTAGE"){
                medioMostrar = medioMostrar +" V"
            }
            if(nombrePid=="O2_S6_WR_VOLTAGE"){
                medioMostrar = medioMostrar +" V"
            }
            if(nombrePid=="O2_S7_WR_VOLTAGE"){
                medioMostrar = medioMostrar +" V"
            }
            if(nombrePid=="O2_S8_WR_VOLTAGE"){
                medioMostrar = medioMostrar +" V"
            }
            if(nombrePid=="COMMANDED_EGR"){
                medioMostrar = medioMostrar +" %"
            }
            if(nombrePid=="EGR_ERROR"){
                medioMostrar = medioMostrar +" %"
            }
            if(nombrePid=="EVAPORATIVE_PURGE"){
                medioMostrar = medioMostrar +" %"
            }
            if(nombrePid=="FUEL_LEVEL"){
                medioMostrar = medioMostrar +" %"
            }
            if(nombrePid=="DISTANCE_SINCE_DTC_CLEAR"){
                medioMostrar = medioMostrar +" Km"
            }
            if(nombrePid=="EVAP_VAPOR_PRESSURE"){
                medioMostrar = medioMostrar +" Pa"
            }
            if(nombrePid=="BAROMETRIC_PRESSURE"){
                medioMostrar = medioMostrar +" KPa"
            }
            if(nombrePid=="O2_S1_WR_CURRENT"){
                medioMostrar = medioMostrar +" mA"
            }
            if(nombrePid=="O2_S2_WR_CURRENT"){
                medioMostrar = medioMostrar +" mA"
            }
            if(nombrePid=="O2_S3_WR_CURRENT"){
                medioMostrar = medioMostrar +" mA"
            }
            if(nombrePid=="O2_S4_WR_CURRENT"){
                medioMostrar = medioMostrar +" mA"
            }
            if(nombrePid=="O2_S5_WR_CURRENT"){
                medioMostrar = medioMostrar +" mA"
            }
            if(nombrePid=="O2_S6_WR_CURRENT"){
                medioMostrar = medioMostrar +" mA"
            }
            if(nombrePid=="O2_S7_WR_CURRENT"){
                medioMostrar = medioMostrar +" mA"
            }
            if(nombrePid=="O2_S8_WR_CURRENT"){
                medioMostrar = medioMostrar +" mA"
            }
            if(nombrePid=="CATALYST_TEMP_B1S1"){
                medioMostrar = medioMostrar +" ºC"
            }
            if(nombrePid=="CATALYST_TEMP_B2S1"){
                medioMostrar = medioMostrar +" ºC"
            }
            if(nombrePid=="CATALYST_TEMP_B1S2"){
                medioMostrar = medioMostrar +" ºC"
            }
            if(nombrePid=="CATALYST_TEMP_B2S2"){
                medioMostrar = medioMostrar +" ºC"
            }
            if(nombrePid=="CONTROL_MODULE_VOLTAGE"){
                medioMostrar = medioMostrar +" V"
            }
            if(nombrePid=="ABSOLUTE_LOAD"){
                medioMostrar = medioMostrar +" %"
            }
            if(nombrePid=="RELATIVE_THROTTLE_POS"){
                medioMostrar = medioMostrar +" %"
            }
            if(nombrePid=="AMBIANT_AIR_TEMP"){
                // AMBIANT_AIR_TEMP is matched with that exact spelling, the same as in the maximum
                // chain and in explicacion, so all three lookups agree.
                medioMostrar = medioMostrar +" ºC"
            }
            if(nombrePid=="THROTTLE_POS_B"){
                medioMostrar = medioMostrar +" %"
            }
            if(nombrePid=="THROTTLE_POS_C"){
                medioMostrar = medioMostrar +" %"
            }
            if(nombrePid=="ACCELERATOR_POS_D"){
                medioMostrar = medioMostrar +" %"
            }
            if(nombrePid=="ACCELERATOR_POS_E"){
                medioMostrar = medioMostrar +" %"
            }
            if(nombrePid=="ACCELERATOR_POS_F"){
                medioMostrar = medioMostrar +" %"
            }
            if(nombrePid=="THROTTLE_ACTUATOR"){
                medioMostrar = medioMostrar +" %"
            }
            if(nombrePid=="RUN_TIME_MIL"){
                medioMostrar = medioMostrar +" min"
            }
            if(nombrePid=="TIME_SINCE_DTC_CLEARED"){
                medioMostrar = medioMostrar +" min"
            }
            if(nombrePid=="MAX_MAF"){
                medioMostrar = medioMostrar +" g/s"
            }
            if(nombrePid=="ETHANOL_PERCENT"){
                medioMostrar = medioMostrar +" %"
            }
            if(nombrePid=="EVAP_VAPOR_PRESSURE_ABS"){
                medioMostrar = medioMostrar +" KPa"
            }
            if(nombrePid=="EVAP_VAPOR_PRESSURE_ALT"){
                medioMostrar = medioMostrar +" Pa"
            }
            if(nombrePid=="SHORT_O2_TRIM_B1"){
                medioMostrar = medioMostrar +" %"
            }
            if(nombrePid=="LONG_O2_TRIM_B1"){
                medioMostrar = medioMostrar +" %"
            }
            if(nombrePid=="SHORT_O2_TRIM_B2"){
                medioMostrar = medioMostrar +" %"
            }
            if(nombrePid=="LONG_O2_TRIM_B2"){
                medioMostrar = medioMostrar +" %"
            }
            if(nombrePid=="FUEL_RAIL_PRESSURE_ABS"){
                medioMostrar = medioMostrar +" KPa"
            }
            if(nombrePid=="RELATIVE_ACCEL_POS"){
                medioMostrar = medioMostrar +" %"
            }
            if(nombrePid=="HYBRID_BATTERY_REMAINING"){
                medioMostrar = medioMostrar +" %"
            }
            if(nombrePid=="OIL_TEMP"){
                medioMostrar = medioMostrar +" ºC"
            }
            if(nombrePid=="FUEL_INJECT_TIMING"){
                medioMostrar = medioMostrar +" º"
            }
            if(nombrePid=="FUEL_RATE"){
                // Last mean case; a name without a case here leaves medioMostrar as the plain
                // Float.toString text.
                medioMostrar = medioMostrar +" L/h"
            }

            //Pongo de color azul los valores maximos y medios
            findViewById<TextView>(R.id.textViewMaximo).setTextColor(Color.parseColor("#0000FF"))
            // Color.parseColor reads "#RRGGBB", so "#0000FF" is opaque blue; it is applied to both
            // views whether or not the PID received a unit.
            findViewById<TextView>(R.id.textViewMedio).setTextColor(Color.parseColor("#0000FF"))
        }
        else{
            //Si no hay valor máximo la informacion es roja
            findViewById<TextView>(R.id.textViewMaximo).setTextColor(Color.parseColor("#FF0000"))
            // "#FF0000" is opaque red and marks both the maximum and mean views as holding the
            // no-value messages.
            findViewById<TextView>(R.id.textViewMedio).setTextColor(Color.parseColor("#FF0000"))
        }

        // Both views are filled last, after units and colors are settled, so the text shown is
        // either the fully suffixed string or the message.
        findViewById<TextView>(R.id.textViewMaximo).setText(maximoMostrar)
        // Because the color was chosen from the maximum alone, this view's color follows that
        // result too.
        findViewById<TextView>(R.id.textViewMedio).setText(medioMostrar)

    }//FIN DEL ONCREATE


    //Funcion que me muestra la explicación del PID
    fun explicacion(nombrePid: String){
        //explicacion de cada variable
        val explicacion = when (nombrePid) {
            "EVAP_VAPOR_PRESSURE_ABS" -> "Presión absoluta del vapor del sistema de evaporación"
            "EVAP_VAPOR_PRESSURE_ALT" -> "Presión del vapor del sistema de evaporación"
            "FUEL_RAIL_PRESSURE_ABS" -> "Presión absoluta del tren de combustible"
            "FUEL_RAIL_PRESSURE_VAC" -> "Presión del tren de combustible, relativa al colector de vacío"
            "O2_SENSORS" -> "Presencia de sensores de oxígeno (en 2 bancos)"
            "O2_S1_WR_CURRENT" -> "Sensor de oxígeno 1\nAB: Relación equivalente de combustible - aire\nCD: Actual"
            "O2_S2_WR_CURRENT" -> "Sensor de oxígeno 2\nAB: Relación equivalente de combustible - aire\nCD: Actual"
            "O2_S3_WR_CURRENT" -> "Sensor de oxígeno 3\nAB: Relación equivalente de combustible - aire\nCD: Actual"
            "O2_S4_WR_CURRENT" -> "Sensor de oxígeno 4\nAB: Relación equivalente de combustible - aire\nCD: Actual"
            "O2_S5_WR_CURRENT" -> "Sensor de oxígeno 5\nAB: Relación equivalente de combustible - aire\nCD: Actual"
            "O2_S6_WR_CURRENT" -> "Sensor de oxígeno 6\nAB: Relación equivalente de combustible - aire\nCD: Actual"
            "O2_S7_WR_CURRENT" -> "Sensor de oxígeno 7\nAB: Relación equivalente de combustible - aire\nCD: Actual"
            "O2_S8_WR_CURRENT" -> "Sensor de oxígeno 8\nAB: Relación equivalente de combustible - aire\nCD: Actual"
            "O2_S1_WR_VOLTAGE" -> "Sensor de oxígeno 1\nAB: Relación equivalente de combustible - aire\nCD: Voltaje"
            "O2_S2_WR_VOLTAGE" -> "Sensor de oxígeno 2\nAB: Relación equivalente de combustible - aire\nCD: Voltaje"
            "O2_S3_WR_VOLTAGE" -> "Sensor de oxígeno 3\nAB: Relación equivalente de combustible - aire\nCD: Voltaje"
            "O2_S4_WR_VOLTAGE" -> "Sensor de oxígeno 4\nAB: Relación equivalente de combustible - aire\nCD: Voltaje"
            "O2_S5_WR_VOLTAGE" -> "Sensor de oxígeno 5\nAB: Relación equivalente de combustible - aire\nCD: Voltaje"
            "O2_S6_WR_VOLTAGE" -> "Sensor de oxígeno 6\nAB: Relación equivalente de combustible - aire\nCD: Voltaje"
            "O2_S7_WR_VOLTAGE" -> "Sensor de oxígeno 7\nAB: Relación equivalente de combustible - aire\nCD: Voltaje"
            "O2_S8_WR_VOLTAGE" -> "Sensor de oxígeno 8\nAB: Relación equivalente de combustible - aire\nCD: Voltaje"
            "ABSOLUTE_LOAD" -> "Valor absoluto de carga"
            "PIDS_A" -> "PIDs implementados [01 - 20]"
            "PIDS_B" -> "PID implementados [21 - 40]"
            "PIDS_C" -> "PID implementados [41 - 60]"
            "SHORT_FUEL_TRIM_1" -> "Ajuste de combustible a corto plazo—Banco 1"
            "SHORT_FUEL_TRIM_2" -> "Ajuste de combustible a corto plazo—Banco 2"
            "LONG_FUEL_TRIM_1" -> "Ajuste de combustible a largo plazo—Banco 1"
            "LONG_FUEL_TRIM_2" -> "Ajuste de combustible a largo plazo—Banco 2"
            "WARMUPS_SINCE_DTC_CLEAR" -> "Cantidad de calentamientos desde que se borraron los fallas"
            "COMMANDED_EQUIV_RATIO" -> "Relación equivaliente comandada de combustible - aire"
            "DISTANCE_W_MIL" -> "Distancia recorrida con la luz indicadora de falla (Malfunction Indicator Lamp, MIL) encendida"
            "OIL_TEMP" -> "Temperatura del aceite del motor"
            "AUX_INPUT_STATUS" -> "Estado de las entradas auxiliares"
            "O2_B1S1" -> "Sensor de oxígeno 1\nA: Voltaje\nB: Ajuste de combustible a corto plazo"
            "O2_B1S2" -> "Sensor de oxígeno 2\nA: Voltaje\nB: Ajuste de combustible a corto plazo"
            "O2_B1S3" -> "Sensor de oxígeno 3\nA: Voltaje\nB: Ajuste de combustible a corto plazo"
            "O2_B1S4" -> "Sensor de oxígeno 4\nA: Voltaje\nB: Ajuste de combustible a corto plazo"
            "O2_B2S1" -> "Sensor de oxígeno 5\nA: Voltaje\nB: Ajuste de combustible a corto plazo"
            "O2_B2S2" -> "Sensor de oxígeno 6\nA: Voltaje\nB: Ajuste de combustible a corto plazo"
            "O2_B2S3" -> "Sensor de oxígeno 7\nA: Voltaje\nB: Ajuste de combustible a corto plazo"
            "O2_B2S4" -> "Sensor de oxígeno 8\nA: Voltaje\nB: Ajuste de combustible a corto plazo"
            "STATUS_DTC_count" -> "Número de DTCs lanzados"
            "CONTROL_MODULE_VOLTAGE" -> "Voltaje del módulo de control"
            "ETHANOL_PERCENT" -> "Porcentaje de combustible Ethanol"
            "HYBRID_BATTERY_REMAINING" -> "Tiempo de vida del banco de baterías híbridas"
            "EVAP_VAPOR_PRESSURE" -> "Presión de vapor del sistema evaporativo"
            "FUEL_RAIL_PRESSURE_DIRECT" -> "Presión del medidor del tren de combustible (Diesel o inyección directa de gasolina)"
            "AIR_STATUS" -> "Estado del aire secundario controlado"
            "ACCELERATOR_POS_D" -> "Posición del pedal acelerador D"
            "ACCELERATOR_POS_E" -> "Posición del pedal acelerador E"
            "ACCELERATOR_POS_F" -> "Posición del pedal acelerador F"
            "FUEL_RATE" -> "Velocidad del combustible del motor"
            "FUEL_TYPE" -> "Tipo de combustible"
            "FUEL_STATUS" -> "Estado del sistema de combustible"
            "CATALYST_TEMP_B1S1" -> "Temperatura del catalizador: Banco 1, Sensor 1"
            "CATALYST_TEMP_B1S2" -> "Temperatura del catalizador: Banco 1, Sensor 2"
            "CATALYST_TEMP_B2S1" -> "Temperatura del catalizador: Banco 2, Sensor 1"
            "CATALYST_TEMP_B2S2" -> "Temperatura del catalizador: Banco 2, Sensor 2"
            "COMMANDED_EGR" -> "EGR comandado"
            "INTAKE_TEMP" -> "Temperatura del aire del colector de admisión"
            "EMISSION_REQ" -> "Requisitos de emisiones para los que el vehículo fue diseñado"
            "TIMING_ADVANCE" -> "Avance del tiempo"
            "ENGINE_LOAD" -> "Carga calculada del motor"
            "MAF" -> "Velocidad del flujo del aire MAF"
            "RPM" -> "RPM del motor"
            "O2_SENSORS_ALT" -> "Sensores de oxígenos presentes en el banco 2"
            "STATUS_DRIVE_CYCLE" -> "Estado de los monitores en este ciclo de manejo"
            "SPEED" -> "Velocidad del vehículo"
            "INTAKE_PRESSURE" -> "Presión absoluta del colector de admisión"
            "EVAPORATIVE_PURGE" -> "Purga evaporativa comandada"
            "THROTTLE_ACTUATOR" -> "Actuador comandando del acelerador"
            "MAX_VALUES" -> "Valor máximo de la relación de equivalencia de combustible - aire, voltaje del sensor de oxígenos, corriente del sensor de oxígenos y presión absoluta del colector de entrada"
            "RUN_TIME_MIL" -> "Tiempo transcurrido con MIL encendido"
            "AMBIANT_AIR_TEMP" -> "Temperatura del aire ambiental"
            "SHORT_O2_TRIM_B1" -> "Ajuste del sensor de oxígeno secundario de plazo corto. A: banco 1. B: banco 3"
            "SHORT_O2_TRIM_B2" -> "Ajuste del sensor de oxígeno secundario de plazo corto. A: banco 2. B: banco 4"
            "LONG_O2_TRIM_B1" -> "Ajuste del sensor de oxígeno secundario de plazo largo. A: banco 1. B: banco 3"
            "LONG_O2_TRIM_B2" -> "Ajuste del sensor de oxígeno secundario de plazo largo. A: banco 2. B: banco 4"
            "RELATIVE_ACCEL_POS" -> "Posición relativa del pedal del acelerador"
            "FUEL_INJECT_TIMING" -> "Sincronización de la inyección de combustible"
            "THROTTLE_POS_B" -> "Posición absoluta del acelerador B"
            "THROTTLE_POS_C" -> "Posición absoluta del acelerador C"
            "FREEZE_DTC" -> "Almacena los códigos de fallas de diagnóstico DTC de un evento"
            "RELATIVE_THROTTLE_POS" -> "Posición relativa del acelerador"
            "STATUS_MIL" -> "Comprobación si el motor está encendido"
            "DISTANCE_SINCE_DTC_CLEAR" -> "Distancia recorrida desde que se borraron los fallas"
            "BAROMETRIC_PRESSURE" -> "Presión barométrica absoluta"
            "TIME_SINCE_DTC_CLEARED" -> "Tiempo transcurrido desde que se borraron los códigops de fallas"
            "FUEL_PRESSURE" -> "Presión del combustible"
            "MAX_MAF" -> "Valor máximo de la velocidad de flujo de aire del sensor de flujo de aire masivo"
            "EGR_ERROR" -> "falla EGR"
            "THROTTLE_POS" -> "Posición del acelerador"
            "RUN_TIME" -> "Tiempo desde que se puso en marcha el motor"
            "FUEL_LEVEL" -> "Nivel de entrada del tanque de combustible"
            "STATUS_ignition_type" -> "Chispa (spark) o Compresión (compression)"
            "COOLANT_TEMP" -> "Temperatura del líquido de enfriamiento del motor"
            "OBD_COMPLIANCE" -> "Estándar OBD implementado en este vehículo"
            else -> "Nulo"
        }

        // The text comes from an exact, case-sensitive when, so mixed-case keys such as
        // STATUS_DTC_count and STATUS_ignition_type must arrive spelled exactly that way; any
        // other name shows "Nulo". Several names here, such as FUEL_STATUS or OBD_COMPLIANCE, have
        // no unit case in onCreate, so their figures appear as bare numbers if their readings
        // parse.
        findViewById<TextView>(R.id.textViewExplicacion).setText(explicacion)
    }
}//FIN DE LA CLASE
