/*
 * An image view that loads a QR image from a remote server, chosen by the custom_id stored in the
 * UserPrefs preferences. With an id, it first sends a HEAD request on the IO dispatcher. If the
 * server answers 200, it loads that image with Glide on the main thread. With no id, or when the
 * check fails, it loads a fixed default image instead. Both paths launch in the host's
 * lifecycleScope, so the view's context must be a LifecycleOwner, such as an activity.
 */
package com.example.unitv.activities

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class QRCodeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {

    private val qrBaseUrl = "https://qr.example/netflix/api/qr/qr_"
    private val defaultQrUrl = "https://qr.example/netflix/api/qr/qr_.png"

    init {
        loadQrFromPrefs()
    }

    private fun loadQrFromPrefs() {
        val prefs = context.getSharedPreferences("UserPrefs", Context.MODE_PRIVATE)
        val customId = prefs.getString("custom_id", null)

        if (!customId.isNullOrEmpty()) {
            loadQr(customId)
        } else {
            Log.d("QRCodeView", "Nenhum custom_id encontrado, carregando QR padrão")
            loadDefaultQr()
        }
    }

    private fun loadQr(customId: String) {
        (context as LifecycleOwner).lifecycleScope.launch(Dispatchers.IO) {
            // The server path is the base prefix, then the id, then .png.
            val qrUrl = "$qrBaseUrl$customId.png"
            // The blocking network check runs here on the IO dispatcher, because network calls on
            // the main thread throw.
            if (urlExists(qrUrl)) {
                // Glide's into must run on the main thread.
                withContext(Dispatchers.Main) {
                    Glide.with(context).load(qrUrl).into(this@QRCodeView)
                    Log.d("QRCodeView", "QR Code carregado: $qrUrl")
                }
            } else {
                Log.d("QRCodeView", "QR Code não encontrado para ID: $customId, carregando padrão")
                // Called from the IO coroutine. The default load launches its own main-dispatched
                // coroutine, so Glide still runs on the main thread.
                loadDefaultQr()
            }
        }
    }

    private fun loadDefaultQr() {
        // The screen's lifecycle scope drops the load once the screen is destroyed.
        (context as LifecycleOwner).lifecycleScope.launch(Dispatchers.Main) {
            Glide.with(context).load(defaultQrUrl).into(this@QRCodeView)
            Log.d("QRCodeView", "QR Code padrão carregado: $defaultQrUrl")
        }
    }

    // Checks with a HEAD request whether the image is available
    private fun urlExists(urlString: String): Boolean {
        return try {
            val url = URL(urlString)
            val connection = url.openConnection() as HttpURLConnection
            connection.requestMethod = "HEAD"
            // Each limit is 5 seconds, so a stalled server can delay the fallback to the default
            // image by up to about 10 seconds.
            connection.connectTimeout = 5000
            connection.readTimeout = 5000
            // Only status 200 counts as present. Redirects, 404, timeouts and malformed addresses
            // all end as false.
            connection.responseCode == HttpURLConnection.HTTP_OK
        } catch (e: Exception) {
            false
        }
    }
}
