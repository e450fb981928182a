/*
 * Fills the home screen's horizontal top-ten row from cached VOD and keeps the activity-scoped
 * MainViewModel in step with the focused title. Focusing a poster publishes its basic data at
 * once. Then one coroutine asks the Xtream server for get_vod_info and afterwards searches TMDB.
 * Each new focus cancels the previous coroutine, so a slow answer for an old title is dropped.
 * Adapter positions index cachedTop10, which holds the list the adapter was given.
 */
package com.example.unitv.fragments

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.example.unitv.R
import com.example.unitv.activities.FilmeDetalhesActivity
import com.example.unitv.models.VodStream
import com.example.unitv.network.RetrofitClient
import com.example.unitv.network.TmdbApi
import com.example.unitv.network.TmdbDetailsResponse
import com.example.unitv.utils.CacheManager
import com.example.unitv.utils.CredentialsManager
import com.example.unitv.viewmodel.MainViewModel
import com.example.unitv.viewmodel.VodExtraUi
import com.example.unitv.viewmodel.VodUi
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.Locale

/**
 * Home screen list: the ten best-rated cached titles. Focusing one fills MainActivity's hero from
 * get_vod_info, then from TMDB (best match, backdrops, details) when TMDB answers.
 */
class Top10Fragment : Fragment() {

    /** What the hero's subtitle and overview show from the Xtream info. */
    data class VodExtraInfo(val plot: String?, val year: String?, val duration: String?, val genre: String?)

    /**
     * Scoped to the host activity, so the activity and any sibling fragment using
     * activityViewModels see the same published values.
     */
    internal val activityViewModel: MainViewModel by activityViewModels()
    /**
     * Looked up in the activity's layout, not this fragment's, so the host must contain these
     * views.
     */
    internal lateinit var tvHeroOverview: TextView
    internal lateinit var tvHeroSubtitle: TextView
    internal var cachedTop10: List<VodStream>? = null
    /**
     * Stays -1 (NO_POSITION) until the first focus. It skips repeated focus on the same poster and
     * lets mergeAndPublishExtraFromTmdb drop results for a title no longer focused.
     */
    internal var lastFocusedPosition = RecyclerView.NO_POSITION

    private lateinit var rvTop10: RecyclerView
    private var infoJob: Job? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_top10, container, false)
        rvTop10 = view.findViewById(R.id.rvTop10)
        tvHeroOverview = requireActivity().findViewById(R.id.tvHeroOverview)
        tvHeroSubtitle = requireActivity().findViewById(R.id.tvHeroSubtitle)
        cachedTop10 = renderTop10Top()
        rvTop10.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        rvTop10.adapter = Top10Adapter(cachedTop10.orEmpty())
        return view
    }

    /** Ranks the cached VOD by rating, name breaking ties, and keeps ten. */
    internal fun buildTop10(): List<VodStream> {
        val vods = CacheManager.loadVodStreams(requireContext()).orEmpty()
        // A missing rating counts as 0, so ratings 4.5, null and 3.0 come out as 4.5, 3.0, then
        // the unrated title.
        return vods.map { it to (it.rating5Based ?: 0f).toDouble() }
            .sortedWith(Top10BuildTop10ThenByComparator(compareByDescending<Pair<VodStream, Double>> { it.second }))
            .take(10)
            .map { it.first }
    }

    fun requestInitialFocus() {
        // Posted so it runs after layout; if item 0 still has no holder, focus is not moved.
        rvTop10.post { rvTop10.findViewHolderForAdapterPosition(0)?.itemView?.requestFocus() }
    }

    private fun onTitleFocused(position: Int) {
        // getOrNull also covers NO_POSITION (-1), which a holder reports while unbound.
        val vod = cachedTop10?.getOrNull(position) ?: return
        if (position == lastFocusedPosition) return
        lastFocusedPosition = position
        activityViewModel.publishVod(VodUi(vod.streamId, vod.name, vod.streamIcon, vod.rating5Based, vod.containerExtension))
        // Cancelling first keeps only one request alive, and the job also ends when the view's
        // lifecycle scope is destroyed.
        infoJob?.cancel()
        infoJob = viewLifecycleOwner.lifecycleScope.launch {
            fetchVodInfo(vod)
            requestTmdb(vod)
        }
    }

    private suspend fun fetchVodInfo(vod: VodStream) {
        val credentials = CredentialsManager(requireContext())
        try {
            val api = RetrofitClient.getApiForUrl(credentials.getBaseUrl() ?: "")
            val resp = api.getVodInfo(user = credentials.getUsername() ?: "", pass = credentials.getPassword() ?: "", vodId = vod.streamId)
            val info = resp.body()?.info
            // Response does not throw for HTTP error codes, so both an error status and a body
            // without info take this failure path.
            if (!resp.isSuccessful || info == null) {
                fetchVodInfoOverviewFailed()
                return
            }
            val movieData = resp.body()?.movieData
            val extraLocal = VodExtraInfo(
                plot = info.plot?.takeIf { it.isNotBlank() },
                year = (info.releaseDate ?: movieData?.releaseDate)?.take(4),
                duration = info.duration,
                genre = info.genre
            )
            fetchVodInfoUpdate(vod, extraLocal, extraLocal.plot, info.imdbRating, info.durationSecs, info.duration,
                movieData?.rating5Based?.toFloat())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.e("Top10Fragment", "get_vod_info falhou: ${e.message}")
            fetchVodInfoErrorOverview()
        }
    }

    /** TMDB extras; any failure leaves the Xtream info in place. */
    private suspend fun requestTmdb(vod: VodStream) {
        try {
            // A "(yyyy)" in the name becomes the search year and is cut from the title. "Duna
            // (2021)" searches "Duna" with 2021; without such a group the year is null.
            val year = Regex("\\((\\d{4})\\)").find(vod.name)?.groupValues?.get(1)?.toInt()
            val title = vod.name.replace(Regex("\\(\\d{4}\\)"), "").trim()
            val results = tmdb.searchMovie(TMDB_API_KEY, title, year).body()?.results.orEmpty()
            val best = results.sortedWith(Top10RequestTmdbTitleComparator(Top10RequestTmdbPopularityComparator())).firstOrNull()
                ?: return
            val backdrops = tmdb.getImages(best.id, TMDB_API_KEY).body()?.backdrops.orEmpty()
                .sortedWith(Top10RequestTmdbVoteAverageComparator())
                .map { TMDB_IMAGE_BASE + it.file_path }
            if (backdrops.isNotEmpty()) requestTmdbBackdropsPublish(backdrops)
            // Details are requested for the same best match and merged only if a body came back.
            tmdb.getMovieDetails(best.id, TMDB_API_KEY).body()?.let { requestTmdbMergeExtra(vod, it) }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.w("Top10Fragment", "TMDB indisponível: ${e.message}")
        }
    }

    /**
     * Joins the non-null, non-blank parts with " • ". For example, rating 3.76, year "2019", no
     * duration and genre "Drama" give "★ 3.8 • 2019 • Drama". The decimal separator follows the
     * default locale, and when nothing is known the result is an empty string.
     */
    internal fun makeHeroSubtitle(vod: VodStream, extra: VodExtraInfo): String = listOfNotNull(
        vod.rating5Based?.let { "★ ${String.format(Locale.getDefault(), "%.1f", it)}" },
        extra.year,
        extra.duration,
        extra.genre
    ).filter { it.isNotBlank() }.joinToString(" • ")

    internal fun mergeAndPublishExtraFromTmdb(vod: VodStream, det: TmdbDetailsResponse, already: VodExtraUi?) {
        // Drops the result when the focused title has changed since the request began.
        if (cachedTop10?.getOrNull(lastFocusedPosition)?.streamId != vod.streamId) return
        activityViewModel.publishVodExtra(
            VodExtraUi(
                plot = already?.plot?.takeIf { it.isNotBlank() } ?: det.overview,
                imdbRating = already?.imdbRating,
                durationSecs = already?.durationSecs ?: det.runtime?.let { it * 60L },
                durationText = already?.durationText,
                rating5BasedAlt = already?.rating5BasedAlt,
                genres = det.genres?.map { it.name },
                directors = det.credits?.crew?.filter { it.job == "Director" }?.map { it.name },
                year = det.release_date?.take(4),
                tmdbVote = det.vote_average
            )
        )
    }

    private fun openDetails(vod: VodStream) {
        startActivity(Intent(requireContext(), FilmeDetalhesActivity::class.java).apply {
            putExtra(FilmeDetalhesActivity.EXTRA_VOD_NAME, vod.name)
            putExtra(FilmeDetalhesActivity.EXTRA_VOD_ID, vod.streamId)
            putExtra(FilmeDetalhesActivity.EXTRA_VOD_EXT, vod.containerExtension)
        })
    }

    private inner class Top10Adapter(private val vods: List<VodStream>) : RecyclerView.Adapter<Top10Adapter.Holder>() {
        inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val rank: TextView = itemView.findViewById(R.id.tvRankNumber)
            val poster: ImageView = itemView.findViewById(R.id.imgPoster)

            init {
                // Focus scales the poster to 1.1 over 150 ms, and losing focus scales it back to
                // 1. Only gaining focus triggers the info request.
                itemView.setOnFocusChangeListener { v, hasFocus ->
                    val scale = if (hasFocus) 1.1f else 1f
                    v.animate().scaleX(scale).scaleY(scale).setDuration(150).start()
                    if (hasFocus) onTitleFocused(bindingAdapterPosition)
                }
                itemView.setOnClickListener { vods.getOrNull(bindingAdapterPosition)?.let { openDetails(it) } }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_vod, parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            holder.rank.text = (position + 1).toString()
            Glide.with(holder.itemView).load(vods[position].streamIcon).placeholder(R.drawable.logo)
                .error(R.drawable.logo).into(holder.poster)
        }

        override fun getItemCount() = vods.size
    }

    companion object {
        /** TMDB v3 key; README says where to set it. Without a valid key TMDB refuses and only the Xtream info shows. */
        const val TMDB_API_KEY = "SUA_CHAVE_TMDB"
        private const val TMDB_BASE = "https://api.themoviedb.org/3/"
        private const val TMDB_IMAGE_BASE = "https://image.tmdb.org/t/p/w1280"

        /**
         * Built on first use and kept in the companion, so every Top10Fragment shares one TMDB
         * client, which reuses RetrofitClient's OkHttp client.
         */
        private val tmdb: TmdbApi by lazy {
            Retrofit.Builder().baseUrl(TMDB_BASE).client(RetrofitClient.okHttpClient)
                .addConverterFactory(GsonConverterFactory.create()).build().create(TmdbApi::class.java)
        }
    }
}
