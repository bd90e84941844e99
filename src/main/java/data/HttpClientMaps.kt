package data

import java.net.HttpURLConnection
import java.net.URL

import util.Utils

// Cliente HTTP de la petición snap-to-roads
class HttpClientMaps {

    /**
     * GET of Utils.BASE_URL followed by params; the system property roads.url takes BASE_URL's
     * place, so that a run points it at this machine. Returns the body as text.
     */
    fun getMapsData(params: String): String {
        val baseUrl = System.getProperty("roads.url") ?: Utils.BASE_URL
        val conexion = URL(baseUrl + params.replace("|", "%7C")).openConnection() as HttpURLConnection
        try {
            return conexion.inputStream.bufferedReader().use { it.readText() }
        } finally {
            conexion.disconnect()
        }
    }
}
