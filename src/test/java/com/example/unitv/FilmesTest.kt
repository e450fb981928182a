/*
 * These tests check the movie screens after a real login: the category-filtered grid, the
 * recent-titles rule, the details screen with its favourite toggle, the VOD player's resume point,
 * and the platform and Kids grids. Some tests rewrite the cached VOD list with CacheManager before
 * launching a screen, so its rows come from known data. started() drains the queue of started
 * activities, so each check sees only the starts made since the previous one.
 */
package com.example.unitv

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.media3.common.Player
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.RecyclerView
import com.example.unitv.activities.DisneyActivity
import com.example.unitv.activities.FilmeDetalhesActivity
import com.example.unitv.activities.FilmesActivity
import com.example.unitv.activities.GloboplayActivity
import com.example.unitv.activities.KidsActivity
import com.example.unitv.activities.NetflixActivity
import com.example.unitv.activities.ParamountActivity
import com.example.unitv.activities.PrimeVideoActivity
import com.example.unitv.activities.StarActivity
import com.example.unitv.activities.VodPlayerActivity
import com.example.unitv.models.VodStream
import com.example.unitv.utils.CacheManager
import com.example.unitv.utils.FavoritesManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast

/** Movies, details, the VOD player, the platform and Kids screens (issue 7). */
class FilmesTest : AppTest() {

    /**
     * Logs in, taps the movies button and builds the screen it started.
     */
    private fun filmes(): FilmesActivity {
        home().findViewById<View>(R.id.btnFilmes).performClick()
        return follow() as FilmesActivity
    }

    /**
     * Opens the details screen directly for any id, bypassing the grid. Id 4242 is used for a
     * title the server does not know.
     */
    private fun details(id: Int, name: String) = launch(FilmeDetalhesActivity::class.java,
        Intent(app, FilmeDetalhesActivity::class.java).putExtra(FilmeDetalhesActivity.EXTRA_VOD_ID, id)
            .putExtra(FilmeDetalhesActivity.EXTRA_VOD_NAME, name).putExtra(FilmeDetalhesActivity.EXTRA_VOD_EXT, "mp4"))

    /**
     * Category 0 shows three titles and category 1 shows five. Category 5 holds the adult title.
     * Tapping it must open a dialog and start no activity.
     */
    @Test
    fun moviesOpenOnTheFirstCategoryAndTheCategoriesFilter() {
        val filmes = filmes()
        val grid = filmes.findViewById<RecyclerView>(R.id.rvFilmes)
        val categorias = filmes.findViewById<RecyclerView>(R.id.rvCategorias)
        assertEquals(listOf("Missão Explosiva (2023)", "Guerra nas Montanhas", "Ficção Estelar"), rows(grid, R.id.txtVodStreamName))
        row(categorias, 1).performClick()
        assertEquals(listOf("Kids Festa dos Bichos", "Paramount Aventura no Mar", "Missão Explosiva (2023)",
            "O Reino Encantado", "Novela Globo Especial"), rows(grid, R.id.txtVodStreamName))
        row(categorias, 5).performClick()
        // The adult title is located by name rather than by a fixed row number.
        val adulto = rows(grid, R.id.txtVodStreamName).indexOf("Filme Adulto XXX")
        row(grid, adulto).performClick()
        assertTrue(dialog.isShowing)
        assertEquals(emptyList<String>(), started())
    }

    /**
     * The cache is replaced with four titles. In category 1, the 40-day-old title is dropped, the
     * undated one is kept last, and an added value in milliseconds still counts as yesterday.
     */
    @Test
    fun recentTitlesAreTheLast30DaysNewestFirstWithUndatedOnesKept() {
        home()
        // Both values are in seconds. 40 days is 3,456,000 s, beyond the 30-day window of
        // 2,592,000 s.
        val day = 86_400L
        val now = System.currentTimeMillis() / 1000
        CacheManager.saveVodStreams(app, listOf(
            VodStream("Antigo", 1, "10", added = (now - 40 * day).toString()),
            VodStream("Sem data", 2, "10", added = null),
            VodStream("Ontem em ms", 3, "10", added = ((now - day) * 1000).toString()),
            VodStream("Hoje", 4, "10", added = now.toString())))
        // Launched after the cache write, so these four titles are the only ones the expected list
        // draws from.
        val filmes = launch(FilmesActivity::class.java)
        row(filmes.findViewById(R.id.rvCategorias), 1).performClick()
        assertEquals(listOf("Hoje", "Ontem em ms", "Sem data"), rows(filmes.findViewById(R.id.rvFilmes), R.id.txtVodStreamName))
    }

    /**
     * The synopsis loads asynchronously, so the test waits for it. Marking the favourite changes
     * the button text and stores "1001". Re-selecting category 0 on the still-open movies screen
     * then lists only that title. Unmarking it clears the set, and Play starts the VOD player,
     * which must reach READY without an error.
     */
    @Test
    fun detailsShowInfoToggleTheFavouriteAndPlay() {
        val filmes = filmes()
        row(filmes.findViewById(R.id.rvFilmes), 0).performClick()
        val detalhes = follow() as FilmeDetalhesActivity
        waitUntil { text(detalhes, R.id.tvOverview) == "Um agente corre contra o tempo para desarmar uma bomba." }
        assertEquals("IMDb ★ 7.8", text(detalhes, R.id.tvSubtitle))

        detalhes.findViewById<View>(R.id.btnFavorite).performClick()
        assertEquals("Remover dos Favoritos", text(detalhes, R.id.btnFavorite))
        assertEquals(setOf("1001"), FavoritesManager.getFavoriteMovieIds(app))
        row(filmes.findViewById(R.id.rvCategorias), 0).performClick()
        assertEquals(listOf("Missão Explosiva (2023)"), rows(filmes.findViewById(R.id.rvFilmes), R.id.txtVodStreamName))
        detalhes.findViewById<View>(R.id.btnFavorite).performClick()
        assertEquals(emptySet<String>(), FavoritesManager.getFavoriteMovieIds(app))

        detalhes.findViewById<View>(R.id.btnPlay).performClick()
        val player = follow() as VodPlayerActivity
        assertEquals(1001, player.intent.getIntExtra(VodPlayerActivity.EXTRA_VOD_ID, -1))
        val exo = player.findViewById<PlayerView>(R.id.playerView).player!!
        waitUntil { exo.playbackState == Player.STATE_READY }
        assertNull(exo.playerError)
    }

    /**
     * An id the details lookup cannot resolve must end with the failure text in the synopsis view.
     */
    @Test
    fun anUnknownTitleShowsTheFailureText() {
        home()
        val detalhes = details(4242, "Desconhecido")
        waitUntil { text(detalhes, R.id.tvOverview) == "Não foi possível carregar os detalhes do filme." }
    }

    /**
     * A resume point of 5,000 ms is stored under "vod_1002" in "vod_resume". The player URL is
     * built from the movie path, the id and the mkv extension. It must start between 5 s and 10 s.
     */
    @Test
    fun vodPlayerPlaysTheMovieResumesAndTogglesTheFavourite() {
        home()
        app.getSharedPreferences("vod_resume", 0).edit().putLong("vod_1002", 5_000L).commit()
        val intent = Intent(app, VodPlayerActivity::class.java).putExtra(VodPlayerActivity.EXTRA_VOD_ID, 1002)
            .putExtra(VodPlayerActivity.EXTRA_VOD_EXT, "mkv").putExtra(VodPlayerActivity.EXTRA_VOD_NAME, "Risadas em Família")
        // The controller is kept so the lifecycle can later be driven through pause and stop.
        val controller = Robolectric.buildActivity(VodPlayerActivity::class.java, intent).setup()
        val player = controller.get().findViewById<PlayerView>(R.id.playerView).player!!
        assertEquals("http://iptv.example:8880/movie/demo/demo123/1002.mkv", player.currentMediaItem!!.localConfiguration!!.uri.toString())
        assertTrue(player.currentPosition in 5_000L..10_000L) // resumed, and may have played on
        controller.get().findViewById<View>(R.id.btnFavVod).performClick()
        assertEquals(setOf("1002"), FavoritesManager.getFavoriteMovieIds(app))
        // After pause and stop, only the key's presence is checked, not its value.
        controller.pause().stop()
        assertTrue(app.getSharedPreferences("vod_resume", 0).contains("vod_1002"))
    }

    /**
     * Launched with no extras, the screen must show the invalid-id toast and finish.
     */
    @Test
    fun vodPlayerClosesOnAnInvalidId() {
        val player = launch(VodPlayerActivity::class.java)
        assertEquals("ID de vídeo inválido.", ShadowToast.getTextOfLatestToast())
        assertTrue(player.isFinishing)
    }

    /**
     * Each platform screen and the Kids screen must list the titles shown in this order. Tapping
     * the first title must start exactly one VodPlayerActivity.
     */
    @Test
    fun platformsAndKidsShowTheirTitlesAndPlayOne() {
        home()
        val expected = listOf(
            NetflixActivity::class.java to listOf("Missão Explosiva (2023)", "O Reino Encantado", "Guerra nas Montanhas",
                "Kids Festa dos Bichos", "Ficção Estelar"),
            PrimeVideoActivity::class.java to listOf("Guerra nas Montanhas", "Suspense na Noite", "Ficção Estelar"),
            DisneyActivity::class.java to listOf("O Reino Encantado", "Kids Festa dos Bichos"),
            ParamountActivity::class.java to listOf("Suspense na Noite", "Paramount Aventura no Mar", "Ficção Estelar"),
            GloboplayActivity::class.java to listOf("Novela Globo Especial"),
            StarActivity::class.java to listOf("Suspense na Noite", "Novela Globo Especial", "Star Crime Story", "Filme Adulto XXX"),
            KidsActivity::class.java to listOf("Risadas em Família", "O Reino Encantado", "Kids Festa dos Bichos"))
        for ((cls, titles) in expected) {
            val screen: Activity = launch(cls)
            // The grid is the first RecyclerView found in the content tree, so one lookup works
            // across screens with different layouts.
            val grid = screen.findViewById<View>(android.R.id.content).let { firstRecycler(it)!! }
            assertEquals(cls.simpleName, titles, rows(grid, R.id.txtVodStreamName))
            row(grid, 0).performClick()
            assertEquals(listOf("VodPlayerActivity"), started())
        }
    }

    /**
     * A depth-first search that returns the view itself, or else the first match among its
     * children in order.
     */
    private fun firstRecycler(v: View): RecyclerView? = v as? RecyclerView
        ?: (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { firstRecycler(g.getChildAt(it)) } }
}
