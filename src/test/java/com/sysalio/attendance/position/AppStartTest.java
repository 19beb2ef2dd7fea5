/*
 * Starts the app from its launcher and checks the first screen and the client credentials the
 * application holds.
 */
package com.sysalio.attendance.position;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.sysalio.attendance.position.activity.WelcomeActivity;
import com.sysalio.attendance.position.bean.param.AuthParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherShowsWelcomeWithClientFromManifest() {
        Host host = new Host();
        Activity welcome = host.start();

        assertTrue(welcome instanceof WelcomeActivity);
        ImageView image = (ImageView) welcome.findViewById(R.id.img);
        // A non-null bitmap shows the welcome image was decoded, not just that the view exists.
        assertNotNull(((BitmapDrawable) image.getDrawable()).getBitmap());

        // The client id, secret and password grant type are expected as the application reads them
        // at start.
        AuthParam param = AttendApplication.getInstance().getAuthParam();
        assertEquals("attendance-android", param.getClientId());
        assertEquals("c2f8e1d4-attendance", param.getClientSecret());
        assertEquals("password", param.getGrantType());
    }
}
