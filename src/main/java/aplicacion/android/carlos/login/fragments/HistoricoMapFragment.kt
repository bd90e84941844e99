/*
 * Draws the route recorded for one date and hour on a Google map. The raw "Modo 1" coordinates are
 * drawn as a red polyline on demand, and the points returned for them through HttpClientMaps as a
 * blue polyline. newInstance stores fecha, hora and the map type in the arguments. onViewCreated
 * starts the MapView; onMapReady then reads the points, sends them in overlapping chunks to
 * mapaTask and places a car marker with a geocoded address at the last point. The type buttons
 * replace the whole fragment, so coordenadas, coordenadasAjustadas and marcador are only shared
 * within one instance.
 */
package aplicacion.android.carlos.login.fragments

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.location.Geocoder
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.AsyncTask
import android.os.Bundle
import android.provider.Settings
import android.support.v4.app.ActivityCompat
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.Switch
import android.widget.Toast

import aplicacion.android.carlos.login.R

import com.getbase.floatingactionbutton.FloatingActionButton
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.gms.maps.model.RoundCap
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.QuerySnapshot

import data.HttpClientMaps

import java.util.Locale

import model.snappedPoints

import org.json.JSONObject

import util.Utils

// TODO: Rename parameter arguments, choose names that match
// the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class HistoricoMapFragment : Fragment(), OnMapReadyCallback, LocationListener{

    val myDB : FirebaseFirestore = FirebaseFirestore.getInstance()

    /**
     * Read lazily from the arguments on first access, so each one is null when the fragment was
     * built without newInstance or without that key.
     */
    val fecha : String? by lazy { arguments?.getString(ARGS_FECHA) }
    val hora : String? by lazy { arguments?.getString(ARGS_HORA) }
    val tipo : String? by lazy { arguments?.getString(ARGS_TIPO) }

    /**
     * Holds one chunk of "lat,lon|" entries until it is sent, and is reset to empty after each
     * send.
     */
    var path: String = ""
    /**
     * Returned unchanged by mapaTask.doInBackground; nothing in this class fills it.
     */
    var snappedPoints = model.snappedPoints()
    /**
     * One "lat,lon|" string per usable reading, in ascending ID order. The chunking loop reads it
     * by index.
     */
    val listCoords : ArrayList<String>? = arrayListOf()

    /**
     * Raw points, drawn in red only while switch1 is on. coordenadasAjustadas collects the
     * returned points of every chunk and is drawn in blue.
     */
    val coordenadas = PolylineOptions()
    val coordenadasAjustadas = PolylineOptions()

    /**
     * Replaced by the "tipo" argument in onCreateView. onMapReady turns it into a map type.
     */
    var tipo_mapa = "normal"

    val marcador = MarkerOptions()

    var miVista : View? = null
    var gMap : GoogleMap? = null

    var gestorDeLocalizacion : LocationManager? = null

    var geocoder : Geocoder? = null

    var lat : String? = null
    var lon :String? = null

    var i = 0

    /**
     * The last successfully parsed point. The geocoder, the marker and the camera all use it, so
     * they end up at the hour's final valid reading.
     */
    var latitud : Double = 0.0
    var longitud : Double = 0.0

    /**
     * Set only when tipo is not null, which is also the only case in which the buttons that read
     * them get listeners.
     */
    lateinit var fecha_recivida : String
    lateinit var hora_recivida : String

    companion object {

        const val ARGS_FECHA = "fecha"
        const val ARGS_HORA="hora"
        const val ARGS_TIPO = "tipo"

        // Crea el fragmento con la fecha, la hora y el tipo de mapa como argumentos

        fun newInstance(fecha:String, hora: String, tipo : String): Fragment {
            val args = Bundle()

            args.putString(ARGS_FECHA,fecha)
            args.putString(ARGS_HORA,hora)
            args.putString(ARGS_TIPO,tipo)

            // The values travel in the arguments Bundle, which the system keeps when it recreates
            // the fragment. A constructor parameter would be lost then.
            val fragment = HistoricoMapFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        miVista =  inflater.inflate(R.layout.fragment_historico_map, container, false)

        // Without a "tipo" argument the three buttons get no listeners, and tipo_mapa keeps
        // "normal".
        if (tipo != null){

            tipo_mapa = tipo.toString()
            fecha_recivida = fecha.toString()
            hora_recivida = hora.toString()

            val fabRelieve =  miVista!!.findViewById<FloatingActionButton>(R.id.fab2)
            val fabSatelite =  miVista!!.findViewById<FloatingActionButton>(R.id.fab3)
            val fabNormal =   miVista!!.findViewById<FloatingActionButton>(R.id.fab4)

            fabRelieve.setOnClickListener(object: View.OnClickListener{
                override fun onClick(v: View?) {
                    Toast.makeText(context,"Relieve",Toast.LENGTH_SHORT).show()

                    tipo_mapa = "relieve"

                    // The current fragment in HistoricoNombreMapFragment is replaced by a fresh
                    // instance with the new type. That instance runs the query, the chunk requests
                    // and the geocoding again from the start. The other two buttons work the same
                    // way.
                    val fragment = newInstance(fecha_recivida,hora_recivida,tipo_mapa)
                    fragmentManager!!.beginTransaction()
                        .replace(R.id.HistoricoNombreMapFragment,fragment)
                        .commit()
                }
            })

            fabSatelite.setOnClickListener(object: View.OnClickListener{
                override fun onClick(v: View?) {
                    Toast.makeText(context,"Statélite",Toast.LENGTH_SHORT).show()

                    tipo_mapa = "satelite"

                    val fragment = newInstance(fecha_recivida,hora_recivida,tipo_mapa)
                    fragmentManager!!.beginTransaction()
                        .replace(R.id.HistoricoNombreMapFragment,fragment)
                        .commit()
                }
            })

            fabNormal.setOnClickListener(object: View.OnClickListener{
                override fun onClick(v: View?) {
                    Toast.makeText(context,"Normal",Toast.LENGTH_SHORT).show()

                    tipo_mapa = "normal"

                    val fragment = newInstance(fecha_recivida,hora_recivida,tipo_mapa)
                    fragmentManager!!.beginTransaction()
                        .replace(R.id.HistoricoNombreMapFragment,fragment)
                        .commit()
                }
            })

        }

        return miVista
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The MapView lifecycle is driven by hand: onCreate with no saved state and onResume run
        // at once, and getMapAsync delivers the map to onMapReady later.
        val mapView = miVista!!.findViewById<MapView>(R.id.mapView)
        mapView.onCreate(null)
        mapView.onResume()
        mapView.getMapAsync(this)

        // Also called from onResume, so the check runs again when the user returns from the
        // location settings screen.
        comprobarSenialGPS()
    }

    override fun onResume() {
        super.onResume()
        comprobarSenialGPS()
    }

    fun comprobarSenialGPS(){
        try {
            // activity!! throws if the fragment is not attached. Only
            // Settings.SettingNotFoundException is caught.
            val gps = Settings.Secure.getInt(activity!!.contentResolver, Settings.Secure.LOCATION_MODE)
            // LOCATION_MODE_OFF means location is off. In that case the user is sent to the system
            // location settings.
            if(gps == Settings.Secure.LOCATION_MODE_OFF){
                Toast.makeText(context, "Por favor, para continuar, habilita la señal GPS", Toast.LENGTH_LONG).show()
                val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                startActivity(intent)
            }
        } catch (e : Settings.SettingNotFoundException) {
            e.printStackTrace()
        }
    }

    override fun onMapReady(googleMap: GoogleMap?) {

        gMap = googleMap

        gestorDeLocalizacion = context!!.getSystemService(Context.LOCATION_SERVICE) as LocationManager

        // If neither location permission is granted, the method returns here. No switch listener,
        // map type, long-click handler or route query is set up, so the map stays empty.
        if(ActivityCompat.checkSelfPermission(context!!, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
            && ActivityCompat.checkSelfPermission(context!!, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED){
            return
        }
        gMap!!.setMyLocationEnabled(true)

        val  switchRutaOriginal = miVista!!.findViewById<Switch>(R.id.switch1)

        // Switching on adds the red raw line on top of what is shown. Switching off clears the
        // whole map and re-adds only the marker and the blue line, which removes the red one. The
        // red style options are applied again on every switch-on.
        switchRutaOriginal.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                if (isChecked == true){
                    coordenadas.width(10f)
                        .color(Color.RED)
                        .geodesic(true)
                        .startCap(RoundCap())
                        .endCap(RoundCap())

                    gMap!!.addPolyline(coordenadas)

                    Toast.makeText(context,"ON",Toast.LENGTH_SHORT).show()
                }
                else{

                    gMap!!.clear()
                    gMap!!.addMarker(marcador)
                    gMap!!.addPolyline(coordenadasAjustadas)

                    Toast.makeText(context,"OFF",Toast.LENGTH_SHORT).show()
                }

            }
        })

        // For a "tipo" other than these three names, the map keeps its default type and an error
        // toast is shown.
        when(tipo_mapa){
            "satelite" ->{
                gMap!!.setMapType(GoogleMap.MAP_TYPE_SATELLITE)
            }
            "normal" ->{
                gMap!!.setMapType(GoogleMap.MAP_TYPE_NORMAL)
            }
            "relieve" ->{
                gMap!!.setMapType(GoogleMap.MAP_TYPE_TERRAIN)
            }
            else -> {
                Toast.makeText(context,"Ha ocurrido un error",Toast.LENGTH_SHORT).show()
            }
        }

        gMap!!.setOnMapLongClickListener (object : GoogleMap.OnMapLongClickListener{
            override fun onMapLongClick(latLng: LatLng?) {
                Toast.makeText(context," Las coordenadas son: \nLatitud: " +
                        "${latLng!!.latitude}\nLongitud: ${latLng.longitude}",Toast.LENGTH_LONG).show()
            }
        })

        try {

            // All readings of the hour are fetched in ascending ID order, so both lines follow
            // recording order. fecha.toString() turns a null argument into the text "null", which
            // is then used as a document id.
            myDB
                .collection("Fecha")
                .document(fecha.toString())
                .collection("Hora")
                .document(hora.toString())
                .collection("Modo 1")
                .orderBy("ID", Query.Direction.ASCENDING)
                .get()
                .addOnSuccessListener(object: OnSuccessListener<QuerySnapshot>{
                    override fun onSuccess(result: QuerySnapshot?) {

                        for (documents in result!!){
                            if(documents["lat"].toString() != "n/a" && documents["lon"].toString() != "n/a"){

                                lat = documents["lat"].toString()
                                lon = documents["lon"].toString()

                                try {

                                    latitud = lat!!.toDouble()
                                    longitud = lon!!.toDouble()

                                    // Each entry ends in "|"; two readings give
                                    // "1.5,2.5|1.6,2.6|".
                                    listCoords?.add(lat + "," + lon + "|")

                                    coordenadas.add(LatLng(latitud, longitud))

                                }catch (e : NumberFormatException){

                                    e.printStackTrace()
                                }

                            }
                        }

                        // Se envían los puntos en bloques de como máximo 99, solapados en 4
                        if (listCoords != null && listCoords!!.size > 0){
                            var totalPoints = listCoords!!.size
                            var scope = 0

                            while(totalPoints != 0){
                                if(totalPoints<=99){
                                    for(i in scope until listCoords!!.size){
                                        path += listCoords!![i]
                                    }
                                    // Drops the trailing "|", so "1.5,2.5|1.6,2.6|" is sent as
                                    // "1.5,2.5|1.6,2.6".
                                    path = path.substring(0, path.length-1)
                                    renderMapDatos(path)
                                    path = ""
                                    totalPoints = 0
                                }else if(totalPoints > 99){
                                    scope +=99
                                    for(i in scope-99 until scope){
                                        path += listCoords!![i]
                                    }
                                    path = path.substring(0, path.length-1)
                                    renderMapDatos(path)
                                    path = ""
                                    scope -=4
                                    totalPoints -=95
                                }
                            }

                        }

                        if (fecha!=null){

                            // The marker is only placed when at least one reading parsed;
                            // otherwise the user gets a toast instead.
                            if (listCoords!!.size != 0){

                                geocoder = Geocoder(context, Locale.getDefault())

                                // Runs synchronously inside this callback. Only the first
                                // address's first line is used, and direccion[0] needs the lookup
                                // to return at least one result.
                                val direccion = geocoder!!.getFromLocation(latitud,longitud,1)

                                val dir = direccion[0].getAddressLine(0)

                                marcador.position(LatLng(latitud, longitud))
                                marcador.icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_car))
                                marcador.title("Localización del vehículo:")
                                marcador.snippet(dir)

                                // Added once here. mapaTask later moves marcador's position, but
                                // changing MarkerOptions does not move a marker that is already on
                                // the map. The new position only shows when the switch-off branch
                                // adds marcador again.
                                gMap!!.addMarker(marcador)

                            }else{
                                Toast.makeText(context,"No hay coordenadas GPS almacenadas para esta lectura",Toast.LENGTH_LONG).show()
                            }

                        }

                    }
                })

        }catch (e : NullPointerException){

            e.printStackTrace()

        }

    }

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

    fun renderMapDatos(path : String){
        val mapTask = mapaTask()
        val API_KEY = "YOUR_API_KEY"

        // The chunk, "&interpolate=true" and the key are joined into the one string mapaTask
        // receives as params[0].
        mapTask.execute("${path}&interpolate=true&key=${API_KEY}")
    }

    /**
     * A new instance is made for each chunk because an AsyncTask can be executed only once. With
     * plain execute(), tasks run one at a time in the order they were started.
     */
    private inner class mapaTask : AsyncTask<String, Void, snappedPoints>() {

        /**
         * Every returned point is appended to the shared coordenadasAjustadas, and marcador is moved
         * onto it. After all chunks finish, the marker sits on the last snapped point of the last
         * chunk.
         */
        override fun doInBackground(vararg params: String): snappedPoints {
            try{
                val maps = HttpClientMaps()
                val datos = maps.getMapsData(params[0])

                val jsonRoot = JSONObject(datos)

                // The returned JSON is read as an object with a "snappedPoints" array whose items
                // each hold a "location" with "latitude" and "longitude". Only a
                // NullPointerException is caught; other exceptions leave this method.
                val jsonArray = jsonRoot.getJSONArray("snappedPoints")
                if(jsonArray != null) {
                    val length = jsonArray.length()
                    for (i in 0 until length) {
                        val jsonSnappedPoints = jsonArray.getJSONObject(i)
                        val locationObj = Utils.getObject("location", jsonSnappedPoints)
                        coordenadasAjustadas.add(LatLng(Utils.getDouble("latitude",locationObj), Utils.getDouble("longitude",locationObj)))

                        marcador.position(LatLng(Utils.getDouble("latitude",locationObj), Utils.getDouble("longitude",locationObj)))

                    }
                }
            }catch (e : NullPointerException){

                e.printStackTrace()

            }
            // The returned object is the fragment's snappedPoints field, unchanged.
            return snappedPoints
        }

        /**
         * Runs once per chunk, each time re-adding the whole accumulated coordenadasAjustadas. The
         * camera goes to the last raw point at zoom 10, not to the snapped line.
         */
        override fun onPostExecute(result: snappedPoints?) {
            super.onPostExecute(result)

            coordenadasAjustadas.clickable(true)
                .width(10f)
                .color(Color.BLUE)
                .geodesic(true)
                .startCap(RoundCap())
                .endCap(RoundCap())

            // The camera is centred on latitud/longitud first and then animated to zoom level 10.
            val zoom = CameraUpdateFactory.zoomTo(10f)

            gMap!!.addPolyline(coordenadasAjustadas)

            gMap!!.moveCamera(CameraUpdateFactory.newLatLng(LatLng(latitud, longitud)))
            gMap!!.animateCamera(zoom)

        }
    }

}
