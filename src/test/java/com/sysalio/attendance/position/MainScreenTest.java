/*
 * Tests the main screen after sign-in: its two tabs, the side drawer, the location permission
 * request, the update dialog on start, the drawer's menu entries and logout. Each test begins with
 * signIn, which leaves the main activity on top. The test then drives the UI through host, by view
 * id or by visible text. Changing server.data() before a restart alters what the app is told on
 * its next start.
 */
package com.sysalio.attendance.position;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.sysalio.attendance.position.activity.MainActivity;
import com.sysalio.attendance.position.activity.user.AboutActivity;
import com.sysalio.attendance.position.activity.user.AttendancePromptActivity;
import com.sysalio.attendance.position.activity.user.ChangePwdActivity;
import com.sysalio.attendance.position.activity.user.DeviceInfoActivity;
import com.sysalio.attendance.position.activity.user.LoginActivity;
import com.sysalio.attendance.position.bean.ClientToken;
import com.sysalio.attendance.position.bean.response.CloudUser;
import com.sysalio.attendance.position.localservice.AuthodService;
import com.sysalio.attendance.position.util2.ActivityStack;

import org.junit.Test;
import org.xutils.x;

import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends ServerTest {

    @Test
    public void mainScreenHasTabsDrawerAndAsksPermissions() {
        Activity main = signIn("zhangsan", "123456");

        TabHost tabs = (TabHost) main.findViewById(R.id.fragment_main_content);
        // The tabs are found under the content id. Exactly two are expected, and each label is
        // read from the textview inside its tab view, in tab order.
        assertEquals(2, tabs.getTabWidget().getTabCount());
        assertEquals("签到", ((TextView) tabs.getTabWidget().getChildTabViewAt(0).findViewById(R.id.textview)).getText());
        assertEquals("足迹", ((TextView) tabs.getTabWidget().getChildTabViewAt(1).findViewById(R.id.textview)).getText());

        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawerlayout);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // Clicking tv_refresh is what opens the drawer here. The later tests use the same click to
        // reach the menu entries.
        host.click("tv_refresh");
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        // 127 is the request code the main activity is expected to use. Only the last permission
        // request is checked, so that request must include fine location.
        assertEquals(127, shadowOf(main).getLastRequestedPermission().requestCode);
        assertTrue(Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.ACCESS_FINE_LOCATION));
    }

    @Test
    public void storedUpdateShowsDialogAndForcedOneClosesTheApp() {
        // Setting latest above the app's version makes the check offer an optional update. Since
        // minimum is still lower, cancelling keeps the main screen.
        server.data().getAsJsonObject("version").addProperty("latest", "1.1");
        signIn("zhangsan", "123456");
        assertEquals("版本更新1.1", shadowOf((AlertDialog) host.dialog()).getTitle().toString());
        host.tap("取消");
        assertNull(host.dialog());
        assertTrue(host.top() instanceof MainActivity);

        // Raising minimum to the same version makes the update forced on the next start.
        // Confirming then sends a view intent for the install file outside the app, and no
        // activity is left.
        server.data().getAsJsonObject("version").addProperty("minimum", "1.1");
        host.restart();
        host.tap("确定");
        Intent install = host.outside.get(0);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("http://localhost:18098/download/attendance.apk", install.getDataString());
        assertNull(host.top());
    }

    @Test
    public void sideMenuShowsUserOpensItsScreensAndLogsOut() throws Exception {
        Activity main = signIn("wangwu", "123456");
        assertEquals("王五", ((TextView) main.findViewById(R.id.tv_name)).getText());
        assertEquals("示例科技有限公司", ((TextView) main.findViewById(R.id.tv_role)).getText());

        // Entries are tapped by their visible text. The back after each one returns to the main
        // screen before the drawer is opened again.
        String[] items = {"修改密码", "打卡提醒", "设备信息", "关于"};
        for (String item : items) {
            host.click("tv_refresh");
            host.tap(item);
            host.back();
        }
        // Indices 3 to 6 skip the three activities opened by start-up and sign-in. The four menu
        // screens must follow in tap order.
        assertEquals(Arrays.asList(ChangePwdActivity.class, AttendancePromptActivity.class,
                DeviceInfoActivity.class, AboutActivity.class), host.opened.subList(3, 7));

        // Logout must stop this service, clear the stored user name and both cached rows (user and
        // token), and return to the login screen.
        assertTrue(host.running(AuthodService.class));
        host.tap("退出登录");
        assertTrue(host.top() instanceof LoginActivity);
        assertNull(host.app.getSharedPreferences("account", Context.MODE_PRIVATE).getString("UserName", null));
        assertNull(x.getDb(AttendApplication.getInstance().getDaoConfig()).findFirst(CloudUser.class));
        assertNull(x.getDb(AttendApplication.getInstance().getDaoConfig()).findFirst(ClientToken.class));
        assertFalse(host.running(AuthodService.class));
    }

    @Test
    public void screenClosedByBackLeavesTheAppsStack() {
        Activity main = signIn("zhangsan", "123456");
        host.click("tv_refresh");
        host.tap("关于");
        // Pressing back must also remove the closed screen from ActivityStack, so the same main
        // activity is its top entry again.
        host.back();
        assertSame(main, ActivityStack.getInstance().getTopActivity());
    }
}
