/*
 * Shows a Google map with the device's own location and three buttons that change the map type in
 * place. onViewCreated starts the MapView and asks for the map. onMapReady stores the map in gMap,
 * checks the location permissions and queries the newest "Fecha" document. That result goes to
 * FechaSuccessListener together with this fragment and two empty polylines. registro is released
 * in onDestroyView.
 */
package aplicacion.android.carlos.login.fragments

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.provider.Settings
import android.support.v4.app.ActivityCompat
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import aplicacion.android.carlos.login.R

import com.getbase.floatingactionbutton.FloatingActionButton
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.PolylineOptions
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.Query

// TODO: Rename parameter arguments, choose names that match
// the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class MapFragment : Fragment(), OnMapReadyCallback, LocationListener{

    val myDB: FirebaseFirestore = FirebaseFirestore.getInstance()

    var gestorDeLocalizacion: LocationManager? = null
    var latitud: Double? = null
    var longitud: Double? = null
    var gMap: GoogleMap? = null
    var lat: String? = null
    var lon: String? = null
    var miVista: View? = null
    /**
     * The live listener that HoraSuccessListener registers on this map; removed with the view.
     */
    var registro: ListenerRegistration? = null

    /**
     * 1 for terrain, 2 for satellite, 3 for normal, set by the buttons below.
     */
    var tipo = 0

    override fun onLocationChanged(location: Location?) {
        TODO("not implemented")
    }

    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {
        TODO("not implemented")
    }

    override fun onProviderEnabled(provider: String?) {
        TODO("not implemented")
    }

    override fun onProviderDisabled(provider: String?) {
        TODO("not implemented")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        miVista = inflater.inflate(R.layout.fragment_map, container, false)

        val fabRelieve = miVista!!.findViewById(R.id.fab2) as FloatingActionButton
        val fabSatelite = miVista!!.findViewById(R.id.fab3) as FloatingActionButton
        val fabNormal = miVista!!.findViewById(R.id.fab4) as FloatingActionButton

        fabRelieve.setOnClickListener {
            Toast.makeText(context, "Relieve", Toast.LENGTH_SHORT).show()

            tipo = 1

            // gMap is set only in onMapReady, so these buttons rely on the map having been
            // delivered. The type changes on the current map and no data is reloaded.
            gMap!!.mapType = GoogleMap.MAP_TYPE_TERRAIN
        }

        fabSatelite.setOnClickListener {
            Toast.makeText(context, "Satelite", Toast.LENGTH_SHORT).show()

            tipo = 2

            gMap!!.mapType = GoogleMap.MAP_TYPE_SATELLITE
        }

        fabNormal.setOnClickListener {
            Toast.makeText(context, "Normal", Toast.LENGTH_SHORT).show()

            tipo = 3

            gMap!!.mapType = GoogleMap.MAP_TYPE_NORMAL
        }

        return miVista
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val mapView = miVista!!.findViewById(R.id.mapView) as MapView

        // The MapView lifecycle is driven by hand: onCreate with no saved state and onResume run
        // at once, and getMapAsync calls onMapReady later.
        mapView.onCreate(null)
        mapView.onResume()
        mapView.getMapAsync(this)

        comprobarSenialGPS()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the Firestore listener, if one was registered, so it no longer works on the
        // destroyed view. When registro is still null this does nothing.
        registro?.remove()
    }

    override fun onResume() {
        super.onResume()

        comprobarSenialGPS()
    }

    // Opens the location settings when location services are turned off
    fun comprobarSenialGPS(){
        val locationMode: Int?

        try{
            // activity!! throws if the fragment is not attached. onResume runs this again, so
            // coming back from the settings screen repeats the check.
            locationMode = Settings.Secure.getInt(this.activity!!.contentResolver, Settings.Secure.LOCATION_MODE)
            if(locationMode == Settings.Secure.LOCATION_MODE_OFF){
                Toast.makeText(context, "Por favor, para continuar, habilita la señal GPS", Toast.LENGTH_LONG).show()

                val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                startActivity(intent)
            }
        }catch (e: Settings.SettingNotFoundException){
            e.printStackTrace()
        }
    }

    override fun onMapReady(googleMap: GoogleMap?) {
        gMap = googleMap
        // Two new, empty polylines are created for each onMapReady call and handed to
        // FechaSuccessListener.
        val coordenadas = PolylineOptions()
        val coordenadasNuevas = PolylineOptions()

        gestorDeLocalizacion = context!!.getSystemService(Context.LOCATION_SERVICE) as LocationManager

        // Without either location permission the method returns here. My-location, the long-click
        // handler and the query are all skipped, so no data is loaded.
        if(ActivityCompat.checkSelfPermission(context!!, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
            && ActivityCompat.checkSelfPermission(context!!, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return
        }
        gMap!!.isMyLocationEnabled = true

        gMap!!.setOnMapLongClickListener {
                location -> Toast.makeText(context," Las coordenadas son: \n"
            + "Latitud: " + location.latitude + "\n" + "Longitud: " + location.longitude,Toast.LENGTH_LONG).show()
        }
        try{
            // Descending order on "fecha" with limit(1) hands FechaSuccessListener at most one
            // document, the newest date. The try only covers starting the query, not the listener
            // that runs later.
            myDB.collection("Fecha")
                .orderBy("fecha", Query.Direction.DESCENDING)
                .limit(1)
                .get()
                .addOnSuccessListener(FechaSuccessListener(this, coordenadas, coordenadasNuevas))
        }catch (e: NullPointerException){
            e.printStackTrace()
        }
    }
}
