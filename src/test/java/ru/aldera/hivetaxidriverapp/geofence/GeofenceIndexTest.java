/*
 * Builds a GeofenceIndex from two square polygons parsed by Gson and checks findGeometryId. It
 * maps a point to the condition id whose polygon holds it, picking the lower priority value when
 * polygons overlap, and returns 0 when none holds it.
 */
package ru.aldera.hivetaxidriverapp.geofence;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;

import java.util.List;

import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_GeometryConditions;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_GeometryRequestResult;

import static org.junit.Assert.assertEquals;

/**
 * Tariff zones: the zone of a point is the lowest priority value among the tariff's zones that
 * hold it.
 */
public class GeofenceIndexTest {

    /**
     * Gson's fromJson parses leniently, so the unquoted keys are accepted. Corners are written
     * longitude first and in order, without repeating the first corner.
     */
    private static String square(long polygonId, int priority, double lon0, double lat0, double size) {
        return "{properties:{polygonId:" + polygonId + ", priority:" + priority + "}, geometry:{coordinates:[[["
                + lon0 + "," + lat0 + "],[" + (lon0 + size) + "," + lat0 + "],[" + (lon0 + size) + ","
                + (lat0 + size) + "],[" + lon0 + "," + (lat0 + size) + "]]]}}";
    }

    @Test
    public void pointTakesTheZoneOfHighestPriorityThatHoldsIt() {
        Gson gson = new Gson();
        GeofenceIndex index = new GeofenceIndex();
        // a city (polygon 10, priority 5) and its centre inside it (polygon 20, priority 1)
        List<WS_GeometryRequestResult> polygons = gson.fromJson(
                "[" + square(10, 5, 37.0, 55.0, 1.0) + "," + square(20, 1, 37.4, 55.4, 0.2) + "]",
                new TypeToken<List<WS_GeometryRequestResult>>() { }.getType());
        index.registerPolygons(polygons);
        WS_GeometryConditions[] conditions = gson.fromJson(
                "[{props:{id:101, polygonId:10}}, {props:{id:102, polygonId:20}}]", WS_GeometryConditions[].class);

        // Note the argument order: latitude comes before longitude, the reverse of the JSON. The
        // point 55.5, 37.5 lies in both polygon 10 (37 to 38, 55 to 56) and polygon 20 (37.4 to
        // 37.6, 55.4 to 55.6). Priority 1 beats 5, so the answer is condition 102. The point 55.1,
        // 37.1 lies only in polygon 10, giving 101. Latitude 54.5 falls below both squares, giving
        // 0.
        assertEquals(102, index.findGeometryId(55.5f, 37.5f, conditions));
        assertEquals(101, index.findGeometryId(55.1f, 37.1f, conditions));
        assertEquals(0, index.findGeometryId(54.5f, 37.5f, conditions));
    }
}
