// Stand-in for the online music service's Tag (com.ximalaya opensdk, not on Maven Central).
package com.ximalaya.ting.android.opensdk.model.tag;

public class Tag {
    private final String tagName;

    public Tag(String tagName) {
        this.tagName = tagName;
    }

    public String getTagName() {
        return tagName;
    }
}
