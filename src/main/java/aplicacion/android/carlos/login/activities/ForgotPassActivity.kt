/*
 * Lets the user request a password-reset email through Firebase Authentication. When the send
 * button is tapped, the typed address goes to FirebaseAuth, and the result of that asynchronous
 * task decides what happens next: success opens LoginActivity, failure shows a toast.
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
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.auth.FirebaseAuth

class ForgotPassActivity : AppCompatActivity() {

    private lateinit var authent : FirebaseAuth
    private lateinit var txtEmail: EditText
    private lateinit var progressBar: ProgressBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forgot_pass)
        txtEmail=findViewById(R.id.textEmail)
        progressBar=findViewById(R.id.progressBar)
        authent= FirebaseAuth.getInstance()

        var btnEnviarPassword = findViewById<Button>(R.id.btnEnviarPassword)
        btnEnviarPassword.setOnClickListener {
            var email: String = txtEmail.text.toString()
            // An empty field makes the tap do nothing at all, with no message shown.
            if (!TextUtils.isEmpty(email)) {
                // Passing the activity scopes the listener to its lifecycle, so the callback is
                // dropped if the activity stops first.
                authent.sendPasswordResetEmail(email).addOnCompleteListener(this, OnCompleteListener { task ->
                    if (task.isSuccessful) {
                        progressBar.visibility = View.VISIBLE
                        // This activity is never finished, so it stays on the back stack beneath
                        // LoginActivity.
                        var intent = Intent(this, LoginActivity::class.java)
                        startActivity(intent)
                    } else {
                        Toast.makeText(this, "Error al enviar el Email", Toast.LENGTH_LONG).show()
                    }
                })
            }

        }
    }
}
