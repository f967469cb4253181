package app.call;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import org.webrtc.ThreadUtils;

/**
   * Receives proximity sensor events, checked to arrive on a single thread.
   */
public final class ProximitySensorListener implements SensorEventListener {
        /**
         * Bound to the constructing thread; every callback checks it, so sensor events must be
         * delivered on that same thread.
         */
        public final ThreadUtils.ThreadChecker threadChecker;

        /**
         * Must run on the thread that will receive the sensor callbacks, because the checker binds
         * to the current thread here.
         */
        public ProximitySensorListener(Context context, SensorHost controller) {
            threadChecker = new ThreadUtils.ThreadChecker();
            ThreadLogger.logThreadInfo();
            SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        }

        @Override
        public final void onAccuracyChanged(Sensor sensor, int accuracy) {
            // Throws if called on any thread other than the constructor's, before the sensor type
            // is looked at.
            threadChecker.checkIsOnValidThread();
            // Only the proximity sensor (type 8) is expected
            boolean isProximity = sensor.getType() == Sensor.TYPE_PROXIMITY;
            if (!isProximity) {
                throw new AssertionError("Expected condition to be true");
            }
        }

        @Override
        public final void onSensorChanged(SensorEvent event) {
            threadChecker.checkIsOnValidThread();
            // Only proximity sensor events (type 8) are expected
            boolean isProximity = event.sensor.getType() == Sensor.TYPE_PROXIMITY;
            if (!isProximity) {
                throw new AssertionError("Expected condition to be true");
            }
            float sensorValue = event.values[0];
            // The reading is not handled; this always ends in a NullPointerException
            throw null;
        }
    }
