/*
 * Signs a user in with email and password through FirebaseAuth, and opens the other access
 * screens: the register and forgot-password buttons each start their own activity, while the
 * sign-in button runs login(). login() reads both fields and shows the progress bar while the
 * request runs. In the completion listener only a verified account reaches MainActivity; every
 * other outcome leaves the user here with a toast.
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

class LoginActivity : AppCompatActivity() {

    private lateinit var txtEmail: EditText
    private lateinit var txtPassword: EditText
    private lateinit var progressBar: ProgressBar
    private lateinit var authent: FirebaseAuth

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        txtEmail = findViewById(R.id.txtEmail)
        txtPassword = findViewById(R.id.txtPassword)
        progressBar = findViewById(R.id.progressBar)
        authent = FirebaseAuth.getInstance()

        findViewById<Button>(R.id.btnIngresar).setOnClickListener { login() }
        findViewById<Button>(R.id.btnRegistrar).setOnClickListener {
            startActivity(Intent(this, RegisterActivity::class.java))
        }
        findViewById<Button>(R.id.btnOlvidoPassword).setOnClickListener {
            startActivity(Intent(this, ForgotPassActivity::class.java))
        }
    }

    private fun login() {
        val email = txtEmail.text.toString()
        val password = txtPassword.text.toString()

        // Con un campo vacío no se envía nada, como en RegisterActivity y ForgotPassActivity
        if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(password)) {
            progressBar.visibility = View.VISIBLE
            // The listener is tied to this activity, so the Tasks API drops it when the activity
            // stops. The progress bar is hidden first so that every outcome clears it.
            authent.signInWithEmailAndPassword(email, password).addOnCompleteListener(this) {
                progressBar.visibility = View.INVISIBLE
                if (it.isSuccessful) {
                    // After a successful sign-in the account is the current user. An unverified
                    // address stays on this screen.
                    if (authent.currentUser!!.isEmailVerified) {
                        startActivity(Intent(this, MainActivity::class.java))
                        // finish() removes the login screen, so pressing back from MainActivity
                        // does not return here.
                        finish()
                    } else {
                        Toast.makeText(this, "Verifique su dirección de correo electrónico para acceder", Toast.LENGTH_LONG).show()
                    }
                } else {
                    Toast.makeText(this, "Error en la autenticación", Toast.LENGTH_LONG).show()
                }
            }
        }
    }
}
