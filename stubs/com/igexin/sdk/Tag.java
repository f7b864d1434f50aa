/* Stand-in for a GeTui tag (com.igexin.sdk, not served). */
package com.igexin.sdk;

public class Tag {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
