/*
 * Robolectric shadows and a content provider that tests plug in. None of them keeps state except
 * DeviceGeocoder's static address, which stays in place across calls until a test changes it.
 */
package com.sysalio.attendance.position;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Shadows registered in robolectric.properties. Robolectric's ShadowTabHost and ShadowTabSpec fake
 * the tab host (no tab views); these empty ones let the real framework code run. DeviceGeocoder is
 * the phone's address lookup: it answers with the address the host set for the current position.
 * MediaScanner is the phone's media store, registered by Host: Android has it scan a camera
 * intent's file:// output (apps targeting SDK < 30) and puts the URI it answers in the intent; it
 * answers with the file's own URI, so the camera writes to that file.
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
        /**
         * This field is static, so every Geocoder instance shares it and it outlives a test unless
         * reset. Null means no address is found.
         */
        static Address address;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // The coordinates and maxResults are ignored. The list holds at most this one address,
            // and "no result" is an empty list, not null.
            return address == null ? new ArrayList<Address>() : Collections.singletonList(address);
        }
    }

    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded. The remaining overrides return null
            // or 0, so queries, inserts, deletes and updates find or change nothing.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
