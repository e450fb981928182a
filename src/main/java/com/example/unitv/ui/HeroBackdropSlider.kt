/*
 * Cycles an ImageView through a list of image URLs on a timer. setImages loads the first URL right
 * away and restarts a coroutine on the main dispatcher. Every periodMs that coroutine advances a
 * wrapping index and loads the next URL without animation, showing the current drawable as the
 * placeholder. Calling stop or setImages cancels the running job.
 */
package com.example.unitv.ui

import android.widget.ImageView
import com.bumptech.glide.Glide
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Troca backdrops a cada periodMs (padrão 4s) sem animação (placeholder = drawable atual).
 */
class HeroBackdropSlider(
    private val imageView: ImageView,
    private val scope: CoroutineScope,
    private val periodMs: Long = 4000
) {
    /**
     * At most one cycling job is kept; restart cancels the previous one before launching another.
     */
    private var job: Job? = null
    private var urls: List<String> = emptyList()
    private var idx = 0

    fun setImages(newUrls: List<String>) {
        urls = newUrls
        idx = 0
        if (urls.isNotEmpty()) {
            Glide.with(imageView).load(urls[0]).into(imageView)
        }
        restart()
    }

    fun stop() {
        job?.cancel()
        job = null
    }

    private fun restart() {
        job?.cancel()
        // With zero or one URL there is nothing to rotate, so no job is started.
        if (urls.size <= 1) return
        job = scope.launch(Dispatchers.Main) {
            while (isActive && urls.size > 1) {
                delay(periodMs)
                // The index wraps around, so with 3 URLs it goes 1, 2, 0, 1.
                idx = (idx + 1) % urls.size
                Glide.with(imageView)
                    .load(urls[idx])
                    .placeholder(imageView.drawable)
                    .dontAnimate()                   // sem transição
                    .into(imageView)
            }
        }
    }
}
