package com.obvatra.state;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.os.Vibrator;

import com.obvatra.Acva.AppSettings;

/**
 * Listens to the accelerometer while the wallpaper is shown and AppSettings.stateShaking is on.
 * A shake sets shakeDetected, which RenderThread clears as it makes every fish dash.
 */
public class StateHelper implements SensorEventListener {

    public static volatile boolean shakeDetected = false;

    /**
     * Acceleration, gravity included, that counts as a shake: 2.2 g.
     */
    private static final float SHAKE_GRAVITY = 2.2f;
    /**
     * One shake of the phone gives many readings over the threshold; those within this many
     * milliseconds of the last shake belong to it.
     */
    private static final long SHAKE_GAP = 1000;
    private static final long VIBRATION = 100;

    private final SensorManager sensorManager;
    private final Vibrator vibrator;
    private boolean listening = false;
    private long lastShake = -SHAKE_GAP;

    public StateHelper(Context context) {
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        this.vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    public void start() {
        if (AppSettings.stateShaking && !this.listening) {
            Sensor accelerometer = this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (accelerometer != null)
                this.listening = this.sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void stop() {
        if (this.listening) {
            this.sensorManager.unregisterListener(this);
            this.listening = false;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0] / SensorManager.GRAVITY_EARTH;
        float y = event.values[1] / SensorManager.GRAVITY_EARTH;
        float z = event.values[2] / SensorManager.GRAVITY_EARTH;
        long now = SystemClock.uptimeMillis();
        if (Math.sqrt(x * x + y * y + z * z) > SHAKE_GRAVITY && now - this.lastShake > SHAKE_GAP) {
            this.lastShake = now;
            shakeDetected = true;
            if (AppSettings.vibrationShaking && this.vibrator != null)
                this.vibrator.vibrate(VIBRATION);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
