package com.dalbenex.mindgames.parallax;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.support.v4.app.Fragment;

public class SensorParallaxFragment extends Fragment {

    private SensorManager sensorManager;
    private Sensor sensor;
    private ParallaxRelativeLayout parallaxLayout;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        // getDefaultSensor returns null on devices without an accelerometer.
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    protected void setParallaxLayout(ParallaxRelativeLayout parallaxLayout) {
        this.parallaxLayout = parallaxLayout;
    }

    // Registers the layout for accelerometer updates
    @Override
    public void onResume() {
        super.onResume();
        // The layout must be set before onResume runs, or no updates are registered until onResume
        // runs again.
        if (parallaxLayout != null) {
            sensorManager.registerListener(parallaxLayout, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    // Stops the accelerometer updates to the layout
    @Override
    public void onPause() {
        super.onPause();
        if (parallaxLayout != null) {
            // Unregisters the same listener and sensor pair that onResume registered, provided the
            // layout has not been replaced in between.
            sensorManager.unregisterListener(parallaxLayout, sensor);
        }
    }
}
