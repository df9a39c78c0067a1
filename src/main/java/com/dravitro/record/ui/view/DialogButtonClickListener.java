/*
 * Callback contract for a dialog's three buttons: left, right and middle.
 */
package com.dravitro.record.ui.view;

public interface DialogButtonClickListener {
    public void ClickLeft();
    public void ClickRight();
    public void ClickMid();
}
