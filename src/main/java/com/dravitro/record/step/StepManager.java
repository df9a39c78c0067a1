package com.dravitro.record.step;

/**
 * Hands the step count that StepService measures to the run screen's listener.
 */
public class StepManager {
    private static StepManager instance;
    private StepCallback mCallback;

    public static StepManager getInstances() {
        if (instance == null) {
            synchronized (StepManager.class) {
                if (instance == null) {
                    instance = new StepManager();
                }
            }
        }
        return instance;
    }

    public void initListener(StepCallback callback) {
        this.mCallback = callback;
    }

    public void refreshStep(int steps) {
        if (mCallback != null)
            mCallback.refreshStep(steps, 0, 0, 0);
    }
}
