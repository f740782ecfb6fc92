/*
 * Tracks the device's linear acceleration sensor to tell whether the vehicle is moving. start
 * registers a listener that keeps the latest three-axis reading and a flag set from accuracy
 * changes, which it also posts on the app event bus. isMoving combines the two, and stop
 * unregisters the listener. Context and bus come from the application component when the object is
 * created.
 */
package ru.aldera.hivetaxidriverapp.orderprogress.motion;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.di.AppComponent2;
import ru.aldera.hivetaxidriverapp.domain.bus.BusAccuracySensor;
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus;

public final class MotionSensorMonitor {

  private final Context context = ((AppComponent2) App.instance.getAppComponent()).getContext();
  private final HiveBus bus = ((AppComponent2) App.instance.getAppComponent()).eventBus();

  private SensorManager sensorManager;

  private final float[] acceleration = new float[3];
  private boolean lowAccuracy;

  // true = едем или датчик недостаточно точен, false = стоим
  public boolean isMoving() {
    //слезли с ручника если низкая точность, то точно едем
    if (!lowAccuracy) {
      return true;
    }
    // With lowAccuracy set, the absolute axis values are summed: a reading of 0.05, -0.03, 0.04
    // gives 0.12, which is above 0.1, so the vehicle counts as moving.
    float g = Math.abs(acceleration[0]) + Math.abs(acceleration[1]) + Math.abs(acceleration[2]);
    //слезли с ручника, если сумма по осям больше 0.1
    if (g > 0.1f) {
      return true;
    }
    return false;
  }

  private final SensorEventListener listener = new SensorEventListener() {
    @Override public void onSensorChanged(SensorEvent event) {
      if (event.sensor.getType() == Sensor.TYPE_LINEAR_ACCELERATION) {
        // Only the first three values, the x, y and z components, are kept; each event overwrites
        // the previous reading.
        System.arraycopy(event.values, 0, acceleration, 0, 3);
      }
    }

    @Override public void onAccuracyChanged(Sensor sensor, int accuracy) {
      bus.post(new BusAccuracySensor(accuracy));
      // Unreliable or low accuracy clears lowAccuracy, and medium or high sets it. Any other
      // accuracy value leaves it unchanged, while every change is still posted on the bus.
      if (accuracy == SensorManager.SENSOR_STATUS_UNRELIABLE
          ||
          accuracy == SensorManager.SENSOR_STATUS_ACCURACY_LOW) {
        lowAccuracy = false;
      } else if (accuracy == SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM
          ||
          accuracy == SensorManager.SENSOR_STATUS_ACCURACY_HIGH) {
        lowAccuracy = true;
      }
    }
  };

  /**
   * Without a sensor manager or a linear acceleration sensor nothing is registered, and the flag
   * stays false so isMoving always returns true.
   */
  public void start() {
    sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    if (sensorManager == null) {
      return;
    }
    Sensor accSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION);
    if (accSensor == null) {
      return;
    }
    sensorManager.registerListener(listener, accSensor, SensorManager.SENSOR_DELAY_NORMAL);

  }

  public void stop() {
    // Does nothing if start never obtained a sensor manager.
    if (sensorManager != null) {
      sensorManager.unregisterListener(listener);
    }
  }
}
