// Stand-in for Fresco 1.13 (served, but its image memory and SoLoader need native libraries that do
// not load on the JVM): builds a GenericDraweeHierarchy.
package com.facebook.drawee.generic;

import android.content.res.Resources;

public class GenericDraweeHierarchyBuilder {
    private final Resources mResources;
    private int mPlaceholderResId;

    public GenericDraweeHierarchyBuilder(Resources resources) {
        mResources = resources;
    }

    /**
     * Fresco's builder sets every layer and option; this one only the placeholder.
     */
    public GenericDraweeHierarchyBuilder setPlaceholderImage(int resId) {
        mPlaceholderResId = resId;
        return this;
    }

    public GenericDraweeHierarchy build() {
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchy(mResources);
        hierarchy.setPlaceholderImage(mPlaceholderResId);
        return hierarchy;
    }
}
