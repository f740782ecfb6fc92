/*
 * Car data with required brand and model ids; names and registration number default to null.
 */
package ru.aldera.hivetaxidriverapp.data.network.rest.hitchhike.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CarInfo(
		val brandId: String,
		val brandName: String? = null,
		val modelId: String,
		val modelName: String? = null,
		val regNum: String? = null
)
