package aplicacion.android.carlos.login.Class

/**
 * Constructor order is hora then fecha, so positional arguments and destructuring follow that
 * order.
 */
data class EnviarHoraFecha (var nombre:String, var hora: String, var fecha: String)
