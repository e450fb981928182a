/*
 * Shared base for platform screens: each subclass passes its layout, its RecyclerView id and its
 * keyword list, and the base fills a six-column grid from the VOD categories and streams in
 * CacheManager. A title is kept when its category's name or its own name contains a keyword,
 * ignoring case. Selecting a title starts VodPlayerActivity with its name, id and container
 * extension.
 */
package com.example.unitv.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.unitv.R
import com.example.unitv.activities.VodPlayerActivity
import com.example.unitv.adapters.VodStreamAdapter
import com.example.unitv.models.VodStream
import com.example.unitv.utils.CacheManager

/** A grid of the cached VOD whose names or categories hold one of the keywords; a title plays. */
abstract class PlataformaFragment(
    private val layoutId: Int,
    private val recyclerId: Int,
    private val keywords: List<String>
) : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(layoutId, container, false)
        val recycler = view.findViewById<RecyclerView>(recyclerId)
        recycler.layoutManager = GridLayoutManager(requireContext(), 6)
        recycler.adapter = VodStreamAdapter(filtrar(), ::openVodPlayer)
        return view
    }

    private fun filtrar(): List<VodStream> {
        val context = requireContext()
        // A missing or unreadable cache gives an empty list, so the grid is simply empty.
        val categorias = CacheManager.loadVodCategories(context).orEmpty()
            .filter { categoria -> keywords.any { categoria.categoryName.contains(it, ignoreCase = true) } }
            .map { it.categoryId }
        // Either test is enough: in StarFragment a film named "Star Wars" is kept whatever its
        // category, since "Star" is a substring of its name.
        return CacheManager.loadVodStreams(context).orEmpty().filter { vod ->
            vod.categoryId in categorias || keywords.any { vod.name.contains(it, ignoreCase = true) }
        }
    }

    private fun openVodPlayer(vod: VodStream) {
        startActivity(Intent(requireContext(), VodPlayerActivity::class.java).apply {
            putExtra(VodPlayerActivity.EXTRA_VOD_NAME, vod.name)
            putExtra(VodPlayerActivity.EXTRA_VOD_ID, vod.streamId)
            putExtra(VodPlayerActivity.EXTRA_VOD_EXT, vod.containerExtension)
        })
    }
}

class GloboplayFragment : PlataformaFragment(R.layout.fragment_globoplay, R.id.rvGloboplay,
    listOf("Globoplay", "Globo", "Novela", "Nacional"))

class StarFragment : PlataformaFragment(R.layout.fragment_star, R.id.rvStar,
    listOf("Star+", "Star", "Drama", "Crime"))

/**
 * Accented and unaccented spellings are both listed because matching ignores case but not accents.
 */
class KidsFragment : PlataformaFragment(R.layout.fragment_kids, R.id.rvKids,
    listOf("Kids", "Infantil", "Animação", "Animacao", "Desenho", "Família", "Familia"))
