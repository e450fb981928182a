/*
 * Replaces the hero overview text with a fixed Portuguese error message.
 */
package com.example.unitv.fragments

    internal fun Top10Fragment.fetchVodInfoErrorOverview() {
        tvHeroOverview.text = "Erro ao carregar detalhes."
    }
