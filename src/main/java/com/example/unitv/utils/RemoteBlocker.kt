/*
 * Keeps three on/off flags for the channels, movies and series sections, read from a JSON document
 * on the panel, and shows the maintenance dialog. fetchBlockStatus sends an asynchronous request
 * on the shared OkHttp client. Its callback runs on OkHttp's thread and hands the parsed body to
 * applyStatus, which overwrites all three flags at once. The is…Blocked getters may read the flags
 * from the UI thread at any time. Until the first good response arrives, every flag stays false.
 * Callers check a getter and call showMaintenanceDialog themselves.
 */
package com.example.unitv.utils

import android.app.Activity
import android.util.Log
import androidx.appcompat.app.AlertDialog
import com.example.unitv.databinding.DialogMaintenanceBinding
import com.example.unitv.network.RetrofitClient
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException

/** The panel's switches that put the channels, movies or series sections under maintenance. */
class RemoteBlocker(private val activity: Activity) {

    /**
     * Volatile because applyStatus writes these on the HTTP callback thread while the getters read
     * them on another thread.
     */
    @Volatile private var canaisBlocked = false
    @Volatile private var filmesBlocked = false
    @Volatile private var seriesBlocked = false

    fun fetchBlockStatus() {
        val request = Request.Builder().url(BLOCK_URL).build()
        RetrofitClient.okHttpClient.newCall(request).enqueue(object : Callback {
            // A failed request only logs, so each flag keeps its last value: false before any
            // success, or the last fetched state.
            override fun onFailure(call: Call, e: IOException) {
                Log.w("RemoteBlocker", "Falha ao ler bloqueios: ${e.message}")
            }

            override fun onResponse(call: Call, response: Response) {
                // use closes the response on every path, including the early return below.
                response.use {
                    val body = it.body?.string()
                    // A non-2xx status or an empty body leaves the flags unchanged.
                    if (!it.isSuccessful || body.isNullOrBlank()) return
                    applyStatus(JSONObject(body))
                }
            }
        })
    }

    /**
     * org.json's optBoolean gives false for a missing key, so {"canais":true} blocks channels and
     * also unblocks movies and series.
     */
    internal fun applyStatus(json: JSONObject) {
        canaisBlocked = json.optBoolean("canais", false)
        filmesBlocked = json.optBoolean("filmes", false)
        seriesBlocked = json.optBoolean("series", false)
    }

    fun isCanaisBlocked() = canaisBlocked
    fun isFilmesBlocked() = filmesBlocked
    fun isSeriesBlocked() = seriesBlocked

    fun showMaintenanceDialog() {
        val binding = DialogMaintenanceBinding.inflate(activity.layoutInflater)
        binding.txtmanutencao.text = "Em manutenção"
        binding.txtMessage.text = "Esta seção está temporariamente em manutenção. Tente novamente mais tarde."
        val dialog = AlertDialog.Builder(activity).setView(binding.root).create()
        binding.btnOk.setOnClickListener { dialog.dismiss() }
        dialog.show()
        // Focus is requested after show() because the button is only in a window once the dialog
        // is shown, and a remote's OK key then dismisses it.
        binding.btnOk.requestFocus()
    }

    companion object {
        private const val BLOCK_URL = "https://server.example/netflix/api/bloqueio.json"
    }
}
