/*
 * Callback passing today's step count to code that updates the UI.
 */
package com.dravitro.record.step;

public interface UpdateUiCallBack {
    void updateUi(int stepsToday);
}
