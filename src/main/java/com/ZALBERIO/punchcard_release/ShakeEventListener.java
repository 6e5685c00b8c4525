/*
 * Implements the sensor listener with empty callbacks, so any accuracy changes and readings it
 * receives are ignored.
 */
package com.ZALBERIO.punchcard_release;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

class ShakeEventListener implements SensorEventListener {


	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}


	@Override
	public void onSensorChanged(SensorEvent event) {


	}

}
