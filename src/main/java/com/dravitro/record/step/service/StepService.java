package com.dravitro.record.step.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.dravitro.record.R;
import com.dravitro.record.step.StepManager;
import com.dravitro.record.step.UpdateUiCallBack;
import com.dravitro.record.step.utils.SharedPreferencesUtils;

/**
 * Foreground step counter for a run. The run's steps continue from the stored CurrentStep and
 * follow the step-counter sensor (steps since boot); each change is stored and reported.
 */
public class StepService extends Service implements SensorEventListener {
    private static final String CHANNEL_ID = "step";
    private final StepBinder stepBinder = new StepBinder();
    private UpdateUiCallBack mCallback;
    private SharedPreferencesUtils sp;
    private SensorManager sensorManager;
    private int currentStep;
    private int baseStep = -1;//本次跑步0步时传感器的计数

    public class StepBinder extends Binder {
        public StepService getService() {
            return StepService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= 26)
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "计步", NotificationManager.IMPORTANCE_LOW));
        startForeground(1, new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.icon1).setContentTitle("正在计步").build());
        sp = SharedPreferencesUtils.getInstance(this);
        currentStep = (int) sp.getParam("CurrentStep", 0);
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER),
                SensorManager.SENSOR_DELAY_NORMAL);
    }

    public void registerCallback(UpdateUiCallBack callback) {
        this.mCallback = callback;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return stepBinder;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        int counter = (int) event.values[0];
        if (baseStep < 0)
            baseStep = counter - currentStep;
        currentStep = counter - baseStep;
        sp.setParam("CurrentStep", currentStep);
        if (mCallback != null)
            mCallback.updateUi(currentStep);
        StepManager.getInstances().refreshStep(currentStep);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onDestroy() {
        sensorManager.unregisterListener(this);
        super.onDestroy();
    }
}
