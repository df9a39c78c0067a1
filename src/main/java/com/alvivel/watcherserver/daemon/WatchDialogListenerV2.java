/*
 * Adds a bottom-button callback, which WatchDialog calls only for listeners of this type.
 */
package com.alvivel.watcherserver.daemon;

public interface WatchDialogListenerV2 extends WatchDialogButtonListener{
    void clickBottomButtom();
}
