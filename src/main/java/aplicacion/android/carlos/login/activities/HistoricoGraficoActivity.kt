/*
 * Plots a list of numeric readings passed in the launching intent as a single line chart. It
 * requires five extras: the series name, the date, the start and end times, and the values as
 * strings. Values are placed on the x axis by their position in the list. The series name labels
 * the legend, and the date and time range form the chart description.
 */
package aplicacion.android.carlos.login.activities

import android.graphics.Color
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import aplicacion.android.carlos.login.R
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet

class HistoricoGraficoActivity : AppCompatActivity() {

    lateinit var fecha: String
    lateinit var hora: String
    lateinit var horaFinal: String
    lateinit var bundle: Bundle
    lateinit var nombrePid: String
    var arrayListValores: ArrayList<String> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_historico_grafico)

        // Every extra read below is required, and a missing one throws before the chart is built.
        bundle = intent.extras!!
        nombrePid = bundle.getString("nombrePid")!!
        fecha = bundle.getString("fecha")!!
        hora = bundle.getString("hora")!!
        horaFinal = bundle.getString("horaFinal")!!

        arrayListValores =bundle.getStringArrayList("arrayListValores")!!

        val mChart = findViewById<LineChart>(R.id.lineChart)
        val entries = ArrayList<Entry>()
        mChart.setPinchZoom(true)
        // The x coordinate is the reading's index, so ["3.5", "4"] becomes the points (0, 3.5) and
        // (1, 4).
        var i = 0f
        for (valor in arrayListValores) {
            // A value that is not a valid number throws NumberFormatException here.
            entries.add(Entry(i, valor.toFloat()))
            i++
        }

        // The series name becomes this dataset's legend label.
        val dataSet = LineDataSet(entries, nombrePid)
        dataSet.lineWidth = 3f
        dataSet.valueTextSize = 10f
        dataSet.valueTextColor = Color.RED
        dataSet.isHighlightEnabled = true
        dataSet.highLightColor = Color.GREEN


        val legend = mChart.legend
        legend.textColor = Color.RED
        legend.textSize = 18f
        legend.position = Legend.LegendPosition.BELOW_CHART_CENTER
        legend.form = Legend.LegendForm.CIRCLE

        // The chart's data holds exactly one dataset.
        val dataSets = ArrayList<ILineDataSet>()
        dataSets.add(dataSet)
        val dato = LineData(dataSets)
        mChart.data = dato



        var descripcion = mChart.description
        // The description reads as the date, a gap, then "hora - horaFinal".
        descripcion.text = fecha + "               " + hora + " - " + horaFinal+ "       "
        descripcion = mChart.description
        descripcion.textSize = 12f


    }



}
