/*
 * Draws one hour's stored route, then tracks its newest point on the fragment's map. For the hour
 * document, a one-time read fetches every "Modo 1" point in ascending ID order into the
 * coordenadas polyline, while a snapshot listener follows the newest point into coordenadasNuevas.
 * Both paths write the fragment's lat, lon, latitud and longitud, redraw gMap and move the camera,
 * and the listener registration is kept in the fragment's registro. The two requests start back to
 * back, and the code does not order their callbacks.
 */
package aplicacion.android.carlos.login.fragments

import android.graphics.Color
import android.widget.Toast

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.RoundCap
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.QuerySnapshot

// Draws the stored route of the hour and then follows its newest point live
class HoraSuccessListener(val fecha: String, val fechaListener: FechaSuccessListener): OnSuccessListener<QuerySnapshot> {
    override fun onSuccess(queryDocumentSnapshots: QuerySnapshot?) {
        // Runs at most once, since the hour query that created this listener is limited to one
        // document.
        for(document in queryDocumentSnapshots!!){
            val hora = document.get("hora").toString()

            // Only catches failures while building and starting the query; the success callback
            // runs later, outside this try.
            try{
                fechaListener.fragment.myDB.collection("Fecha").document(fecha)
                    .collection("Hora").document(hora)
                    .collection("Modo 1")
                    .orderBy("ID", Query.Direction.ASCENDING)
                    .get()
                    .addOnSuccessListener(object: OnSuccessListener<QuerySnapshot> {
                        override fun onSuccess(queryDocumentSnapshots: QuerySnapshot?) {
                            for(document in queryDocumentSnapshots!!){
                                if(document.get("lat").toString() != "n/a" && document.get("lon").toString() != "n/a"){
                                    fechaListener.fragment.lat = document.get("lat").toString()
                                    fechaListener.fragment.lon = document.get("lon").toString()
                                    try{
                                        fechaListener.fragment.latitud = fechaListener.fragment.lat!!.toDouble()
                                        fechaListener.fragment.longitud = fechaListener.fragment.lon!!.toDouble()

                                        // add appends to the shared options and returns them, so
                                        // the style is reapplied on every point and the options
                                        // hold the whole route so far.
                                        fechaListener.coordenadas.add(LatLng(fechaListener.fragment.latitud!!, fechaListener.fragment.longitud!!))
                                            .width(10f)
                                            .color(Color.BLUE)
                                            .geodesic(true)
                                            .startCap(RoundCap())
                                            .endCap(RoundCap())

                                        val zoom = CameraUpdateFactory.zoomTo(15f)
                                        // Each point adds another polyline with every point so
                                        // far, so a route of three points leaves three overlapping
                                        // lines on the map.
                                        fechaListener.fragment.gMap!!.addPolyline(fechaListener.coordenadas)
                                        // Centres on the point just added, then animates the zoom
                                        // to level 15.
                                        fechaListener.fragment.gMap!!.moveCamera(CameraUpdateFactory.newLatLng(LatLng(fechaListener.fragment.latitud!!, fechaListener.fragment.longitud!!)))
                                        fechaListener.fragment.gMap!!.animateCamera(zoom)
                                    }catch (e: NumberFormatException){
                                        e.printStackTrace()
                                    }
                                }
                            }
                        }
                    })
            }catch (e: NullPointerException){
                e.printStackTrace()
            }
            // Descending "ID" with limit 1 follows only the newest point. The first event delivers
            // the current newest, and each later write delivers the new one, until the fragment's
            // view is destroyed and it removes the registration.
            fechaListener.fragment.registro = fechaListener.fragment.myDB.collection("Fecha").document(fecha)
                .collection("Hora").document(hora)
                .collection("Modo 1")
                .orderBy("ID", Query.Direction.DESCENDING)
                .limit(1)
                .addSnapshotListener(object: EventListener<QuerySnapshot> {
                    override fun onEvent(queryDocumentSnapshots: QuerySnapshot?, e: FirebaseFirestoreException?) {
                        // The error only shows a toast; Firestore passes a null snapshot with an
                        // error, so the loop below is then skipped.
                        if(e != null){
                            Toast.makeText(fechaListener.fragment.context, "Ha sucedido un error", Toast.LENGTH_SHORT).show()
                        }

                        if(queryDocumentSnapshots != null){
                            for(document in queryDocumentSnapshots){
                                if(document.get("lat").toString() != "n/a" && document.get("lon").toString() != "n/a"){
                                    fechaListener.fragment.lat = document.get("lat").toString()
                                    fechaListener.fragment.lon = document.get("lon").toString()
                                    try{
                                        fechaListener.fragment.latitud = fechaListener.fragment.lat!!.toDoubleOrNull()
                                        fechaListener.fragment.longitud = fechaListener.fragment.lon!!.toDoubleOrNull()

                                        if(fechaListener.fragment.lat != "n/a" && fechaListener.fragment.lon != "n/a" && fechaListener.fragment.latitud != null && fechaListener.fragment.longitud != null){
                                            // The live line starts at the newest stored point,
                                            // which the first event delivers, and is drawn at
                                            // width 15 over the 10-wide stored route.
                                            fechaListener.coordenadasNuevas.add(LatLng(fechaListener.fragment.latitud!!, fechaListener.fragment.longitud!!))
                                                .width(15f)
                                                .color(Color.BLUE)
                                                .geodesic(true)
                                                .startCap(RoundCap())
                                                .endCap(RoundCap())

                                            val zoom = CameraUpdateFactory.zoomTo(15f)
                                            // As with the stored route, every new point adds a
                                            // polyline holding all live points so far.
                                            fechaListener.fragment.gMap!!.addPolyline(fechaListener.coordenadasNuevas)
                                            fechaListener.fragment.gMap!!.moveCamera(CameraUpdateFactory.newLatLng(LatLng(fechaListener.fragment.latitud!!, fechaListener.fragment.longitud!!)))
                                            fechaListener.fragment.gMap!!.animateCamera(zoom)
                                        }
                                    }catch (e: NumberFormatException){
                                        e.printStackTrace()
                                    }
                                }
                            }
                        }
                    }
                })
        }
    }
}
