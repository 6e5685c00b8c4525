/*
 * On each broadcast it receives, registers a new ShakeEventListener for the default accelerometer
 * at normal delay and keeps that sensor in a field; nothing here unregisters the listener.
 */
package com.ZALBERIO.punchcard_release;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;

public class OnBootReceiver extends BroadcastReceiver {
    Sensor sensor;
    @Override
    public void onReceive(Context context, Intent intent) {
        SensorManager sensorManager = (SensorManager)
                context.getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(
                Sensor.TYPE_ACCELEROMETER);
        sensorManager.registerListener(new ShakeEventListener(), sensor,
                SensorManager.SENSOR_DELAY_NORMAL);
    }
}
