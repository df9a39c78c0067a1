/*
 * Adds a callback for a bottom button to the three-button dialog contract.
 */
package com.dravitro.record.ui.view;

public interface DialogButtonClickListenerV2 extends DialogButtonClickListener {

    void clickBottomButtom();
}
