/*
 * Binds LiveStream items to item_canal rows and routes input. A plain click passes the channel to
 * onClick, while a long press or a tap on the star flips its favourite state. The adapter never
 * holds favourite state itself: each bind and each toggle reads FavoritesManager's stored ids, so
 * the star always follows storage.
 */
package com.example.unitv.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.example.unitv.R
import com.example.unitv.models.LiveStream
import com.example.unitv.utils.FavoritesManager

/**
 * Channel rows: name, logo and favourite mark. A long press (or a click on the mark) toggles the
 * favourite in FavoritesManager and reports it to onFavoriteToggle.
 */
class CanalAdapter(
    private var canais: List<LiveStream>,
    private val onClick: (LiveStream) -> Unit,
    private val onFavoriteToggle: (LiveStream, Boolean) -> Unit
) : RecyclerView.Adapter<CanalAdapter.ViewHolder>() {

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val txtNome: TextView = itemView.findViewById(R.id.txtNomeCanalItem)
        val imgLogo: ImageView = itemView.findViewById(R.id.imgLogoCanal)
        val imgFav: ImageView = itemView.findViewById(R.id.imgFav)

        init {
            itemView.setOnClickListener { canalAt()?.let(onClick) }
            // Returning true consumes the long press, so it does not also fire the click listener.
            itemView.setOnLongClickListener { canalAt()?.let { toggleFavorite(it) }; true }
            imgFav.setOnClickListener { canalAt()?.let { toggleFavorite(it) } }
            // Grows the focused row to 105% over 150 ms and shrinks it back when focus leaves.
            itemView.setOnFocusChangeListener { v, hasFocus ->
                val scale = if (hasFocus) 1.05f else 1f
                v.animate().scaleX(scale).scaleY(scale).setDuration(150).start()
            }
        }

        /**
         * Resolved at event time from the current list; returns null while the row has no adapter
         * position.
         */
        private fun canalAt(): LiveStream? =
            bindingAdapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let { canais[it] }

        private fun toggleFavorite(canal: LiveStream) {
            val context = itemView.context
            // The new state is the opposite of what storage holds now, so repeated presses
            // alternate between add and remove.
            val favorito = !isFavorito(context, canal)
            if (favorito) FavoritesManager.addFavoriteLive(context, canal.streamId)
            else FavoritesManager.removeFavoriteLive(context, canal.streamId)
            // Redraws this row so onBindViewHolder reads the new star from storage before the
            // callback runs.
            notifyItemChanged(bindingAdapterPosition)
            onFavoriteToggle(canal, favorito)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_canal, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val canal = canais[position]
        holder.txtNome.text = canal.name
        Glide.with(holder.itemView).load(canal.streamIcon).placeholder(R.drawable.logo)
            .error(R.drawable.logo).into(holder.imgLogo)
        val favorito = isFavorito(holder.itemView.context, canal)
        holder.imgFav.setImageResource(
            if (favorito) android.R.drawable.btn_star_big_on else android.R.drawable.btn_star_big_off
        )
    }

    private fun isFavorito(context: Context, canal: LiveStream): Boolean =
        FavoritesManager.getFavoriteLiveIds(context).contains(canal.streamId.toString())

    override fun getItemCount(): Int = canais.size

    fun updateData(novos: List<LiveStream>) {
        canais = novos
        notifyDataSetChanged()
    }
}
