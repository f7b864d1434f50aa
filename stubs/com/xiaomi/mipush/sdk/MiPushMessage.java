/* Stand-in for a Xiaomi push message (com.xiaomi.mipush.sdk, not served). */
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds only title, description, content, user account and extras; Xiaomi's class also carries a
 * message id, topic and alias.
 */
public class MiPushMessage implements Serializable {
    private final String title, description, content, userAccount;
    private final HashMap<String, String> extra;

    public MiPushMessage(String title, String description, String content, String userAccount, Map<String, String> extra) {
        this.title = title;
        this.description = description;
        this.content = content;
        this.userAccount = userAccount;
        this.extra = extra == null ? new HashMap<String, String>() : new HashMap<>(extra);
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getContent() {
        return content;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public Map<String, String> getExtra() {
        return extra;
    }

    @Override
    public String toString() {
        return "MiPushMessage{title=" + title + ", description=" + description + ", content=" + content
                + ", userAccount=" + userAccount + ", extra=" + extra + "}";
    }
}
