/*
 * Applies fetched VOD details: the hero text changes only while that stream is still the focused
 * cached Top 10 entry, but the extra metadata is published to the activity view model either way.
 */
package com.example.unitv.fragments

import com.example.unitv.models.VodStream
import com.example.unitv.viewmodel.VodExtraUi

    internal fun Top10Fragment.fetchVodInfoUpdate(vod: VodStream, extraLocal: Top10Fragment.VodExtraInfo, plot: String?, imdb: String?, durationSecs: Long?, durationText: String?, rating5BasedAlt: Float?) {
        // A null list or an out-of-range focus index yields null here, so the hero is left
        // untouched.
        if (cachedTop10?.getOrNull(lastFocusedPosition)?.streamId == vod.streamId) {
            // Atualiza metadados do herói (ano/duração/classificação)
            tvHeroSubtitle.text = makeHeroSubtitle(vod, extraLocal)

            // Atualiza overview
            tvHeroOverview.text = extraLocal.plot ?: "Sinopse não disponível."
        }

        // Publica os metadados do Xtream (sinopse, imdb, duração, nota)
        activityViewModel.publishVodExtra(
            VodExtraUi(
                plot,
                imdb,
                durationSecs,
                durationText,
                rating5BasedAlt
            )
        )
    }
