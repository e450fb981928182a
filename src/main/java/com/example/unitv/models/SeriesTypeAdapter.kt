package com.example.unitv.models

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.lang.reflect.Type

/**
 * Reads a Series whatever JSON types the server uses: ids as numbers or strings, backdrop_path
 * as one string or an array, missing or null fields.
 */
class SeriesTypeAdapter : JsonDeserializer<Series> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Series {
        val o = json.asJsonObject
        return Series(
            name = o.text("name") ?: "",
            seriesId = o.text("series_id")?.toDoubleOrNull()?.toInt() ?: 0,
            categoryId = o.text("category_id") ?: "",
            categoryName = o.text("category_name"),
            cover = o.text("cover"),
            plot = o.text("plot"),
            backdropPath = o.get("backdrop_path")?.let { b ->
                when {
                    // Non-primitive array entries are skipped; blank strings in an array are kept.
                    b.isJsonArray -> b.asJsonArray.filter { it.isJsonPrimitive }.map { it.asString }
                    // A single string becomes a one-item list, or an empty list when blank.
                    b.isJsonPrimitive -> listOf(b.asString).filter { it.isNotBlank() }
                    else -> null
                }
            }
        )
    }

    /**
     * Objects, arrays and JSON null all read as null here.
     */
    private fun JsonObject.text(key: String): String? =
        get(key)?.takeIf { it.isJsonPrimitive }?.asString
}
