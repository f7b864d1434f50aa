package com.sylato.shadows;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

/** A tab's label and content as Android's TabHost reads them (see FrameworkTabHost). */
@Implements(TabHost.TabSpec.class)
public class FrameworkTabSpec {
}
