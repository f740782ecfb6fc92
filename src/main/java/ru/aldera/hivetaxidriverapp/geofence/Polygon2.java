/*
 * Represents a closed polygon and tests whether a point lies inside it. Builder collects points,
 * grows an axis-aligned bounding box and links each point to the previous one by an Edge, closing
 * the ring in build. contains first rejects points outside the box, then computes a winding count
 * from the edge start points.
 */
package ru.aldera.hivetaxidriverapp.geofence;

import java.util.ArrayList;
import java.util.List;

/**
 * Полигон.
 */
public final class Polygon2 {

  int priority;
  private final List<Edge> edges;
  private final Bounds bounds;

  Polygon2(List<Edge> edges, Bounds bounds) {
    this.edges = edges;
    this.bounds = bounds;
  } // Polygon2;

  public boolean contains(Point p) {
    // The box test is inclusive, so points on its border go on to the winding test.
    boolean c = !(p.x < bounds.minX) && !(p.x > bounds.maxX) && !(p.y < bounds.minY) && !(p.y > bounds.maxY);
    if (!c) {
      return false;
    }
    /*
      Quadrant of a vertex relative to point p:
                | dx >= 0 | dx < 0
      ----------+---------+-------
      dy >= 0   | 0       | 1
      dy < 0    | 3       | 2
    */
    int[][] quadrant = {{0, 1}, {3, 2}};
    if (edges.size() < 3) {
      return false;
    }

    int quad1;
    int quad2 = -1;

    int winding = 0;
    Edge currentEdge;
    // Starting from the last edge's start vertex pairs it with the first vertex, so the loop below
    // visits every side, the closing one included.
    Edge lastEdge = edges.get(edges.size() - 1);
    float deltaX = lastEdge.getStart().x - p.x;
    float deltaY = lastEdge.getStart().y - p.y;
    float prevDeltaX;
    float prevDeltaY;
    quad2 = quadrant[deltaY < 0 ? 1 : 0][deltaX < 0 ? 1 : 0];
    for (Edge edge : edges) {
      currentEdge = edge;
      prevDeltaX = deltaX;
      prevDeltaY = deltaY;
      deltaX = currentEdge.getStart().x - p.x;
      deltaY = currentEdge.getStart().y - p.y;
      quad1 = quad2;
      quad2 = quadrant[deltaY < 0 ? 1 : 0][deltaX < 0 ? 1 : 0];
      // Only crossings of the half-line to the right of p count: 3 to 0 is a counterclockwise
      // crossing and 0 to 3 a clockwise one. A jump across two quadrants is decided by the sign of
      // the cross product, which tells on which side of p the side passes. Steps of one quadrant
      // change nothing.
      switch (quad2 - quad1) {
        case -3:
          ++winding;
          break;
        case 3:
          --winding;
          break;
        case -2:
          // For example, with p at the origin, a previous vertex (-1,-1) in quadrant 2 and a next
          // one (1,1) in quadrant 0 give (-1)(1) >= (-1)(1), so a side through p counts as a
          // counterclockwise crossing.
          if (prevDeltaX * deltaY >= prevDeltaY * deltaX) {
            ++winding;
          }
          break;
        case 2:
          if (!(prevDeltaX * deltaY >= prevDeltaY * deltaX)) {
            --winding;
          }
          break;
      }
    }
    // Any nonzero count, positive or negative, means inside, so clockwise rings work as well as
    // counterclockwise ones.
    return winding != 0;
  } // contains;

  private static final class Bounds {

    float minX;
    float    maxX;
    float  minY;
    float   maxY;

    Bounds()  {
      // Builder replaces these infinities with the first point's coordinates before any
      // comparison.
      minX = maxX = minY = maxY = Float.NEGATIVE_INFINITY;
    } // Bounds;

  } // Bounds;

  /**
   * Построитель полигона.
   */
  public static final class Builder {

    private List<Point> points = new ArrayList<>();
    private final List<Edge> edges = new ArrayList<>();

    private Bounds bounds = null;

    private boolean first = true;

    Builder addPoint(Point p) {
      Bounds b = bounds;
      if (first) {
        bounds = b = new Bounds();
        b.minX = b.maxX = p.x;
        b.minY = b.maxY = p.y;
        first = false;
      } else {
        // Once min and max start at the first point, a value cannot both exceed max and fall below
        // min, so else-if is enough.
        if (p.x > b.maxX) {
          b.maxX = p.x;
        } else if (p.x < b.minX) {
          b.minX = p.x;
        }
        if (p.y > b.maxY) {
          b.maxY = p.y;
        } else if (p.y < b.minY) {
          b.minY = p.y;
        }
      }
      points.add(p);
      if (points.size() > 1) {
        final Edge edge = new Edge(points.get(points.size() - 2), p);
        edges.add(edge);
      }
      return this;
    } // addPoint;

    public Polygon2 build() {
      if (points.size() < 3) {
        throw new RuntimeException("Polygon must have at least 3 points");
      }
      // Closing edge from the last point to the first; a ring whose last point repeats the first
      // gets a zero-length edge, which leaves the winding count unchanged.
      edges.add(new Edge(points.get(points.size() - 1), points.get(0)));
      Polygon2 polygon = new Polygon2(edges, bounds);
      return polygon;
    } // build;

  } // Builder;

} // Polygon2;
