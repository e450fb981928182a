/*
 * Returns whatever buildTop10 produces, adding no filtering or ordering itself.
 */
package com.example.unitv.fragments

import com.example.unitv.models.VodStream

    internal fun Top10Fragment.renderTop10Top(): List<VodStream> {
        return buildTop10()
    }
