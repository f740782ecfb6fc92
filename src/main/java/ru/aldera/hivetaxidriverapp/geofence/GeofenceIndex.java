/*
 * Keeps polygons from geometry results keyed by polygon id and tells which geometry a point falls
 * into. registerPolygons builds a Polygon2 from each result's first coordinate ring and stores it
 * with its priority. findGeometryId tests the point only against polygons named by the given
 * conditions and maps the winner back to a geometry id. The concurrent map lets registration and
 * lookups run on different threads.
 */
package ru.aldera.hivetaxidriverapp.geofence;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_GeometryConditions;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_GeometryProperties;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_GeometryRequestResult;

public final class GeofenceIndex {

  private final ConcurrentHashMap<Long, Polygon2> polygons = new ConcurrentHashMap<>();


  public long findGeometryId(float x, float y, WS_GeometryConditions[] conditions) {

    //если нет условий, возвращаем нулевой идентификатор
    if (conditions == null) {
      return 0;
    }

    //выбираем полигоны по условиям и ищем тот, с которым совпали координаты
    int priority = 1000;
    long polygonId = 0;
    ArrayList<Long> ids = new ArrayList<>();
    for (WS_GeometryConditions condition: conditions) {
      ids.add(condition.props.polygonId);
    }
    // Polygons named by a condition but never registered are skipped. Among containing polygons
    // the lowest priority number wins; a priority of 1000 or more never matches, and on a tie the
    // earlier condition wins. For example, polygons 5 (priority 10) and 7 (priority 3) both
    // containing the point give 7.
    for(Long id: ids) {
        Polygon2 p = polygons.get(id);
        if (p != null) {
            if (p.priority < priority && p.contains(new Point(x, y))) {
                priority = p.priority;
                polygonId = id;
            }
        }
    }
    if (polygonId == 0) {
        return 0;
    }

    //на основе найденного полигона возвращаем идентификатор его геометрии
    for (WS_GeometryConditions c: conditions) {
      // The first condition naming the chosen polygon supplies the returned geometry id.
      WS_GeometryProperties props = c.props;
      if (props.polygonId == polygonId) {
        return props.id;
      }
    }

    return 0;
  }

  public void registerPolygons(List<WS_GeometryRequestResult> response) {

    for (WS_GeometryRequestResult p: response) {
      long id = p.properties.polygonId;
      Polygon2.Builder builder = new Polygon2.Builder();
      for (List<Double> coord: p.geometry.coordinates.get(0)) {
        // The second value of each pair becomes x and the first becomes y, so callers of
        // findGeometryId must pass coordinates in that order; the values are narrowed to float.
        Point point = new Point((float)(double)coord.get(1), (float)(double)coord.get(0));
        builder.addPoint(point);
      }
      Polygon2 polygon = builder.build();
      polygon.priority = p.properties.priority;
      // A later registration with the same polygon id replaces the earlier polygon.
      polygons.put(id, polygon);
    }

  }

}
