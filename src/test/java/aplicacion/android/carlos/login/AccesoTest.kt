/*
 * Drives the sign-in, registration and password-recovery screens through their buttons under
 * Robolectric. Each test checks where a flow leads: which activity starts next, which toast is the
 * latest, and whether the screen finishes. Accounts come from cuenta() or from RegisterActivity
 * itself. Every click is followed by esperar(), so the auth callbacks queued on the main looper
 * have run before anything is asserted.
 */
package aplicacion.android.carlos.login

import android.view.View
import android.widget.Button
import android.widget.EditText

import aplicacion.android.carlos.login.activities.ForgotPassActivity
import aplicacion.android.carlos.login.activities.LoginActivity
import aplicacion.android.carlos.login.activities.MainActivity
import aplicacion.android.carlos.login.activities.RegisterActivity

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

// Trabajos 1 a 3: iniciar sesión, registrarse y recuperar la contraseña
class AccesoTest : PruebaApp() {

    /**
     * Creates an account and, when verificada is true, sends it the verification mail. The tests
     * expect accounts made with true to pass LoginActivity's isEmailVerified check and those made
     * with false to fail it. The helper relies on the new account becoming the current user.
     */
    private fun cuenta(email: String, password: String, verificada: Boolean) {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, password)
        if (verificada) FirebaseAuth.getInstance().currentUser!!.sendEmailVerification()
    }

    /**
     * Types both fields into a fresh LoginActivity and presses the sign-in button. The returned
     * activity is what the tests inspect for started intents, finishing and toasts.
     */
    private fun entrar(email: String, password: String): LoginActivity {
        val login = abrir<LoginActivity>()
        login.findViewById<EditText>(R.id.txtEmail).setText(email)
        login.findViewById<EditText>(R.id.txtPassword).setText(password)
        login.findViewById<Button>(R.id.btnIngresar).performClick()
        esperar()
        return login
    }

    @Test
    fun entrarConLaContrasenaDeLaCuentaAbreLaPantallaPrincipal() {
        cuenta("ana@correo.es", "secreta1", true)
        val login = entrar("ana@correo.es", "secreta1")
        siguiente<MainActivity>(login)
        // isFinishing comes from the finish() that follows a verified sign-in.
        assertTrue(login.isFinishing)
    }

    @Test
    fun contrasenaErroneaCampoVacioYCorreoSinVerificarNoEntran() {
        cuenta("ana@correo.es", "secreta1", true)
        cuenta("luis@correo.es", "secreta2", false)

        var login = entrar("ana@correo.es", "otra")
        assertEquals("Error en la autenticación", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(login).nextStartedActivity)

        // The reset keeps the earlier wrong-password toast from passing as one from the
        // empty-field attempt, which must show none.
        ShadowToast.reset()
        login = entrar("ana@correo.es", "")
        assertNull(ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(login).nextStartedActivity)

        // The password is correct but the address is unverified, so the sign-in succeeds, yet the
        // verification toast appears and nothing starts.
        login = entrar("luis@correo.es", "secreta2")
        assertEquals("Verifique su dirección de correo electrónico para acceder", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(login).nextStartedActivity)
    }

    /**
     * Reaches RegisterActivity as a user does, through the login screen's register button, and
     * builds it from the started intent. It then fills the four fields and presses create.
     */
    private fun registrar(nombre: String, apellido: String, email: String, password: String): RegisterActivity {
        val login = abrir<LoginActivity>()
        login.findViewById<Button>(R.id.btnRegistrar).performClick()
        val registro = abrir<RegisterActivity>(siguiente<RegisterActivity>(login))
        registro.findViewById<EditText>(R.id.txtName).setText(nombre)
        registro.findViewById<EditText>(R.id.txtLastName).setText(apellido)
        registro.findViewById<EditText>(R.id.txtEmail).setText(email)
        registro.findViewById<EditText>(R.id.txtPassword).setText(password)
        registro.findViewById<Button>(R.id.btnCrearCuenta).performClick()
        esperar()
        return registro
    }

    @Test
    fun registroCreaLaCuentaGuardaElNombreYSeCierra() {
        val registro = registrar("Ana", "García", "ana@correo.es", "secreta1")

        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        // Reads the database instance's private raiz map by reflection to see what was stored. The
        // name is expected under User, keyed by the new account's uid, with the keys Name and
        // lastNAme.
        val raiz = FirebaseDatabase::class.java.getDeclaredField("raiz").apply { isAccessible = true }
            .get(FirebaseDatabase.getInstance()) as Map<*, *>
        assertEquals(mapOf("Name" to "Ana", "lastNAme" to "García"), (raiz["User"] as Map<*, *>)[uid])
        assertEquals("Se le ha enviado un correo, verifique su dirección de correo electrónico para acceder",
            ShadowToast.getTextOfLatestToast())
        assertTrue(registro.isFinishing)
        // The newly registered account can then sign in and reach MainActivity.
        siguiente<MainActivity>(entrar("ana@correo.es", "secreta1"))
    }

    @Test
    fun registroConUnCampoVacioNoHaceNadaYConUnCorreoYaUsadoLoDice() {
        // With an empty last name nothing is sent, so no account is signed in, no toast appears
        // and the screen stays open.
        var registro = registrar("Ana", "", "ana@correo.es", "secreta1")
        assertNull(FirebaseAuth.getInstance().currentUser)
        assertNull(ShadowToast.getTextOfLatestToast())
        assertFalse(registro.isFinishing)

        cuenta("ana@correo.es", "secreta1", true)
        registro = registrar("Ana", "García", "ana@correo.es", "otra")
        assertEquals("Error al crear la cuenta", ShadowToast.getTextOfLatestToast())
        // The progress bar must be hidden again after the failed request.
        assertEquals(View.INVISIBLE, registro.findViewById<View>(R.id.progressBar).visibility)
        assertFalse(registro.isFinishing)
    }

    @Test
    fun recuperarLaContrasenaDeUnaCuentaVuelveAlInicio() {
        cuenta("ana@correo.es", "secreta1", true)
        val login = abrir<LoginActivity>()
        login.findViewById<Button>(R.id.btnOlvidoPassword).performClick()
        val olvido = abrir<ForgotPassActivity>(siguiente<ForgotPassActivity>(login))
        val email = olvido.findViewById<EditText>(R.id.textEmail)
        val enviar = olvido.findViewById<Button>(R.id.btnEnviarPassword)

        // With the field empty nothing is sent and no toast appears. An unknown address then gets
        // the error toast and no navigation, and a known one returns to LoginActivity.
        enviar.performClick()
        esperar()
        assertNull(ShadowToast.getTextOfLatestToast())

        email.setText("nadie@correo.es")
        enviar.performClick()
        esperar()
        assertEquals("Error al enviar el Email", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(olvido).nextStartedActivity)

        email.setText("ana@correo.es")
        enviar.performClick()
        esperar()
        siguiente<LoginActivity>(olvido)
    }
}
