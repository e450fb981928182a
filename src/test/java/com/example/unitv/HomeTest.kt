/*
 * These tests cover the home screen after a real login. They check the Top 10 list and the hero
 * panel it fills on focus, the clock, account and expiry labels, reload and exit, and the
 * maintenance block read from the panel. They also cover the DNS VPN choice, the shortcut buttons
 * and the expiry alert. Some tests call the Top 10 sort, the TMDB comparators,
 * VencimentoAlertHelper and RemoteBlocker.applyStatus directly with fixed inputs, so the rules can
 * be checked without the network. Dialog and toast checks read whatever Robolectric recorded last.
 */
package com.example.unitv

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.unitv.activities.ErrorActivity
import com.example.unitv.activities.LoginActivity
import com.example.unitv.activities.MainActivity
import com.example.unitv.dns.LocalVpnService
import com.example.unitv.fragments.Top10Fragment
import com.example.unitv.fragments.Top10RequestTmdbPopularityComparator
import com.example.unitv.fragments.Top10RequestTmdbTitleComparator
import com.example.unitv.fragments.Top10RequestTmdbVoteAverageComparator
import com.example.unitv.models.VodStream
import com.example.unitv.network.TmdbImage
import com.example.unitv.network.TmdbMovie
import com.example.unitv.utils.CacheManager
import com.example.unitv.utils.RemoteBlocker
import com.example.unitv.utils.VencimentoAlertHelper
import com.example.unitv.viewmodel.MainViewModel
import androidx.lifecycle.ViewModelProvider
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowVpnService

/** The home screen: Top 10 and hero, the top bar, sections, DNS, search and expiry (issue 5). */
class HomeTest : AppTest() {

    /**
     * Returns the home screen's Top 10 list.
     */
    private fun top10(main: MainActivity): RecyclerView = main.findViewById(R.id.rvTop10)

    /**
     * Gives the row focus instead of clicking it, because focus is what the hero panel responds
     * to. The test waits until the row is bound after scrolling.
     */
    private fun focusRow(main: MainActivity, position: Int) {
        val rv = top10(main)
        rv.scrollToPosition(position)
        waitUntil { rv.findViewHolderForAdapterPosition(position) != null }
        rv.findViewHolderForAdapterPosition(position)!!.itemView.requestFocus()
    }

    /**
     * After ten Top 10 rows load, the labels must match their formats. Focusing row 0 fills the
     * hero from TMDB, including the director line and the rating. Row 9 has no match, so its
     * synopsis falls back to the failure text.
     */
    @Test
    fun homeShowsTop10AccountClockAndFillsTheHeroOnFocus() {
        val main = home()
        waitUntil { top10(main).adapter?.itemCount == 10 }
        assertEquals("Acesso: demo", text(main, R.id.txtUsuarioLogado))
        assertTrue(text(main, R.id.txtVencimento).matches(Regex("Vencimento: \\d{2}/\\d{2}/\\d{4}")))
        assertTrue(text(main, R.id.txtHoraAtual).matches(Regex("\\d{2}:\\d{2}")))

        focusRow(main, 0)
        waitUntil { text(main, R.id.tvHeroOverview).contains("Direção: Ana Souza") }
        assertEquals("Missão Explosiva (2023)", text(main, R.id.tvHeroTitle))
        assertTrue(text(main, R.id.tvHeroOverview).startsWith("Um agente corre contra o tempo"))
        assertTrue(text(main, R.id.tvHeroSubtitle).contains("IMDb ★ 7.8"))
        val vm = ViewModelProvider(main)[MainViewModel::class.java]
        // The two backdrops are in w1280 size, with missao_b before missao_a, as the view model
        // exposes them.
        assertEquals(listOf("https://image.tmdb.org/t/p/w1280/missao_b.png", "https://image.tmdb.org/t/p/w1280/missao_a.png"),
            vm.selectedVodBackdrops.value)

        focusRow(main, 9)
        waitUntil { text(main, R.id.tvHeroOverview) == "Não foi possível carregar a sinopse." }
        assertEquals("Novela Globo Especial", text(main, R.id.tvHeroTitle))
    }

    /**
     * Gama (5) ranks first. Alfa and Beta tie at 4 and are ordered by name. Delta, with no rating,
     * comes last. buildTop10 is called after the cache write, so it ranks these four.
     */
    @Test
    fun top10RanksByRatingAndThenByName() {
        val main = home()
        waitUntil { top10(main).adapter?.itemCount == 10 }
        CacheManager.saveVodStreams(app, listOf(
            VodStream("Beta", 1, "1", rating5Based = 4f), VodStream("Alfa", 2, "1", rating5Based = 4f),
            VodStream("Gama", 3, "1", rating5Based = 5f), VodStream("Delta", 4, "1")))
        val fragment = main.supportFragmentManager.findFragmentById(R.id.fragment_container) as Top10Fragment
        assertEquals(listOf("Gama", "Alfa", "Beta", "Delta"), fragment.buildTop10().map { it.name })
    }

    /**
     * The expected movie order is the highest popularity first, then the 5.0 tie settled by title
     * with A before B, then the movie with no popularity last. Images are ordered by vote from
     * high to low, and the image with no vote comes last.
     */
    @Test
    fun tmdbBestMatchAndBackdropOrder() {
        val movies = listOf(TmdbMovie(1, "B", null, popularity = 5.0), TmdbMovie(2, "A", null, popularity = 5.0),
            TmdbMovie(3, null, "Z", popularity = 9.0), TmdbMovie(4, "C", null))
        assertEquals(listOf(3, 2, 1, 4), movies.sortedWith(Top10RequestTmdbTitleComparator(Top10RequestTmdbPopularityComparator())).map { it.id })
        val images = listOf(TmdbImage("/a", vote_average = 1.0), TmdbImage("/b"), TmdbImage("/c", vote_average = 3.0))
        assertEquals(listOf("/c", "/a", "/b"), images.sortedWith(Top10RequestTmdbVoteAverageComparator()).map { it.file_path })
    }

    /**
     * The stream cache is emptied, and a reload must refill it with 6 streams. In the exit menu,
     * item 0 with OK starts the login screen. Item 1 with OK on a second home screen finishes it.
     */
    @Test
    fun reloadRefetchesAndTheExitMenuSwitchesServerOrCloses() {
        val main = home()
        CacheManager.saveStreams(app, emptyList())
        main.findViewById<View>(R.id.imgReload).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "Dados atualizados com sucesso!" }
        assertEquals(6, CacheManager.loadStreams(app)!!.size)

        main.findViewById<View>(R.id.imgSair).performClick()
        clickDialogItem(0)
        clickDialogButton(DialogInterface.BUTTON_POSITIVE)
        assertEquals(listOf("LoginActivity"), started())

        val other = launch(MainActivity::class.java)
        other.findViewById<View>(R.id.imgSair).performClick()
        clickDialogItem(1)
        clickDialogButton(DialogInterface.BUTTON_POSITIVE)
        assertTrue(other.isFinishing)
    }

    /**
     * With the stored password changed, the reload must show the generic error toast and also set
     * isLoading back to false.
     */
    @Test
    fun aReloadWhoseListsFailShowsTheErrorAndEndsLoading() {
        val main = home()
        // the password was changed on the panel: the user info still answers, the six lists don't
        app.getSharedPreferences("UnitVPrefs", 0).edit().putString("password", "trocada").commit()
        main.findViewById<View>(R.id.imgReload).performClick()
        val loading = ViewModelProvider(main)[MainViewModel::class.java].isLoading
        waitUntil { ShadowToast.getTextOfLatestToast() == "Erro inesperado. Tente novamente mais tarde." && loading.value == false }
    }

    /**
     * Each screen is created and destroyed at once while its image checks run in the background.
     * Any exception those late callbacks throw on any thread is collected here. The previous
     * handler is restored in the finally block.
     */
    @Test
    fun leavingTheScreensWhileTheirImagesAreCheckedLoadsNothingLater() {
        home()
        app.getSharedPreferences("UserPrefs", 0).edit().putString("custom_id", "loja1").commit()
        val crashes = mutableListOf<Throwable>()
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crashes += e }
        try {
            // background, logo and banner on the home screen, the QR code on the error screen
            Robolectric.buildActivity(MainActivity::class.java).create().destroy()
            Robolectric.buildActivity(ErrorActivity::class.java).create().destroy()
            // Sleeping lets the background threads finish, and each idle() runs whatever they
            // posted to the main looper.
            repeat(30) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100) }
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler)
        }
        assertEquals(emptyList<Throwable>(), crashes)
    }

    /**
     * All three sections open while unblocked. The panel is then told to block movies, and a new
     * home screen must show the maintenance dialog, which OK dismisses. The finally block unblocks
     * movies again, so later tests see an open section.
     */
    @Test
    fun sectionsOpenOrShowMaintenanceWhenThePanelBlocksThem() {
        val main = home()
        main.findViewById<View>(R.id.btnCanais).performClick()
        main.findViewById<View>(R.id.btnFilmes).performClick()
        main.findViewById<View>(R.id.btnSeries).performClick()
        assertEquals(listOf("CanaisActivity", "FilmesActivity", "SeriesActivity"), started())

        panelPost("netflix/api/bloqueio.php", "filmes" to "true")
        try {
            val blocked = launch(MainActivity::class.java)
            // The click is repeated inside the wait because the block flags read false until the
            // new screen's fetch returns.
            waitUntil {
                blocked.findViewById<View>(R.id.btnFilmes).performClick()
                val dialog = ShadowDialog.getLatestDialog()
                dialog?.isShowing == true && dialog.findViewById<TextView>(R.id.txtmanutencao)?.text == "Em manutenção"
            }
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnOk).performClick()
            assertFalse(ShadowDialog.getLatestDialog().isShowing)
        } finally {
            panelPost("netflix/api/bloqueio.php", "filmes" to "false")
        }
    }

    @Test
    fun dnsSelectorStartsTheVpnAfterConsentAndNoneStopsIt() {
        val main = home()
        val prefs = app.getSharedPreferences("UnitVPrefs", 0)
        ShadowVpnService.setPrepareResult(Intent("android.net.vpn.PREPARE"))
        main.findViewById<View>(R.id.btnChangeDns).performClick()
        clickDialogItem(1)
        val consent = shadowOf(main).nextStartedActivityForResult
        shadowOf(main).receiveResult(consent.intent, Activity.RESULT_OK, null)
        val service = shadowOf(app).nextStartedService
        assertEquals(LocalVpnService::class.java.name, service.component!!.className)
        assertEquals("1.1.1.1", service.getStringExtra("DNS"))
        assertEquals("1.1.1.1", prefs.getString("selected_dns", null))

        main.findViewById<View>(R.id.btnChangeDns).performClick()
        clickDialogItem(0)
        assertEquals(LocalVpnService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        assertEquals("none", prefs.getString("selected_dns", null))
    }

    /**
     * The search key and the search button each start SearchActivity. Each of the nine other
     * buttons starts one screen, in click order, and "ver mais" starts FilmesActivity.
     */
    @Test
    fun searchKeyAndTheOtherButtonsOpenTheirScreens() {
        val main = home()
        main.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SEARCH))
        main.findViewById<View>(R.id.btnSearch).performClick()
        val ids = listOf(R.id.btnKids, R.id.btnJogos, R.id.img_netflix, R.id.img_primevideo, R.id.img_disney,
            R.id.img_paramount, R.id.img_globoplay, R.id.img_star, R.id.txt_ver_mais)
        ids.forEach { main.findViewById<View>(it).performClick() }
        assertEquals(listOf("SearchActivity", "SearchActivity", "KidsActivity", "JogosActivity", "NetflixActivity",
            "PrimeVideoActivity", "DisneyActivity", "ParamountActivity", "GloboplayActivity", "StarActivity", "FilmesActivity"), started())
    }

    /**
     * Logging in with this account must end with the one-day expiry warning.
     */
    @Test
    fun expiryNearShowsTheAlert() {
        home("quase", "quase123")
        waitUntil { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.txtMensagemVencimento) != null }
        assertEquals("Sua assinatura vence em 1 dia(s).",
            ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.txtMensagemVencimento).text.toString())
    }

    /**
     * Four days left is past the three-day limit, so no dialog appears. Sixty seconds past expiry
     * shows the expired text, and null writes N/A. For the flags, a JSON document with no "filmes"
     * key leaves movies unblocked.
     */
    @Test
    fun expiryAlertThresholdAndBlockFlags() {
        val main = launch(MainActivity::class.java)
        val view = TextView(main)
        val now = System.currentTimeMillis() / 1000
        // 4 × 86,400 s is 345,600 s, more than the 259,200 s in three days, so only the date is
        // written.
        VencimentoAlertHelper(main).verificarEExibirAlerta(now + 4 * 86400, view)
        assertNull(ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.txtMensagemVencimento))
        VencimentoAlertHelper(main).verificarEExibirAlerta(now - 60, view)
        assertEquals("Sua assinatura venceu. Renove para continuar assistindo.",
            ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.txtMensagemVencimento).text.toString())
        VencimentoAlertHelper(main).verificarEExibirAlerta(null, view)
        assertEquals("Vencimento: N/A", view.text.toString())

        val blocker = RemoteBlocker(main)
        blocker.applyStatus(JSONObject("""{"canais":true,"series":false}"""))
        assertTrue(blocker.isCanaisBlocked())
        assertFalse(blocker.isFilmesBlocked())
        assertFalse(blocker.isSeriesBlocked())
    }
}
