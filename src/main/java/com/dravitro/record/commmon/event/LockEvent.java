package com.dravitro.record.commmon.event;

/**
 * Screen off (true) or on (false), posted by LocationService.
 */
public class LockEvent {
    private boolean lock;

    public LockEvent(boolean lock) {
        this.lock = lock;
    }

    public boolean isLock() {
        return lock;
    }
}
