/*
 * Shows a per-user banner image. On construction it reads custom_id from the UserPrefs shared
 * preferences and builds a PNG URL from it. An HTTP HEAD request on the IO dispatcher checks that
 * the file exists, and Glide then loads it into this view on the main thread. With a null or empty
 * id, or a failed check, nothing is loaded. The work runs in the host's lifecycle scope, so the
 * view's context must be a LifecycleOwner or the cast throws.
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

class BannerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {

    private val bannerBaseUrl = "https://assets.example/netflix/img/banner_"

    init {
        loadBannerFromPrefs()
    }

    private fun loadBannerFromPrefs() {
        val sharedPreferences = context.getSharedPreferences("UserPrefs", Context.MODE_PRIVATE)
        val customId = sharedPreferences.getString("custom_id", null)

        if (!customId.isNullOrEmpty()) {
            loadBanner(customId)
        } else {
            Log.d("BannerView", "Nenhum custom_id encontrado nos SharedPreferences")
        }
    }

    private fun loadBanner(customId: String) {
        (context as LifecycleOwner).lifecycleScope.launch(Dispatchers.IO) {
            // For a custom_id of 42 the URL ends in banner_42.png.
            val bannerUrl = "$bannerBaseUrl$customId.png"

            // Verificar se a URL existe antes de tentar carregar
            if (urlExists(bannerUrl)) {
                withContext(Dispatchers.Main) {
                    Glide.with(context).load(bannerUrl).into(this@BannerView)
                    Log.d("BannerView", "Banner carregado: $bannerUrl")
                }
            } else {
                // Unlike a missing id, this branch is reached after the network check, and it also
                // leaves the view without a banner.
                Log.d("BannerView", "Banner não encontrado para ID: $customId")
            }
        }
    }

    /**
     * Only a 200 reply counts as existing; any other status, a connect or read taking over 5
     * seconds, or any exception yields false.
     */
    private fun urlExists(urlString: String): Boolean {
        return try {
            val url = URL(urlString)
            val conn = url.openConnection() as HttpURLConnection
            conn.requestMethod = "HEAD"
            conn.connectTimeout = 5000
            conn.readTimeout = 5000
            conn.responseCode == HttpURLConnection.HTTP_OK
        } catch (e: Exception) {
            false
        }
    }
}
