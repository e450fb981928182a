package com.example.unitv.player

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.media3.exoplayer.ExoPlayer
import com.example.unitv.activities.PlayerActivity
import com.example.unitv.models.LiveStream

/** The channels preview's player, lent to PlayerActivity for full screen. */
object PlayerHolder {
    /**
     * Nullable; every reader must handle there being no player.
     */
    var player: ExoPlayer? = null
}

/** The channel's HLS and TS addresses from the saved login, as PlayerActivity builds them. */
fun canalUrls(context: Context, canal: LiveStream): Pair<String, String>? {
    val prefs = context.getSharedPreferences("UnitVPrefs", Context.MODE_PRIVATE)
    val user = prefs.getString("username", "")
    val pass = prefs.getString("password", "")
    val baseUrl = prefs.getString("baseUrl", "")
    // Any missing login value gives null, and abrirCanal shows an error instead of opening.
    if (user.isNullOrEmpty() || pass.isNullOrEmpty() || baseUrl.isNullOrEmpty()) return null
    val parsed = Uri.parse(baseUrl)
    val base = "${parsed.scheme ?: "http"}://${parsed.authority ?: ""}/live/$user/$pass/${canal.streamId}"
    // The HLS address first, the TS address as fallback.
    return "$base.m3u8" to "$base.ts"
}

/** Opens the channel in PlayerActivity with its own player. */
fun abrirCanal(context: Context, canal: LiveStream) {
    val urls = canalUrls(context, canal)
    if (urls == null) {
        Toast.makeText(context, "Erro nos dados do usuário ou URL.", Toast.LENGTH_LONG).show()
        return
    }
    context.startActivity(Intent(context, PlayerActivity::class.java).apply {
        putExtra(PlayerActivity.EXTRA_PRIMARY_URL, urls.first)
        putExtra(PlayerActivity.EXTRA_FALLBACK_URL, urls.second)
    })
}
