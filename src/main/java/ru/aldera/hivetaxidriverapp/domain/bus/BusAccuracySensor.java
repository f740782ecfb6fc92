package ru.aldera.hivetaxidriverapp.domain.bus;

/**
 * An event posted on the {@link HiveBus}: accuracy of the motion sensor changed (a
 * SensorManager.SENSOR_STATUS_* value).
 */
public final class BusAccuracySensor {
    public final int accuracy;

    public BusAccuracySensor(int accuracy) {
        this.accuracy = accuracy;
    }
}
