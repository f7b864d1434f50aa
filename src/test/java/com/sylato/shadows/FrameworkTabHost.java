package com.sylato.shadows;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabHost shadow puts each tab's label on the TabHost itself and never shows a
 * tab's content; this one lets TabHost run Android's code, so tabs and their pages show as on a
 * phone. Named in robolectric.properties.
 */
@Implements(TabHost.class)
public class FrameworkTabHost extends ShadowViewGroup {
}
