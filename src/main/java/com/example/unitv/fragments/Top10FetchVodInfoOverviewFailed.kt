/*
 * Writes a fixed Portuguese message into the hero overview saying the synopsis failed.
 */
package com.example.unitv.fragments

    internal fun Top10Fragment.fetchVodInfoOverviewFailed()  {
        tvHeroOverview.text = "Não foi possível carregar a sinopse."
    }
