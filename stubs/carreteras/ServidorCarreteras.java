/*
 * Stand-in for the snap-to-roads web service, which can't be reached here: a small HTTP server on
 * the loopback address that answers GET /v1/snapToRoads?path=lat,lon|lat,lon...&interpolate=true&key=...
 * with {"snappedPoints":[{"location":{"latitude":..,"longitude":..},"originalIndex":i}, ...]}.
 * Its roads are a grid of 0.0005 degrees: each point is snapped onto it and, with
 * interpolate=true, the midpoint of each pair of consecutive points is added between them. Any
 * key is taken. HttpClientMaps reaches it through the system property roads.url.
 */
package carreteras;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class ServidorCarreteras {

    private static final BigDecimal PASO = new BigDecimal("0.0005");
    private static final BigDecimal DOS = new BigDecimal(2);

    private final HttpServer servidor;

    /** Arranca el servidor en el puerto dado, o en uno libre con 0. */
    public ServidorCarreteras(int puerto) throws IOException {
        servidor = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), puerto), 0);
        servidor.createContext("/v1/snapToRoads", this::responder);
        servidor.start();
    }

    /** La dirección que toma la propiedad roads.url. */
    public String getUrl() {
        return "http://127.0.0.1:" + servidor.getAddress().getPort() + "/v1/snapToRoads?path=";
    }

    public void detener() {
        servidor.stop(0);
    }

    private void responder(HttpExchange intercambio) throws IOException {
        Map<String, String> parametros = parametros(intercambio.getRequestURI().getRawQuery());
        String path = parametros.get("path");
        int codigo = 200;
        StringBuilder json = new StringBuilder("{\"snappedPoints\":[");
        try {
            String[] puntos = path.split("\\|");
            BigDecimal[] anterior = null;
            for (int i = 0; i < puntos.length; i++) {
                String[] latLon = puntos[i].split(",");
                BigDecimal[] punto = {ajustar(latLon[0]), ajustar(latLon[1])};
                if (anterior != null && "true".equals(parametros.get("interpolate"))) {
                    punto(json, anterior[0].add(punto[0]).divide(DOS), anterior[1].add(punto[1]).divide(DOS), -1);
                }
                punto(json, punto[0], punto[1], i);
                anterior = punto;
            }
            json.append("]}");
        } catch (RuntimeException e) {
            codigo = 400;
            json = new StringBuilder("{\"error\":{\"code\":400,\"message\":\"Invalid path\"}}");
        }
        byte[] cuerpo = json.toString().getBytes(StandardCharsets.UTF_8);
        intercambio.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        intercambio.sendResponseHeaders(codigo, cuerpo.length);
        try (OutputStream salida = intercambio.getResponseBody()) {
            salida.write(cuerpo);
        }
    }

    private static BigDecimal ajustar(String grados) {
        BigDecimal valor = new BigDecimal(grados.trim());
        return valor.divide(PASO, 0, BigDecimal.ROUND_HALF_UP).multiply(PASO);
    }

    private static void punto(StringBuilder json, BigDecimal latitud, BigDecimal longitud, int indiceOriginal) {
        if (json.charAt(json.length() - 1) == '}') {
            json.append(',');
        }
        json.append("{\"location\":{\"latitude\":").append(latitud.toPlainString())
                .append(",\"longitude\":").append(longitud.toPlainString()).append('}');
        if (indiceOriginal >= 0) {
            json.append(",\"originalIndex\":").append(indiceOriginal);
        }
        json.append('}');
    }

    private static Map<String, String> parametros(String consulta) throws UnsupportedEncodingException {
        Map<String, String> parametros = new HashMap<>();
        for (String par : consulta == null ? new String[0] : consulta.split("&")) {
            int igual = par.indexOf('=');
            if (igual > 0) {
                parametros.put(par.substring(0, igual), URLDecoder.decode(par.substring(igual + 1), "UTF-8"));
            }
        }
        return parametros;
    }
}
