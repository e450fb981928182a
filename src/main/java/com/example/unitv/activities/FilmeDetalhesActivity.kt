/*
 * Shows the detail screen for one video-on-demand item. onCreate binds the views, reads the name,
 * id and extension from the Intent extras, and sets placeholder text. It then wires the back, play
 * and favorite buttons and calls fetchVodInfo. fetchVodInfo checks the stored credentials, builds
 * a Retrofit ApiService and requests the item's info off the main thread, then fills the rating,
 * synopsis, poster and backdrop. Favorite state lives in isFavoriteMovie, seeded from
 * FavoritesManager and flipped on each click. The coroutine scope belongs to the activity, and its
 * Job is cancelled in onDestroy.
 */
package com.example.unitv.activities

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.example.unitv.R
import com.example.unitv.network.ApiService
import com.example.unitv.utils.CredentialsManager
import com.example.unitv.utils.FavoritesManager
import com.squareup.picasso.Picasso

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class FilmeDetalhesActivity : AppCompatActivity() {

    /**
     * Main dispatcher means code after each withContext resumes on the UI thread, so views can be
     * touched directly; the owned Job is what onDestroy cancels.
     */
    private val scope = CoroutineScope(Dispatchers.Main + Job())
    private var vodName: String = ""
    /**
     * -1 marks a missing id; every check here treats any value <= 0 as invalid, which skips both
     * favorites and the network fetch.
     */
    var vodId: Int = -1
    private var vodExt: String? = null
    private lateinit var credentialsManager: CredentialsManager

    private lateinit var backdrop: ImageView
    private lateinit var poster: ImageView
    private lateinit var title: TextView
    private lateinit var subtitle: TextView
    private lateinit var overview: TextView
    private lateinit var btnPlay: View
    private lateinit var btnBack: ImageButton
    private lateinit var btnFavorite: Button
    private lateinit var progress: ProgressBar

    /**
     * Kept in memory so the click handler toggles without re-reading FavoritesManager; it stays
     * false when vodId is not positive.
     */
    private var isFavoriteMovie: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide() // <- esconde a barra superior
        setContentView(R.layout.activity_filme_detalhes)

        credentialsManager = CredentialsManager(this)

        // Views
        backdrop  = findViewById(R.id.ivBackdrop)
        poster    = findViewById(R.id.ivPoster)
        title     = findViewById(R.id.tvTitle)
        subtitle  = findViewById(R.id.tvSubtitle)
        overview  = findViewById(R.id.tvOverview)
        btnPlay   = findViewById(R.id.btnPlay)
        btnBack   = findViewById(R.id.btnBack)
        btnFavorite = findViewById(R.id.btnFavorite)
        progress  = findViewById(R.id.progress)

        // Extras
        vodName = intent.getStringExtra(EXTRA_VOD_NAME) ?: ""
        vodId   = intent.getIntExtra(EXTRA_VOD_ID, -1)
        vodExt  = intent.getStringExtra(EXTRA_VOD_EXT)

        // UI base
        title.text = vodName
        subtitle.text = ""
        overview.text = "Carregando sinopse…"

        // Atualiza botão favoritar
        if (vodId > 0) {
            // For a non-positive id the button keeps whatever text and icon the layout defines.
            isFavoriteMovie = FavoritesManager.isFavoriteMovie(this, vodId)
            updateFavoriteIcon(isFavoriteMovie)
        }

        // Botão voltar
        btnBack.setOnClickListener { finish() }

        // Botão play
        btnPlay.setOnClickListener {
            // Forwards the same three extras under this class's keys; vodExt may be null, and play
            // is not blocked when vodId is -1.
            val i = Intent(this, VodPlayerActivity::class.java)
            i.putExtra(EXTRA_VOD_NAME, vodName)
            i.putExtra(EXTRA_VOD_ID, vodId)
            i.putExtra(EXTRA_VOD_EXT, vodExt)
            startActivity(i)
        }

        // Botão favoritar/desfavoritar
        btnFavorite.setOnClickListener {
            // Matches the check in onCreate, so an item without a positive id is never added or
            // removed.
            if (vodId <= 0) return@setOnClickListener
            if (isFavoriteMovie) {
                FavoritesManager.removeFavoriteMovie(this, vodId)
                Toast.makeText(this, "Removido dos Favoritos", Toast.LENGTH_SHORT).show()
                isFavoriteMovie = false
            } else {
                FavoritesManager.addFavoriteMovie(this, vodId)
                Toast.makeText(this, "Adicionado aos Favoritos", Toast.LENGTH_SHORT).show()
                isFavoriteMovie = true
            }
            updateFavoriteIcon(isFavoriteMovie)
        }

        // Busca info no servidor
        fetchVodInfo()
    }

    /**
     * The star drawable goes in the left slot, and the label is set to match it.
     */
    private fun updateFavoriteIcon(fav: Boolean) {
        btnFavorite.setCompoundDrawablesWithIntrinsicBounds(
            if (fav) android.R.drawable.btn_star_big_on else android.R.drawable.btn_star_big_off, 0, 0, 0
        )
        btnFavorite.text = if (fav) "Remover dos Favoritos" else "Adicionar aos Favoritos"
    }

    /**
     * Creates a new OkHttp client and Retrofit instance on every call; an exception from an
     * unusable baseUrl is caught by fetchVodInfo's catch block.
     */
    fun createApi(baseUrl: String): ApiService {
        val client = OkHttpClient.Builder().build()
        val retrofit = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
        return retrofit.create(ApiService::class.java)
    }

    private fun fetchVodInfo() {
        // If either check fails, the method stops here with fallback text and the spinner hidden,
        // and no request is made.
        if (!credentialsManager.areCredentialsAvailable() || vodId <= 0) {
            Log.w("FilmeDetalhes", "Credenciais ausentes ou vodId inválido.")
            overview.text = "Detalhes indisponíveis."
            progress.visibility = View.GONE
            return
        }
        // Read before launching so the coroutine captures plain values; the !! operators rely on
        // the availability check above.
        val baseUrl = credentialsManager.getBaseUrl()!!
        val user = credentialsManager.getUsername()!!
        val pass = credentialsManager.getPassword()!!

        progress.visibility = View.VISIBLE

        scope.launch {
            try {
                // Both building the API and the request run on IO, and execution returns to Main
                // after each block.
                val api = withContext(Dispatchers.IO) { createApi(baseUrl) }
                val resp = withContext(Dispatchers.IO) {
                    api.getVodInfo(
                        user = user,
                        pass = pass,
                        vodId = vodId
                    )
                }

                // Hidden before the success check, so every path that does not throw ends with the
                // spinner gone.
                progress.visibility = View.GONE

                if (!resp.isSuccessful) {
                    subtitle.text = ""
                    overview.text = "Não foi possível carregar os detalhes do filme."
                    Log.w("FilmeDetalhes", "Resposta não bem-sucedida: ${resp.code()}")
                    return@launch
                }

                // The body can be null even on success; the safe calls then give an empty plot, no
                // rating and logo images.
                val body = resp.body()

                // Sinopse
                val plot = body?.info?.plot?.trim().orEmpty()

                // Rating: IMDb, senão o rating de movie_data
                val rating = body?.info?.imdbRating?.takeIf { it.isNotBlank() }
                    ?: body?.movieData?.rating?.takeIf { it.isNotBlank() }
                // Example: imdbRating "" and movieData.rating "7.1" give "IMDb ★ 7.1", so the IMDb
                // label is also used for the fallback; if both are blank, the subtitle stays
                // empty.
                subtitle.text = if (rating != null) "IMDb ★ $rating" else ""

                overview.text = if (plot.isNotEmpty()) plot else "Sinopse não disponível."

                // Imagens
                val cover = body?.info?.movieImage
                // Only the first backdropPath entry is used; an empty or null list gives null and
                // the logo.
                val bg = body?.info?.backdropPath?.firstOrNull()

                // The logo is shown while the image loads and again if it fails.
                if (!cover.isNullOrBlank()) {
                    Picasso.get().load(cover)
                        .placeholder(R.drawable.logo)
                        .error(R.drawable.logo)
                        .into(poster)
                } else {
                    poster.setImageResource(R.drawable.logo)
                }

                // Same placeholder and error handling as the poster, applied to the backdrop view.
                if (!bg.isNullOrBlank()) {
                    Picasso.get().load(bg)
                        .placeholder(R.drawable.logo)
                        .error(R.drawable.logo)
                        .into(backdrop)
                } else {
                    backdrop.setImageResource(R.drawable.logo)
                }

            } catch (t: Throwable) {
                progress.visibility = View.GONE
                subtitle.text = ""
                overview.text = "Erro ao carregar detalhes do filme."
                Log.e("FilmeDetalhes", "Erro get_vod_info: ${t.message}", t)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the Job stops a pending request from resuming and updating views after the
        // activity is gone.
        scope.coroutineContext[Job]?.cancel()
    }

    companion object {
        /**
         * Callers must put the item under these keys, and the play button passes them on to
         * VodPlayerActivity.
         */
        const val EXTRA_VOD_NAME = "extra_vod_name"
        const val EXTRA_VOD_ID = "extra_vod_id"
        const val EXTRA_VOD_EXT = "extra_vod_ext"
    }
}
