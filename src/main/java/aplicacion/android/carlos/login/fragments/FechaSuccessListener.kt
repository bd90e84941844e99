/*
 * For each date document in a query result, reads its "fecha" field and asks Firestore for the
 * newest document under Fecha/{fecha}/Hora, handing the result to HoraSuccessListener together
 * with this listener, which carries the fragment and both polylines.
 */
package aplicacion.android.carlos.login.fragments

import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.QuerySnapshot

// Looks up the latest hour recorded for the latest date
class FechaSuccessListener(val fragment: MapFragment, val coordenadas: PolylineOptions, val coordenadasNuevas: PolylineOptions): OnSuccessListener<QuerySnapshot> {
    override fun onSuccess(queryDocumentSnapshots: QuerySnapshot?) {
        // An empty result starts no hour lookup.
        for(document in queryDocumentSnapshots!!){
            val fecha = document["fecha"].toString()

            fragment.myDB.collection("Fecha").document(fecha)
                .collection("Hora")
                .orderBy("hora", Query.Direction.DESCENDING)
                .limit(1)
                .get()
                .addOnSuccessListener(HoraSuccessListener(fecha, this))
        }
    }
}
