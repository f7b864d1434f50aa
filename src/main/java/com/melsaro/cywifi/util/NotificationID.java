/*
 * The counter is shared across threads, and incrementAndGet gives two simultaneous callers
 * different ids. The first id is 1.
 */
package com.melsaro.cywifi.util;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Hands out a new id for each notification, so a later notification does not replace an earlier
 * one that is still shown.
 */
public class NotificationID {

    private static final AtomicInteger sId = new AtomicInteger(0);

    public static int getID() {
        return sId.incrementAndGet();
    }
}
