/* Stand-in for the message id counter of the me.welvelor SDK (not served). */
package me.welvelor.sdk.utils;

import java.util.concurrent.atomic.AtomicInteger;

public class MessageCounter {
    private static final AtomicInteger count = new AtomicInteger();

    public static int increaseCount() {
        return count.incrementAndGet() & 0x7fffffff;
    }
}
