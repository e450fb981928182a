/*
 * Gson models for the category lists of live channels, VOD and series. The three share one shape
 * and implement Categorizable, so category adapters can handle any of them through categoryId and
 * categoryName.
 */
package com.example.unitv.models

import com.example.unitv.adapters.Categorizable
import com.google.gson.annotations.SerializedName

data class LiveCategory(
    @SerializedName("category_id") override val categoryId: String,
    @SerializedName("category_name") override val categoryName: String,
    @SerializedName("parent_id") val parentId: Int = 0
) : Categorizable

data class VodCategory(
    @SerializedName("category_id") override val categoryId: String,
    @SerializedName("category_name") override val categoryName: String,
    @SerializedName("parent_id") val parentId: Int = 0
) : Categorizable

data class SeriesCategory(
    @SerializedName("category_id") override val categoryId: String,
    @SerializedName("category_name") override val categoryName: String,
    @SerializedName("parent_id") val parentId: Int = 0
) : Categorizable
