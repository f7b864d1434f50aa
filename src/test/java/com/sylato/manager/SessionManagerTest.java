/*
 * Tests that the Session_Manager singleton passes create, reconnect and exit results to the
 * callback set on it, and stops passing them once the callback is set to null. The calls are
 * recorded as strings in order.
 */
package com.sylato.manager;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.sylato.manager.callbackif.SessionManagerInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SessionManagerTest {

    @Test
    public void resultsReachTheListenerUntilItIsCleared() {
        // Each callback adds one string, so the order of the calls can be checked.
        final List<String> got = new ArrayList<String>();
        Session_Manager manager = Session_Manager.getInstance();
        manager.setmCallback(new SessionManagerInterface() {
            @Override
            public void creatSessionChannel(boolean isSuccess) {
                got.add("create " + isSuccess);
            }

            @Override
            public void exitSessionChannel(boolean isSuccess) {
                got.add("exit " + isSuccess);
            }

            @Override
            public void channelReCon(String uid, boolean success) {
                got.add("recon " + uid + " " + success);
            }
        });
        manager.creatSessionChannel(true);
        manager.channelReCon("UID1", false);
        // With the callback set to null, the exit call that follows reaches no listener.
        manager.setmCallback(null);
        manager.exitSessionChannel(true);
        // Only the two results sent before the callback was cleared are recorded.
        assertEquals("[create true, recon UID1 false]", got.toString());
    }
}
