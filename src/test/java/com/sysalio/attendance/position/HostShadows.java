package com.sysalio.attendance.position;

import android.location.Address;
import android.location.Geocoder;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Shadows registered in robolectric.properties. Robolectric's ShadowTabHost and ShadowTabSpec fake
 * the tab host (no tab views); these empty ones let the real framework code run. DeviceGeocoder is
 * the phone's address lookup: it answers with the address the host set for the current position.
 */
public final class HostShadows {
    private HostShadows() {
    }

    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        static Address address;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return address == null ? new ArrayList<Address>() : Collections.singletonList(address);
        }
    }
}
