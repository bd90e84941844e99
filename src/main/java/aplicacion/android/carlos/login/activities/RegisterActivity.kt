/*
 * Collects name, last name, email and password from a form and creates a Firebase Authentication
 * account when all four fields are non-empty. On success it sends a verification email and writes
 * the name fields under the new user's uid in the Realtime Database "User" node. On failure it
 * hides the progress bar and shows an error toast. onCreate must run first, because
 * createNewAccount relies on the views, the auth instance and dbReference that it initializes.
 */
package aplicacion.android.carlos.login.activities

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.Toast

import aplicacion.android.carlos.login.R

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase

class RegisterActivity : AppCompatActivity(){

    private lateinit var txtName: EditText
    private lateinit var txtLastName: EditText
    private lateinit var txtEmail: EditText
    private lateinit var txtPassword: EditText
    private lateinit var progressBar: ProgressBar
    private lateinit var authent: FirebaseAuth
    private lateinit var fireData: FirebaseDatabase
    private lateinit var dbReference: DatabaseReference

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register)
        txtName = findViewById(R.id.txtName)
        txtLastName = findViewById(R.id.txtLastName)
        txtEmail = findViewById(R.id.txtEmail)
        txtPassword = findViewById(R.id.txtPassword)
        progressBar = findViewById(R.id.progressBar)

        findViewById<Button>(R.id.btnCrearCuenta).setOnClickListener {createNewAccount() }

        fireData= FirebaseDatabase.getInstance()
        authent= FirebaseAuth.getInstance()
        // Each account gets its own child under "User", keyed by the account's uid.
        dbReference = fireData.reference.child("User")
    }
    private fun createNewAccount(){
        val name = txtName.text.toString()
        val lastName = txtLastName.text.toString()
        val email = txtEmail.text.toString()
        val password = txtPassword.text.toString()

        // If any field is empty the method returns without a message and without showing the
        // progress bar.
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(lastName) &&
            !TextUtils.isEmpty(email) && !TextUtils.isEmpty(password)){

            progressBar.visibility = View.VISIBLE

            // The listener is tied to this activity, so Firebase drops it if the activity stops
            // before the task completes.
            authent.createUserWithEmailAndPassword(email,password)
                .addOnCompleteListener(this){
                    if (it.isSuccessful){
                        val user: FirebaseUser? = authent.currentUser
                        // verifyEmail only starts an asynchronous send, so the two database writes
                        // below are issued at once rather than after the email goes out.
                        verifyEmail(user)
                        val userBD = dbReference.child(user!!.uid)
                        userBD.child("Name").setValue(name)
                        userBD.child("lastNAme").setValue(lastName)
                    } else {
                        progressBar.visibility = View.INVISIBLE
                        Toast.makeText(this, "Error al crear la cuenta", Toast.LENGTH_LONG).show()
                    }
                }
        }
    }
    private fun verifyEmail(user : FirebaseUser?){
        // When user is null nothing is sent and no toast appears. On success the activity just
        // finishes. On failure it starts a new RegisterActivity and finishes this one, leaving an
        // empty form.
        user?.sendEmailVerification()?.addOnCompleteListener(this){
            if (it.isSuccessful){
                Toast.makeText(this,"Se le ha enviado un correo," +
                        " verifique su dirección de correo electrónico para acceder",Toast.LENGTH_LONG).show()
                finish()
            }else{
                Toast.makeText(this,"Error al enviar",Toast.LENGTH_LONG).show()
                startActivity(Intent(this,RegisterActivity::class.java))
                finish()
            }
        }
    }
}
