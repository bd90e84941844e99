/*
 * Holds two non-null names, while fecha, hora and horaFinal may be null.
 */
package aplicacion.android.carlos.login.Class

data class Nombre(var nombreReal: String, var nombrePid: String, var fecha: String?, var hora:String?, var horaFinal:String?)
