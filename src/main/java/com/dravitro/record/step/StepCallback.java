/*
 * Callback carrying current and target step counts with speed and calories.
 */
package com.dravitro.record.step;

public interface StepCallback {

    void refreshStep(int curStepCount, int targetStepCount,
                float speed, float calories);
}
