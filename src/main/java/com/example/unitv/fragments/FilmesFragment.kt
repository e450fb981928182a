/*
 * Shows a vertical list of VOD categories beside a five-column movie grid, and filters the grid by
 * the chosen category. Two synthetic entries, "favorites" and "recent", come before the cached
 * categories; they are resolved through FavoritesManager and through each stream's added timestamp
 * rather than by categoryId. The chosen category is kept in lastSelectedCategory and applied again
 * in onResume. Tapping a movie may require a PIN before its details activity opens.
 */
package com.example.unitv.fragments

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.unitv.R
import com.example.unitv.activities.FilmeDetalhesActivity
import com.example.unitv.activities.VodPlayerActivity
import com.example.unitv.adapters.CategoriaAdapter
import com.example.unitv.adapters.VodStreamAdapter
import com.example.unitv.models.VodCategory
import com.example.unitv.models.VodStream
import com.example.unitv.utils.CacheManager
import com.example.unitv.utils.FavoritesManager

class FilmesFragment : Fragment() {

    private lateinit var rvCategorias: RecyclerView
    private lateinit var rvFilmes: RecyclerView
    private lateinit var filmesAdapter: VodStreamAdapter
    /**
     * Loaded from the cache each time the view is created. Every filter, including the synthetic
     * ones, works on this list, and a missing cache leaves it empty.
     */
    private var vodStreams: List<VodStream> = emptyList()
    /**
     * Stays null until a category is clicked or the default is applied.
     */
    private var lastSelectedCategory: VodCategory? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_filmes, container, false)

        rvCategorias = view.findViewById(R.id.rvCategorias)
        rvFilmes = view.findViewById(R.id.rvFilmes)

        vodStreams = CacheManager.loadVodStreams(requireContext()) ?: emptyList()
        Log.d("FilmesFragment", "Total de streams de VOD (filmes) carregados do cache: ${vodStreams.size}")

        setupFilmesRecyclerView()
        // Runs after setupFilmesRecyclerView because it applies a default filter at once. Without
        // an adapter on rvFilmes, filterFilmesByCategory would return without showing anything.
        setupCategoriasRecyclerView()

        return view
    }

    private fun setupCategoriasRecyclerView() {
        val categorias = CacheManager.loadVodCategories(requireContext()) ?: emptyList()
        Log.d("FilmesFragment", "Total de categorias de VOD (filmes) carregadas do cache: ${categorias.size}")

        // The ids "favorites" and "recent" are the exact strings filterFilmesByCategory checks
        // before it falls back to matching categoryId, so they must change together.
        val categoriasComSinteticas = mutableListOf(
            VodCategory("favorites", "Favoritos", -1),
            VodCategory("recent", "Recentes Lancados", -1),
        )
        categoriasComSinteticas.addAll(categorias)

        // Only VodCategory items are stored and filtered; any other clicked item is ignored.
        val categoriaAdapter = CategoriaAdapter(categoriasComSinteticas) { categoria ->
            if (categoria is VodCategory) {
                Log.d("FilmesFragment", "Categoria selecionada: ${categoria.categoryName} (ID: ${categoria.categoryId})")
                lastSelectedCategory = categoria
                filterFilmesByCategory(categoria)
            }
        }
        rvCategorias.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        rvCategorias.adapter = categoriaAdapter

        if (categoriasComSinteticas.isNotEmpty()) {
            // Indexes 0 and 1 hold the synthetic entries, so index 2 is the first cached category.
            // With an empty cache, the default falls back to index 1, "recent".
            val defaultCategory = categoriasComSinteticas.getOrNull(2) ?: categoriasComSinteticas.getOrNull(1)
            defaultCategory?.let { category ->
                filterFilmesByCategory(category)
                lastSelectedCategory = category
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (parentFragmentManager.backStackEntryCount > 0) {
                    parentFragmentManager.popBackStack()
                } else {
                    // The host activities are compared by their fully qualified class name
                    // strings, so renaming or moving one of those activities sends it to the exit
                    // dialog instead.
                    val hostName = requireActivity().javaClass.name
                    // Se estiver dentro de uma Activity anfitriã (FilmesActivity, CanaisActivity, SeriesActivity),
                    // fecha a Activity sem confirmação.
                    if (hostName == "com.example.unitv.activities.FilmesActivity" ||
                        hostName == "com.example.unitv.activities.CanaisActivity" ||
                        hostName == "com.example.unitv.activities.SeriesActivity") {
                        requireActivity().finish()
                    } else {
                        // Caso contrário, mostra confirmação.
                        showExitConfirmation()
                    }
                }
            }
        })

        setupFilmesRecyclerView()
        setupCategoriasRecyclerView()
    }

    private fun showExitConfirmation() {
        AlertDialog.Builder(requireContext())
            .setTitle("Sair")
            .setMessage("Tem certeza que deseja sair do aplicativo?")
            .setPositiveButton("Sim") { _, _ ->
                requireActivity().finishAffinity()
            }
            .setNegativeButton("Não") { dialog, _ ->
                dialog.dismiss()
            }
            .show()
    }

    private fun setupFilmesRecyclerView() {
        filmesAdapter = VodStreamAdapter(emptyList()) { filme: VodStream ->
            Log.d("FilmesFragment", "Clique no filme: ${filme.name}")
            // The check uses only the movie's name. When canalEhAdulto returns true, the details
            // screen opens only if the solicitarPin callback reports true.
            if (com.example.unitv.utils.PinProtector.canalEhAdulto(filme.name)) {
                com.example.unitv.utils.PinProtector.solicitarPin(requireContext()) { autorizado ->
                    if (autorizado) openFilmeDetalhes(filme) else Log.d("FilmesFragment", "Acesso negado por PIN.")
                }
            } else {
                openFilmeDetalhes(filme)
            }
        }
        val numberOfColumns = 5
        rvFilmes.layoutManager = GridLayoutManager(requireContext(), numberOfColumns)
        rvFilmes.adapter = filmesAdapter
    }

    private fun filterFilmesByCategory(category: VodCategory) {
        // Returns without updating when the grid does not yet have a VodStreamAdapter.
        val adapter = rvFilmes.adapter as? VodStreamAdapter ?: return
        val filteredVods = when (category.categoryId) {
            "favorites" -> {
                val fav = FavoritesManager.getFavoriteMovieIds(requireContext())
                // Favorites are matched against streamId converted to text, so the stored ids must
                // use that same form.
                vodStreams.filter { fav.contains(it.streamId.toString()) }
            }
            "recent" -> {
                // Keeps streams added in the last 30 days, newest first, capped at 120.
                getRecentVodStreams(30, 120)
            }
            else -> vodStreams.filter { it.categoryId == category.categoryId }
        }
        Log.d("FilmesFragment", "Filmes encontrados para a categoria '${category.categoryName}': ${filteredVods.size}")
        adapter.updateData(filteredVods)
    }

    private fun openFilmeDetalhes(vod: VodStream) {
        val intent = Intent(requireContext(), FilmeDetalhesActivity::class.java)
        intent.putExtra("extra_vod_name", vod.name)
        intent.putExtra("extra_vod_id", vod.streamId)
        intent.putExtra("extra_vod_ext", vod.containerExtension)
        startActivity(intent)
    }

    private fun openVodPlayer(vod: VodStream) {
        val intent = Intent(requireContext(), VodPlayerActivity::class.java)
        intent.putExtra("extra_vod_name", vod.name)
        intent.putExtra("extra_vod_id", vod.streamId)
        intent.putExtra("extra_vod_ext", vod.containerExtension)
        startActivity(intent)
    }

    override fun onResume() {
        super.onResume()
        // Running the filter again picks up favorites changed on another screen. Before any
        // category is selected, it does nothing.
        lastSelectedCategory?.let { filterFilmesByCategory(it) }
    }

    // --- Helpers para Recentes Lancados ---
    private fun parseAddedMillis(added: String?): Long {
        // Null, blank or non-numeric input returns 0, which getRecentVodStreams treats as undated.
        val s = added?.trim() ?: return 0L
        val num = s.toLongOrNull() ?: return 0L
        // Ten-digit values are read as seconds and scaled, so "1700000000" becomes
        // 1,700,000,000,000 ms. Other values are returned unchanged as milliseconds.
        return if (num in 1_000_000_000..9_999_999_999L) num * 1000 else num
    }

    private fun getRecentVodStreams(days: Int = 30, limit: Int = 100): List<VodStream> {
        val now = System.currentTimeMillis()
        // The Long literals keep the product in Long. For 30 days the window is 30 × 86,400,000 =
        // 2,592,000,000 ms, which would overflow an Int.
        val threshold = now - days * 24L * 60L * 60L * 1000L
        return vodStreams
            .sortedByDescending { parseAddedMillis(it.added) }
            .filter {
                val ts = parseAddedMillis(it.added)
                // Undated streams (0) are kept. Because 0 sorts last when descending, they only
                // fill any room left under the limit after dated streams.
                ts == 0L || ts >= threshold
            }
            .take(limit)
    }
}
