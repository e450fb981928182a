/*
 * Binds VodStream items to item_vod_stream cells, each with a poster and name, and hands the
 * clicked title to onClick; updateData replaces the list wholesale.
 */
package com.example.unitv.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.example.unitv.R
import com.example.unitv.models.VodStream

/** Poster grid of VOD titles; the poster loads with the logo as placeholder, focus enlarges. */
class VodStreamAdapter(
    private var vods: List<VodStream>,
    private val onClick: (VodStream) -> Unit
) : RecyclerView.Adapter<VodStreamAdapter.ViewHolder>() {

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imgCover: ImageView = itemView.findViewById(R.id.imgVodStreamCover)
        val txtName: TextView = itemView.findViewById(R.id.txtVodStreamName)

        init {
            itemView.setOnClickListener {
                // The position is taken when the click happens, so a list swapped by updateData is
                // respected; clicks without a position do nothing.
                bindingAdapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let { onClick(vods[it]) }
            }
            // Focus grows the cell to 110% in 150 ms, and losing focus returns it to 100%.
            itemView.setOnFocusChangeListener { v, hasFocus ->
                val scale = if (hasFocus) 1.1f else 1f
                v.animate().scaleX(scale).scaleY(scale).setDuration(150).start()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_vod_stream, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val vod = vods[position]
        holder.txtName.text = vod.name
        // streamIcon is loaded by Glide; the logo shows while loading and when the address is
        // missing or fails.
        Glide.with(holder.itemView).load(vod.streamIcon).placeholder(R.drawable.logo)
            .error(R.drawable.logo).into(holder.imgCover)
    }

    override fun getItemCount(): Int = vods.size

    fun updateData(novos: List<VodStream>) {
        vods = novos
        // The new list may differ in any way, so the whole grid is rebound.
        notifyDataSetChanged()
    }
}
