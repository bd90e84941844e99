/*
 * Lists Nombre entries by their nombreReal and opens HistoricoValoresActivity for the tapped one.
 * The caller sets the data and context through NombreRecyclerAdapter(datos, context) before
 * binding. Each bind passes the stored context to the ViewHolder so that its click listener can
 * start the activity. The four fields nombrePid, fecha, hora and horaFinal are forwarded as
 * extras.
 */
package aplicacion.android.carlos.login.adapter

import android.content.Context
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import aplicacion.android.carlos.login.Class.Nombre
import aplicacion.android.carlos.login.R
import aplicacion.android.carlos.login.activities.HistoricoValoresActivity

class NombreRecyclerAdapter : RecyclerView.Adapter<NombreRecyclerAdapter.ViewHolder>() {

    /**
     * Empty until replaced, giving a count of 0.
     */
    var datos: List<Nombre> = ArrayList()

    // Sets the adapter's data and context after construction
    fun NombreRecyclerAdapter( datos:List<Nombre>,  context: Context){
        this.datos = datos
        this.context = context
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val NombreReal = view.findViewById(R.id.nombreReal) as TextView

        fun bind(dato:Nombre, context: Context){
            NombreReal.text = dato.nombreReal
            // The listener is reattached on each bind, so a recycled row sends the extras of its
            // current entry, not those of an earlier one.
            itemView.setOnClickListener(object: View.OnClickListener{
                override fun onClick(it: View?) {
                    val activity = Intent(context, HistoricoValoresActivity::class.java)

                    // The extra keys match the Nombre field names; the receiving activity must
                    // read these exact strings.
                    activity.putExtra("nombrePid", dato.nombrePid )
                    activity.putExtra("fecha", dato.fecha)
                    activity.putExtra("hora", dato.hora)
                    activity.putExtra("horaFinal", dato.horaFinal)

                    context.startActivity(activity)
                }
            })
        }
    }

    /**
     * Lateinit: binding before the setter runs throws UninitializedPropertyAccessException.
     */
    lateinit var context: Context

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = datos[position]
        holder.bind(item, context)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val view = layoutInflater.inflate(R.layout.item_nombre_pids_list, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return datos.size
    }
}
