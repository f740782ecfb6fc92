/*
 * Holds a Long id and a non-null String name for Moshi.
 */
package ru.aldera.hivetaxidriverapp.data.network.rest.hitchhike.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class HitchhikeAddress(
  val id: Long,
  val name: String
)
