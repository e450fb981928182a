/*
 * Shows each Series as a cover and name in an item_serie cell and passes the clicked one to
 * onClick; updateData replaces the whole list.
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
import com.example.unitv.models.Series

/** Cover grid of series (layout item_serie); focus enlarges, a click opens the series. */
class SerieAdapter(
    private var series: List<Series>,
    private val onClick: (Series) -> Unit
) : RecyclerView.Adapter<SerieAdapter.ViewHolder>() {

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imgCover: ImageView = itemView.findViewById(R.id.imgSerieCover)
        val txtName: TextView = itemView.findViewById(R.id.txtSerieName)

        init {
            itemView.setOnClickListener {
                // The position is read at click time, so the click maps to the current list;
                // NO_POSITION is ignored.
                bindingAdapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let { onClick(series[it]) }
            }
            // Focused cells scale to 110% over 150 ms and return to full size when focus leaves.
            itemView.setOnFocusChangeListener { v, hasFocus ->
                val scale = if (hasFocus) 1.1f else 1f
                v.animate().scaleX(scale).scaleY(scale).setDuration(150).start()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_serie, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val serie = series[position]
        holder.txtName.text = serie.name
        // A null or failing cover URL shows the logo drawable.
        Glide.with(holder.itemView).load(serie.cover).placeholder(R.drawable.logo).error(R.drawable.logo).into(holder.imgCover)
    }

    override fun getItemCount(): Int = series.size

    fun updateData(novas: List<Series>) {
        series = novas
        // The list may change entirely, so every cell is redrawn instead of reporting individual
        // changes.
        notifyDataSetChanged()
    }
}
