/*
 * Reports how much acceleration changed between consecutive accelerometer events. Registration
 * happens in the constructor at the rate given by amountOfUpdates. The first event only records a
 * baseline, and each later event sends the absolute per-axis difference from the previous reading
 * to the listener, if one is set. stop() unregisters and drops the listener.
 */
package com.pellenia.android.appframework;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

class MovementSensorListener implements SensorEventListener {
    private SensorManager sensorManager;
    private Sensor accelerometer;
    private MovementSensorListener.MovementListener movementListener;
    /**
     * Previous reading; valid only once initialized is true.
     */
    private float lastX, lastY, lastZ;
    private boolean initialized;

    public MovementSensorListener(Context context, int amountOfUpdates) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorManager.registerListener(this, accelerometer, amountOfUpdates);
    }

    public void stop() {
        sensorManager.unregisterListener(this, accelerometer);
        movementListener = null;
    }

    public void setMovementListener (MovementSensorListener.MovementListener newMovementListener) {
        movementListener = newMovementListener;
    }

    @Override
    public void onSensorChanged (SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            // There is no delta for the first sample, so nothing is reported.
            if (!initialized) {
                lastX = x;
                lastY = y;
                lastZ = z;
                initialized = true;
            } else {
                // For example, (0, 9.8, 0) followed by (0.5, 9.6, 0.1) reports about 0.5, 0.2 and
                // 0.1. The baseline then moves to the new reading, so each delta is from the
                // previous event, not from the first sample.
                float deltaX = Math.abs(lastX - x);
                float deltaY = Math.abs(lastY - y);
                float deltaZ = Math.abs(lastZ - z);
                lastX = x;
                lastY = y;
                lastZ = z;

                // The stored reading updates even with no listener, so a listener set later sees
                // deltas from the latest event.
                if (movementListener != null) {
                    movementListener.detectedMovementChange(deltaX, deltaY, deltaZ);
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged (Sensor sensor, int accuracy) { }

    interface MovementListener {
        void detectedMovementChange(float deltaX, float deltaY, float deltaZ);
    }
}
