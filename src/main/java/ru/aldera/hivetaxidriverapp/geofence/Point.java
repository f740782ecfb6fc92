package ru.aldera.hivetaxidriverapp.geofence;

/**
 * Polygon vertex or tested point; x is the latitude and y the longitude.
 */
final class Point {

  final float x;
  final float y;

  Point(float x, float y) {
    this.x = x;
    this.y = y;
  }

  @Override
  public String toString() {
    return String.format("(%s, %s)", x, y);
  }

}
