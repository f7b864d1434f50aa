/* Stand-in for a Baidu location fix (com.baidu.location, not served). */
package com.baidu.location;

import android.location.Location;

public class BDLocation {
    private final String city;

    /**
     * The fix's coordinates are dropped; only the city is kept.
     */
    BDLocation(Location fix, String city) {
        this.city = city;
    }

    public String getCity() {
        return city;
    }
}
