package util

import org.json.JSONObject

object Utils {
    //BASE_URL is the prefix of the snap-to-roads request URL
    const val BASE_URL =
        "https://roads.googleapis.com/v1/snapToRoads?path="

    // Returns the JSON object stored under tagName
    fun getObject(tagName: String, jsonObject: JSONObject): JSONObject {
        return jsonObject.getJSONObject(tagName)
    }

    /**
     * Throws JSONException when tagName is absent or its value cannot be read as a number.
     */
    fun getDouble(tagName: String, jsonObject: JSONObject): Double {
        return jsonObject.getDouble(tagName)
    }
}
