/*
 * Drives the live channel screen from MainViewModel's categories and filtered streams, plus a
 * synthetic Favoritos category read straight from FavoritesManager. Clicking a channel starts a
 * preview. Clicking the channel already previewing lends the shared PlayerHolder player to
 * PlayerActivity and takes it back on return. The player is created on the first preview, carries
 * the HLS-to-TS fallback listener and is released with this fragment. mostrandoFavoritos decides
 * whether view-model updates or the favourites filter fill the channel list.
 */
package com.example.unitv.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.hls.HlsMediaSource
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.unitv.R
import com.example.unitv.activities.PlayerActivity
import com.example.unitv.adapters.CanalAdapter
import com.example.unitv.adapters.CategoriaAdapter
import com.example.unitv.adapters.Categorizable
import com.example.unitv.models.LiveCategory
import com.example.unitv.models.LiveStream
import com.example.unitv.player.PlayerHolder
import com.example.unitv.player.canalUrls
import com.example.unitv.utils.AppStorage
import com.example.unitv.utils.FavoritesManager
import com.example.unitv.utils.PinProtector
import com.example.unitv.viewmodel.MainViewModel

/**
 * Live channels: categories, the channels of the chosen one and a preview. Choosing the playing
 * channel again lends the preview's player to PlayerActivity for full screen.
 */
class CanaisFragment : Fragment() {

    private val viewModel: MainViewModel by activityViewModels()
    private lateinit var recyclerCategorias: RecyclerView
    private lateinit var recyclerCanais: RecyclerView
    private lateinit var playerView: PlayerView
    private lateinit var txtNomeCanal: TextView
    private lateinit var txtCategoriaCanal: TextView
    private lateinit var canalAdapter: CanalAdapter
    /**
     * The channel now in the preview; a second click on the same id switches to full screen.
     */
    private var canalAtual: LiveStream? = null
    /**
     * While true, filteredStreams updates are ignored so they do not overwrite the favourites
     * list.
     */
    private var mostrandoFavoritos = false

    /**
     * Registered as a property so it exists before the fragment is created, as the Activity Result
     * API requires. On return the player goes back into the preview, seeks to the returned
     * position when RESULT_OK brings one above 0, and resumes playing in every case.
     */
    private val telaCheia = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val player = PlayerHolder.player ?: return@registerForActivityResult
        playerView.player = player
        if (result.resultCode == Activity.RESULT_OK) {
            val posicao = result.data?.getLongExtra(PlayerActivity.EXTRA_RETURN_POSITION, 0L) ?: 0L
            if (posicao > 0L) player.seekTo(posicao)
        }
        player.play()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_canais, container, false)
        recyclerCategorias = view.findViewById(R.id.recycler_categorias)
        recyclerCanais = view.findViewById(R.id.recycler_canais)
        playerView = view.findViewById(R.id.exoPlayerView)
        txtNomeCanal = view.findViewById(R.id.txtNomeCanal)
        txtCategoriaCanal = view.findViewById(R.id.txtCategoriaCanal)

        // A toggle refreshes the list only while favourites are shown, so an unstarred channel
        // drops out at once.
        canalAdapter = CanalAdapter(emptyList(), ::escolherCanal) { _, _ ->
            if (mostrandoFavoritos) mostrarFavoritos()
        }
        recyclerCanais.layoutManager = LinearLayoutManager(requireContext())
        recyclerCanais.adapter = canalAdapter
        recyclerCategorias.layoutManager = LinearLayoutManager(requireContext())
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.categories.observe(viewLifecycleOwner) { todas ->
            val categorias: List<Categorizable> = todas.filterIsInstance<LiveCategory>() + favoritos
            recyclerCategorias.adapter = CategoriaAdapter(categorias) { categoria ->
                if (categoria === favoritos) {
                    mostrarFavoritos()
                } else {
                    mostrandoFavoritos = false
                    viewModel.selectCategory(categoria)
                }
            }
        }
        viewModel.filteredStreams.observe(viewLifecycleOwner) { canais ->
            if (!mostrandoFavoritos) canalAdapter.updateData(canais)
        }
    }

    private fun mostrarFavoritos() {
        mostrandoFavoritos = true
        // Favourites are filtered from AppStorage.canais, the full channel list, not from the
        // chosen category.
        val ids = FavoritesManager.getFavoriteLiveIds(requireContext())
        canalAdapter.updateData(AppStorage.canais.filter { ids.contains(it.streamId.toString()) })
    }

    fun requestInitialFocus() {
        recyclerCanais.post {
            (recyclerCanais.findViewHolderForAdapterPosition(0)?.itemView ?: recyclerCategorias).requestFocus()
        }
    }

    private fun escolherCanal(canal: LiveStream) {
        // The PIN is asked only when starting a preview; the channel already previewing goes full
        // screen without asking again.
        if (canal.streamId == canalAtual?.streamId && PlayerHolder.player != null) {
            abrirTelaCheia(canal)
        } else if (PinProtector.canalEhAdulto(canal.name)) {
            PinProtector.solicitarPin(requireContext()) { ok ->
                if (ok) tocarNaPrevia(canal)
                else Toast.makeText(requireContext(), "PIN incorreto. Acesso negado.", Toast.LENGTH_SHORT).show()
            }
        } else {
            tocarNaPrevia(canal)
        }
    }

    private fun tocarNaPrevia(canal: LiveStream) {
        // canalUrls gives the primary address first and the fallback second; null is treated as
        // bad user data or URL.
        val urls = canalUrls(requireContext(), canal)
        if (urls == null) {
            Toast.makeText(requireContext(), "Erro nos dados do usuário ou URL.", Toast.LENGTH_LONG).show()
            return
        }
        canalAtual = canal
        txtNomeCanal.text = canal.name
        txtCategoriaCanal.text = AppStorage.categorias.firstOrNull { it.categoryId == canal.categoryId }?.categoryName.orEmpty()
        // One ExoPlayer is created lazily and stored in PlayerHolder so PlayerActivity can share
        // it; the fallback listener is added only at creation, so it is never attached twice.
        val player = PlayerHolder.player ?: ExoPlayer.Builder(requireContext()).build().also {
            it.addListener(fallbackListener)
            PlayerHolder.player = it
        }
        playerView.player = player
        prepare(player, urls.first)
        player.playWhenReady = true
    }

    /** An HLS address that fails is tried once more as TS. */
    private val fallbackListener = object : Player.Listener {
        override fun onPlayerError(error: PlaybackException) {
            val player = PlayerHolder.player ?: return
            val url = player.currentMediaItem?.localConfiguration?.uri?.toString() ?: return
            // Only addresses ending in .m3u8 are retried, so a failing .ts address stops here
            // instead of looping; for example, .../123.m3u8 becomes .../123.ts.
            if (url.endsWith(".m3u8")) prepare(player, url.removeSuffix(".m3u8") + ".ts")
        }
    }

    private fun prepare(player: ExoPlayer, url: String) {
        val dataSource = DefaultHttpDataSource.Factory().setAllowCrossProtocolRedirects(true)
        val item = MediaItem.fromUri(url)
        // The extension picks the source type: .m3u8 plays as HLS and anything else as
        // progressive. Redirects between http and https are allowed.
        val source = if (url.endsWith(".m3u8")) HlsMediaSource.Factory(dataSource).createMediaSource(item)
        else ProgressiveMediaSource.Factory(dataSource).createMediaSource(item)
        player.setMediaSource(source)
        player.prepare()
    }

    private fun abrirTelaCheia(canal: LiveStream) {
        val urls = canalUrls(requireContext(), canal) ?: return
        val player = PlayerHolder.player ?: return
        // Detaching the preview view first leaves the player to PlayerActivity; telaCheia
        // reattaches it on return.
        playerView.player = null
        telaCheia.launch(Intent(requireContext(), PlayerActivity::class.java).apply {
            putExtra(PlayerActivity.EXTRA_PRIMARY_URL, urls.first)
            putExtra(PlayerActivity.EXTRA_FALLBACK_URL, urls.second)
            putExtra(PlayerActivity.EXTRA_START_POSITION, player.currentPosition)
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // The shared player is released with this fragment and PlayerHolder is cleared, so the
        // next preview builds a fresh one.
        PlayerHolder.player?.release()
        PlayerHolder.player = null
    }

    private companion object {
        /**
         * A synthetic category that never reaches the view model; its id of -1 only satisfies the
         * interface.
         */
        val favoritos = object : Categorizable {
            override val categoryId = "-1"
            override val categoryName = "Favoritos"
        }
    }
}
