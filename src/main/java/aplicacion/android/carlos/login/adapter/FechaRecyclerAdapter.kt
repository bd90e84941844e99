/*
 * Shows EnviarFecha entries as name and date rows and opens HistoricoFechaHoraActivity when a row
 * is tapped. The caller creates the adapter and then calls FechaRecyclerAdapter(datos, context)
 * before the RecyclerView binds any rows. onBindViewHolder passes that stored context to each
 * ViewHolder, whose click listener uses it to start the activity. The tapped entry's fecha travels
 * as the "fecha" extra.
 */
package aplicacion.android.carlos.login.adapter

import android.content.Context
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import aplicacion.android.carlos.login.Class.EnviarFecha
import aplicacion.android.carlos.login.R
import aplicacion.android.carlos.login.activities.HistoricoFechaHoraActivity

class FechaRecyclerAdapter : RecyclerView.Adapter<FechaRecyclerAdapter.ViewHolder>() {

    /**
     * Starts as an empty list, so getItemCount returns 0 and no row is bound until the list is
     * replaced.
     */
    var datos: List<EnviarFecha> = ArrayList()

    // Sets the adapter's data and context after construction
    fun FechaRecyclerAdapter( datos:List<EnviarFecha>,  context: Context){
        this.datos = datos
        this.context = context
    }


    class ViewHolder (view: View): RecyclerView.ViewHolder(view){
            val fechaNombre = view.findViewById(R.id.nombreFechaHora) as TextView
            val fechaValor = view.findViewById(R.id.valorFechaHora) as TextView

            fun bind(dato:EnviarFecha, context: Context){
                fechaNombre.text = dato.nombre
                fechaValor.text = dato.fecha
                // The listener is set again on every bind, so a recycled row always opens the
                // entry it currently shows.
                itemView.setOnClickListener(object:View.OnClickListener{
                    override fun onClick(it: View?) {
                        val activity = Intent(context, HistoricoFechaHoraActivity::class.java)
                        activity.putExtra("fecha", dato.fecha)
                        context.startActivity(activity)
                    }
                })
            }
    }

    /**
     * Read in onBindViewHolder; if a row is bound before it is set, Kotlin throws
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
