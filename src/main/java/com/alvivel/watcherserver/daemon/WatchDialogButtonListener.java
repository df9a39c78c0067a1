/*
 * Callbacks WatchDialog calls for its left, mid and right buttons, before dismissing.
 */
package com.alvivel.watcherserver.daemon;

public interface WatchDialogButtonListener {
    void ClickLeft();
    void ClickMid();
    void ClickRight();
}
