/*
 * Decides whether this device may start a trial and records that trial on a server. A device id is
 * read from Settings.Secure.ANDROID_ID and cached in the DevicePrefs preferences, so both network
 * calls send the same value. canPerformTest downloads the registry as a JSON array and refuses the
 * device when any entry's device_id matches it. registerTest posts the id and treats an
 * alreadyExists flag as failure. Both suspend functions run their blocking OkHttp calls on
 * Dispatchers.IO.
 */
package com.example.unitv.utils

import android.content.Context
import android.provider.Settings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject

object DeviceTestManager {

    private const val REGISTER_TEST_URL = "https://server.example/netflix/api/registrar_teste.php"
    private const val TESTS_JSON_URL = "https://server.example/netflix/api/json/registro_testes.json"

    fun getDeviceId(context: Context): String {
        val prefs = context.getSharedPreferences("DevicePrefs", Context.MODE_PRIVATE)
        val storedId = prefs.getString("device_id", null)
        // A cached non-empty id always wins, so a later change to ANDROID_ID is not picked up.
        if (!storedId.isNullOrEmpty()) return storedId

        val androidId = try {
            Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: "unknown_device"
        } catch (e: Exception) {
            e.printStackTrace()
            "unknown_device"
        }

        // The fallback "unknown_device" is cached too, so every later call returns it as well.
        prefs.edit().putString("device_id", androidId).apply()
        return androidId
    }

    // Verifica se o device_id já está no registro do JSON
    suspend fun canPerformTest(context: Context): Boolean = withContext(Dispatchers.IO) {
        try {
            val deviceId = getDeviceId(context)
            val client = OkHttpClient()
            val request = Request.Builder().url(TESTS_JSON_URL).build()
            val response = client.newCall(request).execute()
            val body = response.body?.string()
            val jsonArray = if (!body.isNullOrEmpty()) {
                // An empty or unparsable body counts as an empty registry, which lets the trial go
                // ahead.
                try { JSONArray(body) } catch (_: Exception) { JSONArray() }
            } else JSONArray()

            for (i in 0 until jsonArray.length()) {
                val obj = jsonArray.getJSONObject(i)
                if (obj.optString("device_id") == deviceId) {
                    return@withContext false
                }
            }
            true
        } catch (e: Exception) {
            e.printStackTrace()
            // Any failure, such as a network error or a non-object array entry, lets the trial go
            // ahead.
            true // em caso de erro, permite a tentativa
        }
    }

    // Registra o teste no servidor
    suspend fun registerTest(context: Context): Boolean = withContext(Dispatchers.IO) {
        try {
            val deviceId = getDeviceId(context)
            val client = OkHttpClient()
            val formBody = FormBody.Builder().add("device_id", deviceId).build()
            val request = Request.Builder().url(REGISTER_TEST_URL).post(formBody).build()
            val response = client.newCall(request).execute()
            val body = response.body ?: return@withContext false
            val json = JSONObject(body.string())
            // alreadyExists is checked before the HTTP status, so a 200 response with
            // alreadyExists true still yields false. A body that is not a JSON object throws and
            // also yields false.
            if (json.optBoolean("alreadyExists", false)) return@withContext false
            response.isSuccessful
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }
}
