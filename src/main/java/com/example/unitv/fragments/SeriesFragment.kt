/*
 * Shows a list of series categories beside a five-column grid of series, both read once from
 * CacheManager when the view is created. Picking a category filters the full series list by
 * categoryId and swaps the result into the one SerieAdapter. A series opens SeriesDetalheActivity
 * with its id, name and cover.
 */
package com.example.unitv.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.unitv.R
import com.example.unitv.activities.SeriesDetalheActivity
import com.example.unitv.adapters.CategoriaAdapter
import com.example.unitv.adapters.SerieAdapter
import com.example.unitv.utils.CacheManager

/** Series categories from the cache and the series of the chosen one in a grid. */
class SeriesFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_series, container, false)
        val rvCategorias = view.findViewById<RecyclerView>(R.id.rvCategorias)
        val rvSeries = view.findViewById<RecyclerView>(R.id.rvSeries)
        val series = CacheManager.loadSeries(requireContext()).orEmpty()
        val categorias = CacheManager.loadSeriesCategories(requireContext()).orEmpty()

        // Starts empty, and its content comes only through updateData.
        val seriesAdapter = SerieAdapter(emptyList()) { serie ->
            startActivity(Intent(requireContext(), SeriesDetalheActivity::class.java).apply {
                putExtra(SeriesDetalheActivity.EXTRA_SERIES_ID, serie.seriesId)
                putExtra(SeriesDetalheActivity.EXTRA_SERIES_NAME, serie.name)
                putExtra(SeriesDetalheActivity.EXTRA_SERIES_COVER, serie.cover)
            })
        }
        rvSeries.layoutManager = GridLayoutManager(requireContext(), 5)
        rvSeries.adapter = seriesAdapter
        rvCategorias.layoutManager = LinearLayoutManager(requireContext())
        // Each pick filters the list loaded above, so cache changes made after creation are not
        // seen until the view is rebuilt.
        rvCategorias.adapter = CategoriaAdapter(categorias) { categoria ->
            seriesAdapter.updateData(series.filter { it.categoryId == categoria.categoryId })
        }
        // Preselects the first category's series. With no categories the grid stays empty, and
        // series whose categoryId matches no category are never shown.
        categorias.firstOrNull()?.let { primeira -> seriesAdapter.updateData(series.filter { it.categoryId == primeira.categoryId }) }
        return view
    }
}
