/*
 * Decides at launch whether live data is available by walking three levels of Firestore. It reads
 * the newest "Fecha" document by its fecha field, then the newest document in its "Hora"
 * subcollection, then the highest-ID document in that hour's "Modo 1" subcollection. Each query
 * starts inside the previous success callback, because its path needs the value just read. The
 * final record's stored date and time are compared with the device clock: the same date within
 * five minutes opens MapsActivity, and anything else shows a toast; both paths finish the splash.
 * If any level returns no documents, nothing runs and the activity stays open.
 */
package aplicacion.android.carlos.login.activities

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.Toast

import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class SplashActivity : AppCompatActivity() {


    /**
     * One Firestore instance is shared by all three nested queries.
     */
    val myDB = FirebaseFirestore.getInstance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        myDB.collection("Fecha").orderBy("fecha", Query.Direction.DESCENDING).limit(1).get().addOnSuccessListener {fechaSnapshot ->

            for(fecha in fechaSnapshot){
                // The stored fecha value becomes the document ID for the next level. Because of
                // limit(1), each loop body runs at most once.
                val fecha = "${fecha.get("fecha")}"
                myDB.collection("Fecha").document(fecha).collection("Hora").orderBy("hora", Query.Direction.DESCENDING).limit(1).get().addOnSuccessListener {horaSnapshot ->

                    for(horas in horaSnapshot){
                        val hora = "${horas.get("hora")}"
                        myDB.collection("Fecha").document(fecha).collection("Hora").document(hora).collection("Modo 1").orderBy("ID", Query.Direction.DESCENDING).limit(1).get().addOnSuccessListener {modoSnapshot ->
                            for(info_modo_1 in modoSnapshot){

                                val fecha_almacenada = "${info_modo_1.get("Fecha")}"

                                val hora_almacenada = "${info_modo_1.get("Hora")}"


                                // Uses the default time zone and is compared as a string with the
                                // stored Fecha, so both must use the yyyy-MM-dd layout to match.
                                val currentDate_formateado = SimpleDateFormat("yyyy-MM-dd").format(Date())

                                val cLocal = Calendar.getInstance()
                                val hora_ahora = cLocal.get(Calendar.HOUR_OF_DAY)
                                val minutos_ahora = cLocal.get(Calendar.MINUTE)
                                val segundos_ahora = cLocal.get(Calendar.SECOND)
                                // Seconds since midnight, for example 14:05:30 gives 14*3600 +
                                // 5*60 + 30 = 50730.
                                val tiempo_actual = ((hora_ahora*3600)+(minutos_ahora*60)+ segundos_ahora)


                                // hora_almacenada is expected as "HH:mm:ss"
                                val hora1 = hora_almacenada[0]
                                // Indexes 0, 1, 3, 4, 6 and 7 take the digit pairs and skip the
                                // two separators.
                                val hora2 = hora_almacenada[1]
                                val minuto1 = hora_almacenada[3]
                                val minuto2 = hora_almacenada[4]
                                val segundo1 = hora_almacenada[6]
                                val segundo2 = hora_almacenada[7]
                                val hora_at = Integer.parseInt(""+hora1+hora2)
                                val min_at = Integer.parseInt(""+minuto1+minuto2)
                                val sec_at = Integer.parseInt(""+segundo1+segundo2)
                                val tiempo_almac = ((hora_at*3600)+(min_at*60)+ sec_at)

                                // Absolute value, so a stored time just ahead of the clock counts
                                // the same as one just behind. For example, a stored 14:02:00
                                // (50520) against a current 50730 gives 210 seconds, which is
                                // within 300.
                                val dif = Math.abs(tiempo_almac - tiempo_actual)

                                // The date must match today and the time must be within 300
                                // seconds; if either check fails, the toast branch runs.
                                if( (fecha_almacenada == currentDate_formateado) &&
                                        ( dif <= 5*60 ) ){
                                    val intent = Intent(this, MapsActivity::class.java)
                                    startActivity(intent)
                                    Toast.makeText(this, "Accediendo a los datos en tiempo real", Toast.LENGTH_SHORT).show()
                                    finish()
                                }else{
                                    Toast.makeText(this, "En este momento no existen datos en tiempo real", Toast.LENGTH_LONG).show()
                                    finish()               }

                            }

                        }

                    }

                }

            }
        }

    }






}
