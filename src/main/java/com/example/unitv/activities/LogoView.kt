/*
 * Shows a logo picked by the "custom_id" string stored in the "UserPrefs" preferences, loaded with
 * Glide as soon as the view is constructed. With an id, an IO coroutine sends a HEAD request for
 * that id's image and, on a 200 answer, loads it on the main thread. With no id, or any other
 * outcome, the default logo URL is loaded instead. The coroutines run in the lifecycleScope of the
 * view's context, so that context must be a LifecycleOwner or the cast throws.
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

class LogoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

    /**
     * The id and ".png" are appended to this prefix; for id "abc" the request goes to the prefix
     * followed by "abc.png".
     */
    private val logoBaseUrl = "https://logos.example/netflix/img/logo_"
    private val defaultLogoUrl = "https://logos.example/netflix/img/logo_.png"

    /**
     * Runs during construction, so the request starts before the view is attached to a window.
     */
    init {
        loadLogoFromPrefs()
    }

    private fun loadLogoFromPrefs() {
        val prefs = context.getSharedPreferences("UserPrefs", Context.MODE_PRIVATE)
        val customId = prefs.getString("custom_id", null)

        // Null and empty ids both take the default path.
        if (!customId.isNullOrEmpty()) {
            loadLogo(customId)
        } else {
            Log.d("LogoView", "Nenhum custom_id encontrado, carregando logo padrão")
            loadDefaultLogo()
        }
    }

    private fun loadLogo(customId: String) {
        (context as LifecycleOwner).lifecycleScope.launch(Dispatchers.IO) {
            val logoUrl = logoBaseUrl + customId + ".png"

            // The blocking HEAD check stays on the IO dispatcher; Glide is only called after
            // switching to Main.
            if (urlExists(logoUrl)) {
                withContext(Dispatchers.Main) {
                    Glide.with(context)
                        .load(logoUrl)
                        .into(this@LogoView)

                    Log.d("LogoView", "Logo carregada: $logoUrl")
                }
            } else {
                Log.d("LogoView", "Logo não encontrada para ID: $customId, carregando padrão")
                // Called from the IO coroutine; it launches its own Main coroutine, so the default
                // load is not done on the IO thread.
                loadDefaultLogo()
            }
        }
    }

    private fun loadDefaultLogo() {
        (context as LifecycleOwner).lifecycleScope.launch(Dispatchers.Main) {
            Glide.with(context)
                .load(defaultLogoUrl)
                .into(this@LogoView)

            Log.d("LogoView", "Logo padrão carregada: $defaultLogoUrl")
        }
    }

    // HEAD request; only an HTTP 200 answer counts as existing
    private fun urlExists(urlString: String): Boolean {
        return try {
            val url = URL(urlString)
            val conn = url.openConnection() as HttpURLConnection
            conn.requestMethod = "HEAD"
            // Connect and read timeouts are 5 seconds each, so a slow server can delay the
            // fallback by up to about 10 seconds.
            conn.connectTimeout = 5000
            conn.readTimeout = 5000
            conn.responseCode == HttpURLConnection.HTTP_OK
        } catch (e: Exception) {
            // Any exception, such as a malformed URL, a timeout or an unreachable host, counts as
            // a missing logo.
            false
        }
    }
}
