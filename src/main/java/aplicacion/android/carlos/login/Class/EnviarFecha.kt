/*
 * Mutable data class pairing a nombre with a fecha, both non-null strings.
 */
package aplicacion.android.carlos.login.Class

data class EnviarFecha (var nombre:String, var fecha: String)
