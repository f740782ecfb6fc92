/*
 * Stores one directed side of a polygon between two points; Polygon2 reads only its start point.
 */
package ru.aldera.hivetaxidriverapp.geofence;

public final class Edge {

  private final Point start;
  private final Point end;
  private float slope = Float.NaN;

  Edge(Point s, Point e) {
    start = s;
    end = e;
    // Vertical edges keep slope NaN instead of dividing by zero.
    if ((end.x - start.x) != 0) {
      slope = (end.y - start.y) / (end.x - start.x);
    }
  } // Edge;

  public Point getStart() {
    return start;
  }

  @Override
  public String toString() {
    return String.format("%s-%s", start.toString(), end.toString());
  }

}
