/*
 * Renders Dato entries as rows showing a name and a value, with the same item_pids_list layout and
 * view ids as RecyclerAdapter. The caller supplies the list through ValoresRecyclerAdapter(datos,
 * context). onBindViewHolder writes each entry's nombre and valor into the row, and the rows have
 * no click action.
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

class ValoresRecyclerAdapter : RecyclerView.Adapter<ValoresRecyclerAdapter.ViewHolder>() {
    /**
     * Empty initially, so getItemCount reports 0 until the list is replaced.
     */
    var datos: List<Dato> = ArrayList()

    // Sets the adapter's data and context after construction
    fun ValoresRecyclerAdapter( datos:List<Dato>,  context: Context){
        this.datos = datos
        this.context = context
    }


    class ViewHolder (view: View): RecyclerView.ViewHolder(view){
        val pidNombre = view.findViewById(R.id.nombrePid) as TextView
        val pidValor = view.findViewById(R.id.valorPid) as TextView

        /**
         * Sets plain text only; every bind overwrites both fields, so recycled rows never keep old
         * values.
         */
        fun bind(dato:Dato){
            pidNombre.text = dato.nombre
            pidValor.text = dato.valor
        }
    }
    lateinit var context: Context



    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = datos[position]
        holder.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // Passing false for attachToRoot lets RecyclerView attach the view itself, while parent
        // still supplies the layout parameters.
        val view = layoutInflater.inflate(R.layout.item_pids_list, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return datos.size
    }
}
