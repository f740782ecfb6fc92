package ru.aldera.hivetaxidriverapp.location.model

/**
 * Time and speed are accepted but not stored, so only coordinates and accuracy can be read back.
 */
class LocationFix(private val latitude: Double,
                  private val longitude: Double,
                  time: Long?,
                  speed: Float?,
                  private val accuracy: Float?) {
    /**
     * Point accuracy
     *
     * @return [Float]/null point accuracy
     */
    fun getAccuracy() = accuracy

    fun getLatitude(): Double = latitude

    fun getLongitude(): Double = longitude
}
