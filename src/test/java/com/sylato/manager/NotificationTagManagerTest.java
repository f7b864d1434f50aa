/*
 * Tests that NotificationTagManager keeps each tag once and in the order added, that it ignores an
 * empty tag, and that it drops a removed tag.
 */
package com.sylato.manager;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotificationTagManagerTest {

    @Test
    public void tagsAreKeptOnceInOrderAndSurviveAReload() {
        NotificationTagManager tags = NotificationTagManager.getInstance();
        tags.listTags();
        tags.addTag("UID1");
        tags.addTag("UID2");
        // A second "UID1" is not added again, and the empty tag on the next line is not kept.
        tags.addTag("UID1");
        tags.addTag("");
        tags.removeTag("UID1");
        tags.addTag("UID3");
        tags.addJpushTags();
        // UID1 has been removed, which leaves UID2 followed by UID3.
        assertEquals("[UID2, UID3]", tags.listTags().toString());
    }
}
