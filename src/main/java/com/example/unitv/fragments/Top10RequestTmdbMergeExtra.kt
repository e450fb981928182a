package com.example.unitv.fragments

import com.example.unitv.models.VodStream
import com.example.unitv.network.TmdbDetailsResponse

    internal fun Top10Fragment.requestTmdbMergeExtra(vod: VodStream, det: TmdbDetailsResponse) {
        // Mescla com o que já veio do Xtream
        val already = activityViewModel.selectedVodExtra.value
        mergeAndPublishExtraFromTmdb(vod, det, already)
    }
