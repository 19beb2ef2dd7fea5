/*
 * Base class that gives each Robolectric test a freshly seeded server and a new Host. Afterwards
 * it tears down both, along with the app's activity stack and database.
 */
package com.sysalio.attendance.position;

import android.app.Activity;

import com.sysalio.attendance.position.util2.ActivityStack;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xutils.DbManager;
import org.xutils.x;

import attendanceserver.AttendanceServer;

/**
 * A test of the app against the attendance server stand-in, started fresh from its seed on the
 * port that R.string.clientService names.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    protected AttendanceServer server;
    protected Host host;

    @Before
    public void startServer() throws Exception {
        String service = AttendApplication.getInstance().getClientService();
        // The port is the digits after the last colon of the client service address, so a value
        // ending ":18098" gives 18098. If the address does not end in a number, parseInt throws.
        server = AttendanceServer.start(Integer.parseInt(service.substring(service.lastIndexOf(':') + 1)));
        host = new Host();
    }

    @After
    public void stopServer() throws Exception {
        host.stopApp();
        server.stop();
        ActivityStack.getInstance().finishAll();
        // xUtils keeps its database across tests: drop it so the next test starts as a new install.
        DbManager db = x.getDb(AttendApplication.getInstance().getDaoConfig());
        db.dropDb();
        db.close();
    }

    /** Starts the app and signs in on the login screen as the user does; ends on the main screen. */
    protected Activity signIn(String account, String password) {
        host.start();
        // 2500 covers the welcome screen's delay before the login screen, as SignInTest checks.
        host.advance(2500);
        host.type("et_account", account);
        host.type("et_password", password);
        host.click("btn_login");
        // Whatever is on top after the click is returned, and callers assert that it is the main
        // screen.
        return host.top();
    }
}
