/*
 * Drives the account screens through the app's real UI against a running attendance server. The
 * test signs in and types into and clicks views by id name. It then checks toasts, the top
 * activity, the session service, and the server's stored data and request log. Token tests move
 * the clock with host.advance, so timed renewals and retries happen inside the test.
 */
package com.sysalio.attendance.position;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.sysalio.attendance.position.activity.MainActivity;
import com.sysalio.attendance.position.activity.user.AboutActivity;
import com.sysalio.attendance.position.activity.user.ChangePwdActivity;
import com.sysalio.attendance.position.activity.user.DeviceInfoActivity;
import com.sysalio.attendance.position.activity.user.LoginActivity;
import com.sysalio.attendance.position.bean.ClientToken;
import com.sysalio.attendance.position.bean.response.VersionResponse;
import com.sysalio.attendance.position.localservice.AuthodService;
import com.sysalio.attendance.position.util2.AppConstants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;
import org.xutils.DbManager;
import org.xutils.x;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import attendanceserver.AttendanceServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends ServerTest {

    /**
     * Opens the app's own xUtils database with its DAO config, the same store that holds the
     * session token and a saved update check.
     */
    private DbManager db() {
        return x.getDb(AttendApplication.getInstance().getDaoConfig());
    }

    private String text(String idName) {
        return ((TextView) host.view(idName)).getText().toString();
    }

    private void changePassword(String oldPwd, String newPwd, String confirmPwd) {
        host.type("et_old_pwd", oldPwd);
        host.type("et_new_pwd", newPwd);
        host.type("et_confirm_pwd", confirmPwd);
        host.click("btn_ok");
    }

    @Test
    public void changePasswordChecksFieldsThenTheServer() {
        signIn("zhangsan", "123456");
        host.open(new Intent(host.app, ChangePwdActivity.class));
        // Each row gives the old, new and confirm fields and the expected toast; each row fills
        // one more field, so the checks come in this order: old password, new password, confirm,
        // then a mismatch.
        String[][] refused = {{"", "", "", "请输入原始密码"}, {"123456", "", "", "请输入新密码"},
                {"123456", "abcdef", "", "请输入确认密码"}, {"123456", "abcdef", "abcdeg", "新密码和确认密码不一致"}};
        for (String[] fields : refused) {
            changePassword(fields[0], fields[1], fields[2]);
            assertEquals(fields[3], host.toast());
        }

        // The server refuses a wrong old password: its message is toasted, then the screen's own
        // failure toast, and the session service keeps running.
        changePassword("111111", "abcdef", "abcdef");
        assertTrue(ShadowToast.showedToast("原密码错误"));
        assertEquals("修改失败", host.toast());
        assertTrue(host.running(AuthodService.class));

        // Success ends the session: the login screen is on top, the service is stopped, and the
        // server holds the new password for the first employee.
        changePassword("123456", "abcdef", "abcdef");
        assertEquals("修改成功", host.toast());
        assertTrue(host.top() instanceof LoginActivity);
        assertFalse(host.running(AuthodService.class));
        assertEquals("abcdef", server.data().getAsJsonArray("employees").get(0).getAsJsonObject().get("password").getAsString());

        // The session ended whole: the next account to sign in is the one in the menu.
        host.type("et_account", "lisi");
        host.type("et_password", "123456");
        host.click("btn_login");
        assertEquals("李四", text("tv_name"));
    }

    @Test
    public void deviceInfoShowsImeiAndMac() {
        host.open(new Intent(host.app, DeviceInfoActivity.class));
        // The MAC is read from the same WifiManager the app queries, so the test follows whatever
        // the emulated device reports.
        String mac = ((WifiManager) host.app.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
        assertEquals("IMEI:860000000000001", text("tv_imei"));
        assertEquals("MAC:" + mac, text("tv_mac"));
    }

    @Test
    public void aboutShowsVersionAndUpdateRowOnlyWithAStoredUpdate() throws Exception {
        host.open(new Intent(host.app, AboutActivity.class));
        assertEquals("移动考勤 V1.0", text("tv_app_name_version"));
        // With no saved version record, the update row stays gone.
        assertEquals(View.GONE, host.view("tv_update").getVisibility());
        host.back();

        // A saved record with needUpdate 1 shows the row; tapping the row sends the install URL to
        // an activity outside the app, which host.outside records.
        VersionResponse version = new VersionResponse();
        version.setNeedUpdate(1);
        version.setInstallUrl("http://localhost:18098/download/attendance.apk");
        db().save(version);
        host.open(new Intent(host.app, AboutActivity.class));
        assertEquals(View.VISIBLE, host.view("tv_update").getVisibility());
        host.tap("发现新版本,点击更新");
        assertEquals(version.getInstallUrl(), host.outside.get(0).getDataString());
    }

    @Test
    public void serviceDestroyedWhileItsTokenRequestRunsAsksNoMore() {
        // A 60-second token lifetime brings renewal inside the time advanced below.
        server.data().addProperty("tokenLifetime", 60);
        signIn("zhangsan", "123456");
        host.stopApp();
        // A second service is started by hand, and its first token request begins when the main
        // looper is idled; the service is then destroyed, and two lifetimes later the server must
        // have seen no further request.
        ServiceController<AuthodService> service = Robolectric.buildService(AuthodService.class).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        service.destroy();
        host.settle();
        int asked = server.requests().size();
        host.advance(120000);
        assertEquals(asked, server.requests().size());
    }

    @Test
    public void sessionRenewsTokenBeforeExpiryAndRetriesAfterFailure() throws Exception {
        server.data().addProperty("tokenLifetime", 60);
        signIn("zhangsan", "123456");
        String first = db().findFirst(ClientToken.class).getAccess_token();
        // The token is unchanged at 49 s and replaced by 51 s, so renewal comes between those
        // points, ahead of the 60 s expiry.
        host.advance(49000);
        assertEquals(first, db().findFirst(ClientToken.class).getAccess_token());
        host.advance(2000);
        String second = db().findFirst(ClientToken.class).getAccess_token();
        assertNotEquals(first, second);

        final List<Integer> states = new ArrayList<Integer>();
        // Collects the type extra of each login-state broadcast, in order.
        LocalBroadcastManager.getInstance(host.app).registerReceiver(new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                states.add(intent.getIntExtra("type", 0));
            }
        }, new IntentFilter("com.sysalio.attendance.login.state.action"));
        int port = server.port();
        // With the server down, the renewal fails and state 2 is broadcast once; after a restart
        // on the same port, a retry within 5 s succeeds, broadcasts state 1 and stores a new
        // token.
        server.stop();
        host.advance(50000);
        assertEquals(Arrays.asList(2), states);
        server = AttendanceServer.start(port);
        host.advance(5000);
        assertEquals(Arrays.asList(2, 1), states);
        assertNotEquals(second, db().findFirst(ClientToken.class).getAccess_token());
    }

    @Test
    public void anyCallAnswered401OpensLogin() {
        signIn("zhangsan", "123456");
        // An empty tokens object means the server no longer knows the signed-in token, so the
        // password change is answered with 401.
        server.data().add("tokens", new com.google.gson.JsonObject());
        host.open(new Intent(host.app, ChangePwdActivity.class));
        changePassword("123456", "abcdef", "abcdef");
        assertTrue(host.top() instanceof LoginActivity);
    }

    @Test
    public void crashWritesReportAndKeepsTheNewestFive() throws Exception {
        host.start();
        File dir = new File(AppConstants.LOG_DIR);
        dir.mkdirs();
        // The log directory is emptied first, so only the files made here are counted.
        for (File old : dir.listFiles()) {
            old.delete();
        }
        for (int i = 0; i < 5; i++) {
            File old = new File(dir, "crash-old" + i + ".txt");
            old.createNewFile();
            // Ages run from 10 down to 6 minutes, so crash-old0 is the oldest file.
            old.setLastModified(System.currentTimeMillis() - (10 - i) * 60000L);
        }
        // Calls the handler the app installed as the default, as an uncaught exception would.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));

        List<String> names = Arrays.asList(dir.list());
        assertEquals(5, names.size());
        assertFalse(names.contains("crash-old0.txt"));
        // The new report is the one file not named crash-old.
        File report = dir.listFiles((d, name) -> !name.startsWith("crash-old"))[0];
        String text = new String(Files.readAllBytes(report.toPath()), "UTF-8");
        assertTrue(text.contains("App Version: 1.0_1"));
        assertTrue(text.contains("IMEI: 860000000000001"));
        assertTrue(text.contains("java.lang.IllegalStateException: boom"));
    }
}
