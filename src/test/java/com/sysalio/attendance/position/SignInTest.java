/*
 * Tests start-up and sign-in: the permission check, the stored version check, the retry dialog
 * when the server is down, the welcome delay, and login validation. They also cover form-encoded
 * passwords, the crash handler, and the saved session that skips login on the next start. Each
 * test runs against the server ServerTest starts, changing server.data() or stopping the server to
 * steer what the app receives.
 */
package com.sysalio.attendance.position;

import android.app.AlertDialog;
import android.content.Context;
import android.provider.Settings;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sysalio.attendance.position.activity.MainActivity;
import com.sysalio.attendance.position.activity.WelcomeActivity;
import com.sysalio.attendance.position.activity.user.LoginActivity;
import com.sysalio.attendance.position.bean.ClientToken;
import com.sysalio.attendance.position.bean.response.CloudUser;
import com.sysalio.attendance.position.bean.response.VersionResponse;

import org.junit.Test;
import org.xutils.DbManager;
import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

import attendanceserver.AttendanceServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class SignInTest extends ServerTest {

    private DbManager db() {
        return x.getDb(AttendApplication.getInstance().getDaoConfig());
    }

    @Test
    public void deniedPhoneStateOpensSettingsAndCloses() {
        // With permissions refused, the app must show its toast, send the app-details settings
        // intent outside the app, and finish with no activity left.
        host.allowPermissions = false;
        host.start();

        assertEquals("授权失败,请手动设置获取手机状态权限", host.toast());
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, host.outside.get(0).getAction());
        assertNull(host.top());
    }

    @Test
    public void versionCheckStoresOnlyAnUpdate() throws Exception {
        host.start();
        // With the seed's version the app is current, so nothing is stored. Only an offered update
        // leaves a VersionResponse row, holding need-update 1 and the new version.
        assertNull(db().findFirst(VersionResponse.class));

        server.data().getAsJsonObject("version").addProperty("latest", "1.1");
        host.restart();
        VersionResponse version = db().findFirst(VersionResponse.class);
        assertEquals(1, version.getNeedUpdate());
        assertEquals("1.1", version.getVersion());
    }

    @Test
    public void serverDownShowsInitErrorWhoseOkRetries() throws Exception {
        // The port is kept so that the restarted server listens where the app still points.
        int port = server.port();
        server.stop();
        host.start();
        AlertDialog dialog = (AlertDialog) host.dialog();
        assertEquals("初始化数据失败，请重试。", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        server = AttendanceServer.start(port);
        // Confirming the error dialog must retry the start-up requests. After the same 2500 delay,
        // the login screen is on top.
        host.tap("确定");
        host.advance(2500);
        assertTrue(host.top() instanceof LoginActivity);
    }

    @Test
    public void firstStartOpensLoginAfterTheDelay() {
        host.start();
        // At 1000 the welcome screen is still shown, and by 2500 the login screen has replaced it.
        // Together these bound the delay between the two screens.
        host.advance(1000);
        assertTrue(host.top() instanceof WelcomeActivity);
        host.advance(1500);
        assertTrue(host.top() instanceof LoginActivity);
    }

    @Test
    public void loginRefusesEmptyFieldsAndWrongPassword() {
        host.start();
        host.advance(2500);
        // The checks run in order: an empty account first, then an empty password, then the
        // server's refusal of a wrong password.
        host.click("btn_login");
        assertEquals("请输入考勤账号", host.toast());
        host.type("et_account", "zhangsan");
        host.click("btn_login");
        assertEquals("请输入密码", host.toast());
        host.type("et_password", "654321");
        host.click("btn_login");
        assertEquals("账号或密码错误", host.toast());
        assertTrue(host.top() instanceof LoginActivity);

        // Back on the login screen closes the app instead of returning to the welcome screen.
        host.back();
        assertNull(host.top());
    }

    @Test
    public void passwordWithFormCharactersSignsIn() {
        // The characters &, +, = and % all carry meaning in a form body. Sign-in succeeds only if
        // the app encodes the password before posting it.
        server.data().getAsJsonArray("employees").get(0).getAsJsonObject().addProperty("password", "12&3+4=5%");
        assertTrue(signIn("zhangsan", "12&3+4=5%") instanceof MainActivity);
    }

    @Test
    public void crashIsHandedOnToTheHandlerBefore() throws Exception {
        final List<Throwable> caught = new ArrayList<Throwable>();
        // The handler in place before is kept so the finally block can restore it for the other
        // tests.
        Thread.UncaughtExceptionHandler app = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                caught.add(ex);
            }
        });
        try {
            // init is expected to take the recording handler installed just above and pass the
            // uncaught exception on to it.
            CrashHandler.getInstance().init(host.app);
            Thread crashing = new Thread() {
                @Override
                public void run() {
                    throw new IllegalStateException("crash");
                }
            };
            crashing.start();
            // join returns only after the thread has died, which is after its uncaught exception
            // was handled, so the list is filled before the assertion.
            crashing.join();
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(app);
        }
        assertEquals("crash", caught.get(0).getMessage());
    }

    @Test
    public void loginKeepsSessionAndNextStartSignsInItself() throws Exception {
        assertTrue(signIn("zhangsan", "123456") instanceof MainActivity);

        // E1001 and the name are the first seed employee's values. The session lives in the token
        // and user rows plus the account preference.
        assertEquals("E1001", db().findFirst(ClientToken.class).getEmployeeId());
        assertEquals("张三", db().findFirst(CloudUser.class).getChineseName());
        assertEquals("zhangsan", host.app.getSharedPreferences("account", Context.MODE_PRIVATE).getString("UserName", null));
        JsonObject employee = server.data().getAsJsonArray("employees").get(0).getAsJsonObject();
        // After sign-in, the server's record for this employee must carry this IMEI.
        assertEquals("860000000000001", employee.get("IMEI").getAsString());

        // The list is cleared so the test can check whether the restart opens the login screen.
        host.opened.clear();
        host.restart();
        assertTrue(host.top() instanceof MainActivity);
        assertFalse(host.opened.contains(LoginActivity.class));
    }
}
