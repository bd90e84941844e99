/*
 * Shows EnviarHoraFecha entries as name and hour rows and opens HistoricoNombrePidActivity for the
 * tapped entry. The caller must call HoraRecyclerAdapter(datos, context) before rows are bound.
 * The stored context is handed to each ViewHolder on bind, and the click listener uses it to start
 * the activity. The row reuses the date list's item_fecha_hora_list layout and its view ids, with
 * the hour shown in the value slot.
 */
package aplicacion.android.carlos.login.adapter

import android.content.Context
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import aplicacion.android.carlos.login.Class.EnviarHoraFecha
import aplicacion.android.carlos.login.R
import aplicacion.android.carlos.login.activities.HistoricoNombrePidActivity

class HoraRecyclerAdapter : RecyclerView.Adapter<HoraRecyclerAdapter.ViewHolder>() {

    /**
     * Empty at first, so the list shows nothing until the setter method supplies data.
     */
    var datos: List<EnviarHoraFecha> = ArrayList()

    // Sets the adapter's data and context after construction
    fun HoraRecyclerAdapter( datos:List<EnviarHoraFecha>,  context: Context){
        this.datos = datos
        this.context = context
    }


    class ViewHolder (view: View): RecyclerView.ViewHolder(view){
            val horaNombre = view.findViewById(R.id.nombreFechaHora) as TextView
            val horaValor = view.findViewById(R.id.valorFechaHora) as TextView

            fun bind(dato:EnviarHoraFecha, context: Context){
                horaNombre.text = dato.nombre
                horaValor.text = dato.hora
                itemView.setOnClickListener(object: View.OnClickListener{
                    override fun onClick(it: View?) {
                        val activity = Intent(context, HistoricoNombrePidActivity::class.java)
                        activity.putExtra("hora", dato.hora)
                        // The date goes along with the hour, so the opened activity receives both
                        // the "hora" and the "fecha" keys.
                        activity.putExtra("fecha", dato.fecha)
                        context.startActivity(activity)
                    }
                })
            }
    }

    /**
     * Must be assigned before the first onBindViewHolder call; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var context: Context

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = datos[position]
        holder.bind(item, context)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val view = layoutInflater.inflate(R.layout.item_fecha_hora_list, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return datos.size
    }

}
