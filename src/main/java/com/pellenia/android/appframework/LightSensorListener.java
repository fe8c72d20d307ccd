/*
 * Listens to the device's default light sensor from construction onward and passes the first value
 * of each reading to an optional listener. amountOfUpdates goes to registerListener as the
 * sampling rate. stop() unregisters and drops the listener, after which readings are no longer
 * forwarded.
 */
package com.pellenia.android.appframework;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

class LightSensorListener implements SensorEventListener {
    private SensorManager sensorManager;
    private Sensor lightSensor;
    private LightConditionListener lightListener;

    public LightSensorListener(Context context, int amountOfUpdates) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        sensorManager.registerListener(this, lightSensor, amountOfUpdates);
    }

    public void stop() {
        sensorManager.unregisterListener(this, lightSensor);
        lightListener = null;
    }

    public void setLightListener (LightConditionListener newLightListener) {
        lightListener = newLightListener;
    }

    @Override
    public void onSensorChanged (SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_LIGHT) {
            // values[0] of a light event is the ambient level in lux; events that arrive with no
            // listener set are discarded.
            float cur_lightlevel = event.values[0];
            if (lightListener != null) {
                lightListener.detectedLightConditionChange(cur_lightlevel);
            }
        }
    }

    @Override
    public void onAccuracyChanged (Sensor sensor, int accuracy) { }

    interface LightConditionListener {
        void detectedLightConditionChange(float cur_lightlevel);
    }
}
