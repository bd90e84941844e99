/*
 * Lists the stored times for one date. The date comes from the launching intent and is shown as a
 * header. Firestore is then queried for that date's "Hora" subcollection. The RecyclerView is
 * configured and given its adapter only inside the success callback, after every row has been
 * collected, and the progress bar stays visible until either callback runs.
 */
package aplicacion.android.carlos.login.activities

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import aplicacion.android.carlos.login.Class.EnviarHoraFecha
import aplicacion.android.carlos.login.R
import aplicacion.android.carlos.login.adapter.HoraRecyclerAdapter
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query

class HistoricoFechaHoraActivity : AppCompatActivity() {

    val myDB = FirebaseFirestore.getInstance()
    /**
     * Rows are appended here by the success listener and handed to the adapter as a whole.
     */
    var horas: MutableList<EnviarHoraFecha> = mutableListOf()
    lateinit var mRecyclerView: RecyclerView
    /**
     * Created with the activity, but attached to the RecyclerView only after the query returns.
     */
    val mAdapter = HoraRecyclerAdapter()
    lateinit var bundle: Bundle
    lateinit var fecha: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_historico_fecha_hora)

        val mProgressBar = findViewById<ProgressBar>(R.id.progressBarFechaHora)
        mProgressBar.visibility = View.VISIBLE

        // Launching without extras or without a "fecha" string throws here, outside the try block.
        bundle = intent.extras!!
        fecha = bundle.getString("fecha")!!

        val mFecha = findViewById<TextView>(R.id.textViewFecha)
        mFecha.setText(fecha)

        try {
            // The path is Fecha/{fecha}/Hora, with newest-first ordering on the "hora" field done
            // by Firestore.
            myDB.collection("Fecha").document(fecha).collection("Hora")
                    .orderBy("hora", Query.Direction.DESCENDING)
                    .get()
                    .addOnSuccessListener { result ->
                        for (document in result) {
                            // Each document must hold "hora" as a string, or this cast throws
                            // inside the listener.
                            val hora = document.get("hora") as String
                            // Each row carries the fixed label "Hora:", the stored time and the
                            // date it belongs to.
                            horas.add(EnviarHoraFecha("Hora:", hora, fecha))

                        }

                        mRecyclerView = findViewById(R.id.rvHoraList)
                        mRecyclerView.setHasFixedSize(true)
                        val mLayoutManager =
                            LinearLayoutManager(this@HistoricoFechaHoraActivity)


                        mRecyclerView.layoutManager = mLayoutManager
                        // The adapter's HoraRecyclerAdapter method is handed the filled list and
                        // this activity before the adapter is attached.
                        mAdapter.HoraRecyclerAdapter(horas, this@HistoricoFechaHoraActivity)
                        mRecyclerView.adapter = mAdapter

                        mProgressBar.visibility = View.INVISIBLE

                    }
                    .addOnFailureListener {
                        mProgressBar.visibility = View.INVISIBLE
                        Toast.makeText(this, "Ha sucedido un error", Toast.LENGTH_SHORT).show()
                    }
        } catch (npe: NullPointerException) {
            npe.printStackTrace()
        }
    }


}
