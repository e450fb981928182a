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

class BackgroundView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {

    private val bgBaseUrl = "https://assets.example/netflix/img/bg_"
    private val defaultBgUrl = "https://assets.example/netflix/img/background_.png"

    init {
        // Carregar background usando o custom_id dos SharedPreferences
        loadBackgroundFromPrefs()
    }

    private fun loadBackgroundFromPrefs() {
        val sharedPreferences = context.getSharedPreferences("UserPrefs", Context.MODE_PRIVATE)
        val customId = sharedPreferences.getString("custom_id", null)

        // An empty custom_id is treated like a missing one, so the default background is used
        // rather than requesting a URL with no id.
        if (!customId.isNullOrEmpty()) {
            // Carregar o background personalizado para o usuário
            loadBackground(customId)
        } else {
            // Fallback para background padrão se não houver custom_id
            Log.d("BackgroundView", "Nenhum custom_id encontrado, carregando background padrão")
            loadDefaultBackground()
        }
    }

    private fun loadBackground(customId: String) {
        // The HEAD check is network I/O, so it runs on the IO dispatcher; the screen's lifecycle
        // scope ends it, and the image load after it, when the screen is destroyed.
        (context as LifecycleOwner).lifecycleScope.launch(Dispatchers.IO) {
            // For custom_id "42" this builds bgBaseUrl + "42.jpg"; backgrounds are always
            // requested as .jpg.
            val bgUrl = "$bgBaseUrl$customId.jpg"

            // Verificar se a URL existe antes de tentar carregar
            if (urlExists(bgUrl)) {
                // Glide must be started on the main thread, so the work switches back from IO
                // before loading.
                withContext(Dispatchers.Main) {
                    Glide.with(context).load(bgUrl).into(this@BackgroundView)
                    Log.d("BackgroundView", "Background carregado: $bgUrl")
                }
            } else {
                Log.d("BackgroundView", "Background não encontrado para ID: $customId, carregando padrão")
                // This is called from the IO coroutine; it launches its own Main coroutine, so no
                // context switch is needed here.
                loadDefaultBackground()
            }
        }
    }

    private fun loadDefaultBackground() {
        (context as LifecycleOwner).lifecycleScope.launch(Dispatchers.Main) {
            Glide.with(context).load(defaultBgUrl).into(this@BackgroundView)
            Log.d("BackgroundView", "Background padrão carregado: $defaultBgUrl")
        }
    }

    /**
     * Blocking call; it must not run on the main thread. Only a 200 response counts as present;
     * redirects, other statuses, timeouts and any exception all return false.
     */
    private fun urlExists(urlString: String): Boolean {
        return try {
            val url = URL(urlString)
            val conn = url.openConnection() as HttpURLConnection
            conn.requestMethod = "HEAD"
            // Each timeout is 5 s, so a check can wait up to about 10 s before the fallback.
            conn.connectTimeout = 5000
            conn.readTimeout = 5000
            conn.responseCode == HttpURLConnection.HTTP_OK
        } catch (e: Exception) {
            false
        }
    }
}
