/*
 * These tests drive the live-channel screens through the real login flow. channels() opens the
 * home screen, then the channel list. Tapping a row once plays it in the preview, and a second tap
 * asks for the full-screen PlayerActivity, which is expected to reuse the preview's player
 * instance and hand it back. playingUrl reads whatever the shared PlayerHolder player has loaded.
 * Other tests cover the .ts fallback and retry toasts, favourites toggled by long-press, the PIN
 * dialog for adult channels, and the Jogos list.
 */
package com.example.unitv

import android.app.Activity
import android.content.DialogInterface
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.media3.common.Player
import androidx.recyclerview.widget.RecyclerView
import com.example.unitv.activities.CanaisActivity
import com.example.unitv.activities.JogosActivity
import com.example.unitv.activities.PlayerActivity
import com.example.unitv.player.PlayerHolder
import com.example.unitv.utils.FavoritesManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Live channels, their preview, the full-screen player, favourites, PIN and Jogos (issue 6). */
class CanaisTest : AppTest() {
    /**
     * Each stream URL is this prefix plus the channel id, with .m3u8 as the primary and .ts as the
     * fallback. For example, channel 101 gives 101.m3u8 and 101.ts.
     */
    private val base = "http://iptv.example:8880/live/demo/demo123/"

    /**
     * Logs in with the default account, taps the channels button and builds the screen that click
     * started.
     */
    private fun channels(): CanaisActivity {
        val main = home()
        main.findViewById<View>(R.id.btnCanais).performClick()
        return follow() as CanaisActivity
    }

    /** The full-screen player started with no preview to borrow, so it builds its own. */
    private fun ownPlayer(id: Int): PlayerActivity = launch(PlayerActivity::class.java, android.content.Intent(app, PlayerActivity::class.java)
        .putExtra(PlayerActivity.EXTRA_PRIMARY_URL, base + "$id.m3u8").putExtra(PlayerActivity.EXTRA_FALLBACK_URL, base + "$id.ts"))

    /**
     * Returns null when no shared player exists or when it has no media item, which is how the
     * wrong-PIN test shows nothing was played.
     */
    private fun playingUrl() = PlayerHolder.player?.currentMediaItem?.localConfiguration?.uri?.toString()

    /**
     * Category 0 lists three news channels and category 1 lists two sports channels. The first tap
     * plays 201.m3u8 in the preview. The URL is checked again once READY, because an error would
     * have switched it to 201.ts.
     */
    @Test
    fun channelsShowTheFirstCategoryAndPlayInThePreview() {
        val canais = channels()
        val rvCanais = canais.findViewById<RecyclerView>(R.id.recycler_canais)
        assertEquals(listOf("Jornal 24h", "Notícias Brasil", "Canal do Tempo"), rows(rvCanais, R.id.txtNomeCanalItem))
        row(canais.findViewById(R.id.recycler_categorias), 1).performClick()
        assertEquals(listOf("Esporte Total", "Futebol Ao Vivo"), rows(rvCanais, R.id.txtNomeCanalItem))
        row(rvCanais, 0).performClick()
        assertEquals(base + "201.m3u8", playingUrl())
        assertEquals("Esporte Total", text(canais, R.id.txtNomeCanal))
        waitUntil { PlayerHolder.player!!.playbackState == Player.STATE_READY }
        assertEquals(base + "201.m3u8", playingUrl()) // no error sent it to the .ts fallback
    }

    /**
     * The second tap on the already-playing row must start PlayerActivity for a result with both
     * URLs. The new screen's PlayerView must hold the very same player object as the preview,
     * compared with ===.
     */
    @Test
    fun thePlayingChannelGoesFullScreenOnTheBorrowedPlayerAndComesBack() {
        val canais = channels()
        val rvCanais = canais.findViewById<RecyclerView>(R.id.recycler_canais)
        row(rvCanais, 0).performClick()
        val preview = PlayerHolder.player
        row(rvCanais, 0).performClick()
        val request = shadowOf(canais).nextStartedActivityForResult
        assertEquals(base + "101.m3u8", request.intent.getStringExtra(PlayerActivity.EXTRA_PRIMARY_URL))
        assertEquals(base + "101.ts", request.intent.getStringExtra(PlayerActivity.EXTRA_FALLBACK_URL))
        val player = launch(PlayerActivity::class.java, request.intent)
        assertTrue(player.findViewById<androidx.media3.ui.PlayerView>(R.id.player_view).player === preview)

        // DPAD_LEFT opens the channel overlay. The overlay puts Favoritos ahead of the three
        // categories, so position 1 is Notícias and its second channel is 102.
        player.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT))
        val overlay = player.findViewById<View>(R.id.channel_list_overlay)
        assertEquals(View.VISIBLE, overlay.visibility)
        val categorias = player.findViewById<RecyclerView>(R.id.recycler_categorias_player)
        assertEquals(listOf("Favoritos", "Notícias", "Esportes", "Adultos"), rows(categorias, R.id.txtCategoria))
        row(categorias, 1).performClick()
        row(player.findViewById(R.id.recycler_canais_player), 1).performClick()
        assertEquals(base + "102.m3u8", playingUrl())
        assertEquals(View.GONE, overlay.visibility)

        // With the overlay open, BACK only closes the overlay. The next back press finishes the
        // activity.
        player.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT))
        player.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertEquals(View.GONE, overlay.visibility)
        player.onBackPressedDispatcher.onBackPressed()
        assertTrue(player.isFinishing)
        // Robolectric does not deliver activity results by itself, so the player's result is
        // passed to the channels screen by hand. After that, the preview view must hold the
        // original player again, resumed.
        shadowOf(canais).receiveResult(request.intent, shadowOf(player).resultCode, shadowOf(player).resultIntent)
        assertTrue(canais.findViewById<androidx.media3.ui.PlayerView>(R.id.exoPlayerView).player === preview)
        assertTrue(preview!!.playWhenReady)
    }

    /**
     * Channel 999 fails to play. The .ts fallback toast is expected first, and then the first of
     * five reconnect toasts.
     */
    @Test
    fun aFailingStreamTriesTheTsFallbackThenRetries() {
        home()
        ownPlayer(999)
        waitUntil { ShadowToast.shownToastCount() > 0 && ShadowToast.getTextOfLatestToast() == "Tentando stream alternativo..." }
        waitUntil { ShadowToast.getTextOfLatestToast()?.startsWith("Sinal instável. Reconectando (1/5)") == true }
    }

    /**
     * A long-press on row 2 stores id "103". In the overlay, Favoritos lists only that channel,
     * and a long-press there removes it until the list is empty.
     */
    @Test
    fun favouritesMarkedInTheListShowInTheOverlay() {
        val canais = channels()
        val rvCanais = canais.findViewById<RecyclerView>(R.id.recycler_canais)
        row(rvCanais, 2).performLongClick()
        assertEquals(setOf("103"), FavoritesManager.getFavoriteLiveIds(app))
        // The first click previews the channel and the second asks for full screen, which gives
        // the intent used below.
        row(rvCanais, 0).performClick()
        row(rvCanais, 0).performClick()
        val player = launch(PlayerActivity::class.java, shadowOf(canais).nextStartedActivityForResult.intent)
        player.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT))
        row(player.findViewById(R.id.recycler_categorias_player), 0).performClick()
        val overlayCanais = player.findViewById<RecyclerView>(R.id.recycler_canais_player)
        assertEquals(listOf("Canal do Tempo"), rows(overlayCanais, R.id.txtNomeCanalItem))
        row(overlayCanais, 0).performLongClick()
        waitUntil { overlayCanais.adapter!!.itemCount == 0 }
        assertEquals(emptySet<String>(), FavoritesManager.getFavoriteLiveIds(app))
    }

    /**
     * Category 2 holds only the adult channel. Tapping it opens the PIN dialog, and "1234" is
     * rejected, so a toast appears and the player has no media item.
     */
    @Test
    fun anAdultChannelAsksForThePinAndAWrongPinPlaysNothing() {
        val canais = channels()
        row(canais.findViewById(R.id.recycler_categorias), 2).performClick()
        val rvCanais = canais.findViewById<RecyclerView>(R.id.recycler_canais)
        assertEquals(listOf("Canal Adulto XXX"), rows(rvCanais, R.id.txtNomeCanalItem))
        row(rvCanais, 0).performClick()
        // firstEditText searches the dialog's view tree for its input field, which has no id to
        // look up.
        dialog.window!!.decorView.firstEditText()!!.setText("1234")
        clickDialogButton(DialogInterface.BUTTON_POSITIVE)
        assertEquals("PIN incorreto. Acesso negado.", ShadowToast.getTextOfLatestToast())
        assertEquals(null, playingUrl())
    }

    /**
     * While 101 plays in a player the test started itself, the user picks the Adultos channel
     * (overlay category 3). The wrong PIN must leave 101 loaded and playing again.
     */
    @Test
    fun aWrongPinInTheOwnPlayerResumesTheChannelThatWasPlaying() {
        home()
        val player = ownPlayer(101)
        val exo = player.findViewById<androidx.media3.ui.PlayerView>(R.id.player_view).player!!
        waitUntil { exo.playbackState == Player.STATE_READY }
        player.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT))
        row(player.findViewById(R.id.recycler_categorias_player), 3).performClick()
        row(player.findViewById(R.id.recycler_canais_player), 0).performClick()
        dialog.window!!.decorView.firstEditText()!!.setText("1234")
        clickDialogButton(DialogInterface.BUTTON_POSITIVE)
        assertEquals("PIN incorreto. Acesso negado.", ShadowToast.getTextOfLatestToast())
        waitUntil { exo.playbackState == Player.STATE_READY && exo.playWhenReady }
        assertEquals(base + "101.m3u8", exo.currentMediaItem!!.localConfiguration!!.uri.toString())
    }

    /**
     * Jogos lists the two sports channels. Row 1 starts a player whose primary URL is 202.m3u8.
     */
    @Test
    fun jogosListsTheSportsChannelsAndPlaysOne() {
        val main = home()
        main.findViewById<View>(R.id.btnJogos).performClick()
        val jogos = follow() as JogosActivity
        val rv = jogos.findViewById<RecyclerView>(R.id.recycler_canais)
        assertEquals(listOf("Esporte Total", "Futebol Ao Vivo"), rows(rv, R.id.txtNomeCanalItem))
        row(rv, 1).performClick()
        val player = follow() as Activity
        assertEquals(base + "202.m3u8", player.intent.getStringExtra(PlayerActivity.EXTRA_PRIMARY_URL))
    }
}
