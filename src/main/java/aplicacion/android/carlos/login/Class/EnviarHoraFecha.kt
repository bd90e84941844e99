package aplicacion.android.carlos.login.Class

/**
 * Constructor order is Hora then Fecha, so positional arguments and destructuring follow that
 * order.
 */
data class EnviarHoraFecha (var nombre:String, var Hora: String, var Fecha: String)
