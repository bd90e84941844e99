/*
 * Mutable data class pairing a nombre and a valor; equality compares both strings.
 */
package aplicacion.android.carlos.login.Class

data class Dato(var nombre: String, var valor: String)
