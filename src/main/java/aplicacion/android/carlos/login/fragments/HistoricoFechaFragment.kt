/*
 * Lists every document of the "Fecha" collection, newest "fecha" first, each as an EnviarFecha
 * labelled "Fecha:". A single query fills fechas, which is handed to FechaRecyclerAdapter. The
 * progress bar shows while the query runs and hides once the adapter is attached.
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
import aplicacion.android.carlos.login.Class.EnviarFecha
import aplicacion.android.carlos.login.R
import aplicacion.android.carlos.login.adapter.FechaRecyclerAdapter
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query

// TODO: Rename parameter arguments, choose names that match
// the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
/**
 * A simple [Fragment] subclass.
 */
class HistoricoFechaFragment : Fragment() {
    /**
     * Filled anew on every successful load.
     */
    var fechas : MutableList<EnviarFecha> = ArrayList()
    val myDB: FirebaseFirestore = FirebaseFirestore.getInstance()
    val mAdapter = FechaRecyclerAdapter()
    lateinit var mRecyclerView : RecyclerView

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val miVista = inflater.inflate(R.layout.fragment_historico_fecha, container, false)
        val progressBar: ProgressBar = miVista.findViewById(R.id.progressBarFecha)
        progressBar.visibility = View.VISIBLE

        // No limit, so the whole collection is read in one call. An empty result still attaches an
        // empty list and hides the bar.
        myDB.collection("Fecha").orderBy("fecha", Query.Direction.DESCENDING).get()
            .addOnSuccessListener { result ->
                fechas.clear()
                for (document in result) {
                    // The cast requires a non-null String field. Any other value throws inside
                    // this callback, which leaves the bar visible and no list attached.
                    val fecha = document.get("fecha") as String
                    fechas.add(EnviarFecha("Fecha:", fecha))
                }
                mRecyclerView = miVista.findViewById(R.id.rvFechaList)
                mRecyclerView.setHasFixedSize(true)
                mRecyclerView.layoutManager = LinearLayoutManager(context)
                try {
                    // If context is null here, context!! throws. The adapter is then attached
                    // without having been given fechas.
                    mAdapter.FechaRecyclerAdapter(fechas, context!!)
                } catch (e: NullPointerException){
                    e.printStackTrace()
                }

                mRecyclerView.adapter = mAdapter
                progressBar.visibility = View.INVISIBLE
            }

        return miVista
    }

}
