/*
 * Holds one location fix, exposing latitude, longitude and a nullable accuracy as read-only values
 * set at construction.
 */
package ru.aldera.hivetaxidriverapp.location.model

class LocationFix(val latitude: Double,
                  val longitude: Double,
                  time: Long?,
                  speed: Float?,
                  /**
                   * Point accuracy
                   *
                   * @return [Float]/null point accuracy
                   */
                  val accuracy: Float?)
