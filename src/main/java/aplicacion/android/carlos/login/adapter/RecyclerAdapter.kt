/*
 * Shows Dato entries as display-only rows with a name and a value, using the item_pids_list
 * layout. Data and context are supplied through RecyclerAdapter(datos, context). onBindViewHolder
 * then copies each entry's nombre and valor into its row.
 */
package aplicacion.android.carlos.login.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import aplicacion.android.carlos.login.Class.Dato
import aplicacion.android.carlos.login.R

class RecyclerAdapter : RecyclerView.Adapter<RecyclerAdapter.ViewHolder>() {

    /**
     * Starts empty, so the list shows no rows until the setter method assigns real data.
     */
    var datos: List<Dato> = ArrayList()

    // Sets the adapter's data and context after construction
    fun RecyclerAdapter( datos:List<Dato>,  context: Context){
        this.datos = datos
        this.context = context
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val pidNombre = view.findViewById(R.id.nombrePid) as TextView
        val pidValor = view.findViewById(R.id.valorPid) as TextView

        /**
         * No click listener is attached, so tapping a row does nothing.
         */
        fun bind(dato:Dato){
            pidNombre.text = dato.nombre
            pidValor.text = dato.valor
        }
    }

    lateinit var context: Context

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The position comes from RecyclerView and is always below getItemCount, so the index
        // stays inside datos.
        val item = datos[position]
        holder.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val view = layoutInflater.inflate(R.layout.item_pids_list, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return datos.size
    }
}
