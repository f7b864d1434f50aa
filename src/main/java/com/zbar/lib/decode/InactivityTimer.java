package com.zbar.lib.decode;

/**
 * Idle timer of the capture screen. CaptureActivity only holds a field of this type and never
 * starts it, so the screen stays open however long it is idle.
 */
public final class InactivityTimer {
}
