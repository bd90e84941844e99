/*
 * Shows the GET_DTC field of the newest "Modo 1" reading in two text views, then hides the
 * progress bar. onCreateView returns the inflated view at once. Three chained Firestore queries,
 * each sorted descending with limit(1), then find the newest "fecha", the newest "hora" under that
 * date and the highest "ID" in that hour's "Modo 1" collection. Only the innermost callback
 * touches the view, and it cuts GET_DTC at fixed character positions, so each step needs the one
 * before it to have found a document.
 */
package aplicacion.android.carlos.login.fragments

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import aplicacion.android.carlos.login.R
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query

// TODO: Rename parameter arguments, choose names that match
// the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
/**
 * A simple [Fragment] subclass.
 */
class CodigoFallaFragment : Fragment() {


    val myDB: FirebaseFirestore = FirebaseFirestore.getInstance()
    //Verificamos si existe algún valor en el historial enviado desde firebase
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val miVista =  inflater.inflate(R.layout.fragment_codigo_falla, container, false)
        // With limit(1) each loop below runs at most once. If "Fecha", the hour collection or
        // "Modo 1" is empty, no text is set and the progress bar stays visible.
        myDB.collection("Fecha").orderBy("fecha", Query.Direction.DESCENDING).limit(1).get()
            .addOnSuccessListener { fecha ->
                for (document in fecha){
                    val date = document.get("fecha").toString()
                    // The "fecha" field value is used as a document id, so hours are only found
                    // when that field holds the same text as its document's id. The "hora" value
                    // is used the same way in the next query.
                    myDB.collection("Fecha").document(date).collection("Hora").orderBy("hora", Query.Direction.DESCENDING).limit(1).get()
                        .addOnSuccessListener { hora ->
                            for (document in hora){
                                val time = document.get("hora").toString()
                                myDB.collection("Fecha").document(date).collection("Hora").document(time).collection("Modo 1").orderBy("ID", Query.Direction.DESCENDING).limit(1).get()
                                    .addOnSuccessListener {result ->
                                        for (lastPid in result){
                                            val GET_DTC = lastPid.get("GET_DTC").toString()
                                            try {
                                                // This runs after onCreateView has returned. miVista
                                                // stays valid even once the fragment's view is gone.
                                                val textValor: TextView = miVista.findViewById(R.id.textValor)
                                                // Ranges are inclusive, so 3..7 takes five
                                                // characters. For a 20-character value, textValor
                                                // gets indices 3 to 7 and textExplicacion gets
                                                // indices 12 to 16, dropping the last three. Under 8
                                                // characters the first substring throws. From 8 to
                                                // 14 characters textValor is set and then the second
                                                // substring throws. Exactly 15 characters gives an
                                                // empty explanation.
                                                textValor.text = GET_DTC.substring(3..7)
                                                val textExplicacion: TextView = miVista.findViewById(R.id.textExplicacion)
                                                textExplicacion.text = GET_DTC.substring(12..GET_DTC.length-4)
                                                val progressBar: ProgressBar = miVista.findViewById(R.id.progressBarCodigoFalla)
                                                progressBar.visibility = View.INVISIBLE
                                            } catch (e:IllegalStateException){
                                                // Only logged; the progress bar is not hidden on
                                                // this path.
                                                e.printStackTrace()
                                            } catch (e: IndexOutOfBoundsException){
                                                // Sin código de falla ("[]") o sin el campo: no hay
                                                // código que mostrar.
                                                miVista.findViewById<ProgressBar>(R.id.progressBarCodigoFalla).visibility = View.INVISIBLE
                                            }
                                        }
                                    }

                            }

                        }


                }

            }

        return miVista
    }

}
