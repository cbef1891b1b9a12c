/*
 * Watches the third value of each sensor event for a drop below -7 followed by a rise above 7
 * within 1.5 seconds, and then calls changeFloatBallVisit. A 1-second lockout after each call
 * stops one swing from firing twice.
 */
package com.torritor.sy.sdk.core.fun.floatball.sensor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.torritor.sy.sdk.core.utils.sync.SyHandler;

public abstract class SensorTurnListener implements SensorEventListener {

    private final SyHandler handler = SyHandler.getUi();

    private boolean isDown = false;
    private final Runnable resetDown = () -> isDown = false;
    private boolean isShow = false;

    @Override
    public void onSensorChanged(SensorEvent event) {
        float z = event.values[2];
        if (z < -7) {
            if (!isDown && !isShow) {
                isDown = true;
                handler.removeCallbacks(resetDown);
                // Arms the gesture for 1500 ms. If no reading above 7 arrives in that time,
                // resetDown clears it and a fresh drop below -7 is needed.
                handler.postDelayed(resetDown, 1500);
            }
        } else if (z > 7) {
            if (isDown && !isShow) {
                isDown = false;
                isShow = true;
                changeFloatBallVisit();
                // Holds isShow true for one second, so further readings do nothing until it
                // clears.
                handler.postDelayed(() -> isShow = false, 1000);
            }
        }
    }

    public abstract void changeFloatBallVisit();

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
