/*
 * Each test signs an account in, feeds GPS positions with host.gps, and reads the screen by view
 * id. The server's JSON data is edited mid-test to make calls fail or succeed, and its request log
 * counts init, check and upload calls. A punch moves from the main tab, through a warning dialog
 * if needed, to the check-in screen, and after submit to the detail screen showing the punch the
 * server stored.
 */
package com.sysalio.attendance.position;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sysalio.attendance.position.activity.MainActivity;
import com.sysalio.attendance.position.activity.attendance.AreanMoreActivity;
import com.sysalio.attendance.position.activity.attendance.AttendanceActivity;
import com.sysalio.attendance.position.activity.footprint.FootPrintActivity;
import com.sysalio.attendance.position.activity.footprint.ImageShowActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The attendance tab, punching, the check-in screen, the clock-in detail and the photo preview. */
public class ClockInTest extends ServerTest {
    /**
     * The date header as the screens format it, weekday included, in the Chinese locale.
     */
    private static final String TODAY = new SimpleDateFormat("yyyy年MM月dd日 EEEE", Locale.CHINA).format(new Date());

    /**
     * A GPS position that puts the first account inside its head-office attendance area.
     */
    private void atHeadquarters() {
        host.gps(31.2305, 121.4738, "上海市", "黄浦区", "人民大道", "200号", "人民广场");
    }

    private String text(String id) {
        return ((TextView) host.view(id)).getText().toString();
    }

    /**
     * Checks this view's own visibility only, so a visible view inside a hidden parent still
     * counts.
     */
    private boolean shown(String id) {
        return host.view(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Counts exact request lines such as "POST /api/Att/AttInit".
     */
    private long asked(String request) {
        return server.requests().stream().filter(request::equals).count();
    }

    /**
     * The punch record the server stored most recently.
     */
    private JsonObject lastLog() {
        JsonArray logs = server.data().getAsJsonArray("logs");
        return logs.get(logs.size() - 1).getAsJsonObject();
    }

    @Test
    public void tabShowsFixAndInitInsideModeWithTickingServerClock() throws Exception {
        String month = LocalDate.now().toString().substring(0, 7);
        // Seeds two punches on the 1st of this month with AttState 1 and 2; the statistics line
        // below counts both, with one as invalid.
        for (int state = 1; state <= 2; state++) {
            server.data().getAsJsonArray("logs").add(JsonParser.parseString("{\"EmployeeId\":\"E1001\",\"AttState\":" + state
                    + ",\"AttTime\":\"" + month + "-01T09:00:00.000\"}"));
        }
        signIn("zhangsan", "123456");
        assertEquals("示例科技有限公司", text("tv_company"));
        assertEquals(TODAY, text("tv_time"));
        assertEquals("", text("tv_reminder"));

        // A position without a place name gives an address with no parentheses; the later position
        // adds its place in parentheses.
        host.gps(31.2300, 121.4730, "上海市", "黄浦区", "南京东路", "1号", "");
        assertEquals("上海市黄浦区南京东路1号", text("tv_address"));
        host.advance(5000);
        atHeadquarters();
        assertEquals("上海市黄浦区人民大道200号(人民广场)", text("tv_address"));
        BaiduMap map = ((MapView) host.view("bmapView")).getMap();
        assertEquals(1, map.getOverlays().size());
        assertEquals(31.2305, map.getOverlays().get(0).getPosition().latitude, 1e-9);
        // Two positions were reported, but only one init call was made.
        assertEquals(1, asked("POST /api/Att/AttInit"));

        assertEquals("本月已打卡2次,无效1次", text("tv_statistics"));
        assertEquals("内勤打卡", text("tv_title"));
        assertEquals("考勤点:总部大楼", text("tv_areaname"));
        assertEquals("地址:人民广场附近总部办公区", text("tv_areadesc"));
        GridView grid = (GridView) host.view("gridview");
        // Four punch types in four columns; this account has only the inside mode, so the outside
        // panel and the mode switch stay hidden.
        assertEquals(4, grid.getCount());
        assertEquals(4, grid.getNumColumns());
        assertFalse(shown("layout_punch_outside"));
        assertFalse(shown("tv_punch_switch"));

        // The clock runs from the server's time: once the shown time changes, it is exactly one
        // second on.
        final LocalTime first = LocalTime.parse(text("tv_cur_time"));
        assertTrue(host.until(() -> !LocalTime.parse(text("tv_cur_time")).equals(first)));
        assertEquals(first.plusSeconds(1), LocalTime.parse(text("tv_cur_time")));
    }

    @Test
    public void serverTimeAtAWholeSecondSetsTheClock() {
        server.data().addProperty("serverTime", "2026-01-05T08:30:00");
        signIn("zhangsan", "123456");
        atHeadquarters();
        // The prefix leaves room for up to nine seconds of ticking after sign-in.
        assertTrue(text("tv_cur_time").startsWith("08:30:0"));
    }

    @Test
    public void areaRowWaitsForTheInitAndTheTabKeepsItsAreaAndTypesAcrossTabs() {
        signIn("zhangsan", "123456");
        // The area row stays hidden until a position has led to an init.
        assertFalse(shown("layout_arean"));
        atHeadquarters();
        // Leaving the tab and coming back keeps its area and punch types without a new position.
        host.tap("足迹");
        host.tap("签到");
        assertEquals("考勤点:总部大楼", text("tv_areaname"));
        assertEquals(4, ((GridView) host.view("gridview")).getCount());
    }

    @Test
    public void bothModesSwitchBetweenInsideAndOutside() {
        // This account may punch in both modes: it has six types, and the switch names the mode
        // not shown.
        signIn("wangwu", "123456");
        atHeadquarters();
        GridView grid = (GridView) host.view("gridview");
        assertEquals(6, grid.getCount());
        assertEquals(4, grid.getNumColumns());
        assertEquals("外勤", text("tv_punch_switch"));

        // Each click swaps the title, the switch text and which panel is visible.
        host.click("tv_punch_switch");
        assertEquals("外勤打卡", text("tv_title"));
        assertEquals("内勤", text("tv_punch_switch"));
        assertTrue(shown("layout_punch_outside"));
        assertFalse(shown("gridview") || shown("layout_arean"));

        host.click("tv_punch_switch");
        assertEquals("内勤打卡", text("tv_title"));
        assertTrue(shown("gridview") && shown("layout_arean"));
        assertFalse(shown("layout_punch_outside"));
    }

    @Test
    public void chosenAreaStaysAndItsCheckWarnsOutsideButLetsTheUserGoOn() {
        signIn("zhangsan", "123456");
        // A position at another site makes that site the area shown.
        host.gps(31.2397, 121.4998, "上海市", "浦东新区", "陆家嘴环路", "1000号", "研发中心");
        assertEquals("考勤点:研发中心", text("tv_areaname"));

        host.tap("更多");
        assertTrue(host.top() instanceof AreanMoreActivity);
        // The list has three areas, and going back leaves the main screen unchanged.
        assertEquals(3, ((AdapterView<?>) host.view("listview")).getCount());
        host.click("ll_goback");
        assertTrue(host.top() instanceof MainActivity);

        // Choosing an area returns to the main screen, whose area row now shows the chosen one;
        // three init calls have been made by then.
        host.tap("更多");
        host.tap("选择");
        assertTrue(host.top() instanceof MainActivity);
        assertEquals(3, asked("POST /api/Att/AttInit"));
        assertEquals("考勤点:总部大楼", text("tv_areaname"));
        assertEquals("地址:人民广场附近总部办公区", text("tv_areadesc"));

        // Punching for the chosen area while 2688 m from it asks whether to go on with an invalid
        // punch; accepting opens the check-in.
        host.tap("上班打卡");
        assertEquals("您当前不在考勤范围内(距离2688米),本次打卡无效,是否继续?",
                ((TextView) host.dialog().findViewById(android.R.id.message)).getText().toString());
        host.tap("确定");
        assertTrue(host.top() instanceof AttendanceActivity);
        host.click("tv_action_submit");
        // The stored punch keeps the chosen area's id, and the detail shows the punch as invalid,
        // with its reason and icon.
        assertEquals("A01", lastLog().get("AreaId").getAsString());
        assertTrue(host.top() instanceof FootPrintActivity);
        assertTrue(shown("layout_invalid_reason"));
        assertEquals("原因:不在考勤范围内", text("tv_att_reason"));
        assertEquals(R.mipmap.icon_att_invalid, shadowOf(((ImageView) host.view("img_is_success")).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void punchWithoutFixWarnsAndAfterInitErrorToastsTheServerMessage() {
        // With GPS off before sign-in, a reminder shows and no init is made.
        host.gpsOff();
        signIn("lisi", "123456");
        assertEquals("GPS未开启,请开启GPS提高定位精度", text("tv_reminder"));
        assertEquals(0, asked("POST /api/Att/AttInit"));

        // With no position, the outside punch still opens the check-in after a warning, and its
        // title shows the outside mode.
        host.click("layout_punch_outside");
        assertEquals("未获取到当前位置,本次打卡无效,是否继续?",
                ((TextView) host.dialog().findViewById(android.R.id.message)).getText().toString());
        host.tap("确定");
        assertTrue(host.top() instanceof AttendanceActivity);
        assertEquals("外勤打卡", text("top_title"));
        host.back();

        // This account's first position puts the tab in the outside-only mode.
        atHeadquarters();
        assertEquals("外勤打卡", text("tv_title"));
        assertTrue(shown("layout_punch_outside"));
        assertFalse(shown("gridview") || shown("layout_arean"));
        host.click("layout_punch_outside");
        assertTrue(host.top() instanceof AttendanceActivity);

        // With the account gone, the position check fails: one toast shows the server's message,
        // and the main screen stays.
        server.removeAccount("lisi");
        host.back();
        int toasts = ShadowToast.shownToastCount();
        host.click("layout_punch_outside");
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("员工不存在", host.toast());
        assertEquals(1, asked("POST /api/Att/CheckPosition"));
        assertTrue(host.top() instanceof MainActivity);
    }

    @Test
    public void punchAfterAFailedInitThatSucceedsOnTheNextFixOpensTheCheckIn() {
        signIn("zhangsan", "123456");
        JsonElement zhangsan = server.data().getAsJsonArray("employees").get(0);
        // The init for the next position fails while the account is missing; once the account is
        // back, a position 5 s later inits again, and the punch opens the check-in.
        server.removeAccount("zhangsan");
        atHeadquarters();
        server.data().getAsJsonArray("employees").add(zhangsan);
        host.advance(5000);
        atHeadquarters();
        host.tap("上班打卡");
        assertTrue(host.top() instanceof AttendanceActivity);
    }

    @Test
    public void checkInWithPhotosOpensTheDetailWhosePhotoPreviews() throws Exception {
        signIn("zhangsan", "123456");
        atHeadquarters();
        host.tap("上班打卡");
        assertTrue(host.top() instanceof AttendanceActivity);
        assertEquals("上班打卡", text("top_title"));
        assertEquals("示例科技有限公司", text("tv_company"));
        assertEquals(TODAY, text("tv_time"));
        assertEquals("姓名:张三", text("tv_att_name"));
        assertEquals("地址:上海市黄浦区人民大道(人民广场)", text("tv_att_address"));

        // A refused camera permission gives a toast instead of a photo.
        host.allowPermissions = false;
        // -1 picks the grid's last cell, which is the add-photo cell.
        host.item("gridview", -1);
        assertEquals("未授权,不能使用相机拍照", host.toast());
        host.allowPermissions = true;
        host.item("gridview", -1);
        host.item("gridview", -1);
        // Two photos plus the add cell make three cells, and each photo was uploaded once.
        final AdapterView<?> grid = (AdapterView<?>) host.view("gridview");
        assertEquals(3, grid.getCount());
        assertEquals(2, asked("POST /api/Upload/MultipartPic/E1001"));
        JsonArray pictures = server.data().getAsJsonArray("pictures");
        // The first upload's URL; after the delete it is the one left, and the one submitted.
        String kept = pictures.get(0).getAsJsonObject().get("Url").getAsString();
        host.click("img_delete");
        assertEquals(2, grid.getCount());

        host.type("et_remark", "拜访客户");
        host.click("tv_action_submit");
        JsonObject log = lastLog();
        assertEquals("拜访客户", log.get("Remark").getAsString());
        assertEquals(kept, log.getAsJsonArray("AttPics").get(0).getAsJsonObject().get("FileUrl").getAsString());
        assertEquals(1, log.getAsJsonArray("AttPics").size());
        // The punch carries the remark, the one kept photo and the position's latitude.
        assertEquals(31.2305, log.get("Latitude").getAsDouble(), 1e-9);

        assertTrue(host.top() instanceof FootPrintActivity);
        // The detail screen fetches the stored punch by its id, once.
        assertEquals(1, asked("GET /api/Att/GetAttLog/" + log.get("Id").getAsString()));
        BaiduMap map = ((MapView) host.view("bmapView")).getMap();
        assertEquals(121.4738, map.getOverlays().get(0).getPosition().longitude, 1e-9);
        assertEquals("上班打卡", text("top_title"));
        assertEquals("地址:上海市黄浦区人民大道200号(人民广场)", text("tv_att_address"));
        String time = log.get("AttTime").getAsString();
        // Shows AttTime's date and time with the T between them replaced by a space, so date
        // T09:00:00.000 shows as date 09:00:00.
        assertEquals("打卡时间:" + time.substring(0, 10) + " " + time.substring(11, 19), text("tv_att_time"));
        assertEquals("拜访客户", text("tv_remark"));
        assertFalse(shown("layout_invalid_reason"));
        assertEquals(R.mipmap.icon_att_valid, shadowOf(((ImageView) host.view("img_is_success")).getDrawable()).getCreatedFromResId());
        assertTrue(host.until(() -> ((ImageView) host.view("img_pic")).getDrawable() != null));
        // The detail requests the thumbnail, which is the picture path with _250x250.jpg added;
        // the preview below requests the path itself.
        assertTrue(server.requests().contains("GET " + kept.substring(kept.indexOf("/pics/")) + "_250x250.jpg"));

        host.click("img_pic");
        assertTrue(host.top() instanceof ImageShowActivity);
        assertTrue(host.until(() -> ((ImageView) host.view("image_view")).getDrawable() != null));
        assertTrue(server.requests().contains("GET " + kept.substring(kept.indexOf("/pics/"))));
        // A touch on the preview closes it.
        host.touch("image_view");
        assertTrue(host.top() instanceof FootPrintActivity);
    }

    @Test
    public void submitAgainAfterAFailureSendsEveryPhotoAndKeepsTheAddCell() {
        signIn("zhangsan", "123456");
        atHeadquarters();
        host.tap("上班打卡");
        host.item("gridview", -1);
        JsonObject company = server.data().getAsJsonObject("company");
        JsonArray areas = company.getAsJsonArray("areas");
        // Emptying the company's areas makes the submit fail with the server's message.
        company.add("areas", new JsonArray());
        host.click("tv_action_submit");
        assertEquals("公司未设置考勤区域", host.toast());
        company.add("areas", areas);
        // After the failure the earlier photo stays and a second one is added: two photos plus the
        // add cell.
        host.item("gridview", -1);
        assertEquals(3, ((GridView) host.view("gridview")).getCount());
        host.click("tv_action_submit");
        // The retry sends both photos.
        assertEquals(2, lastLog().getAsJsonArray("AttPics").size());
    }

    @Test
    public void checkInScreenOpenedWithoutARequestWaitsForAFix() {
        signIn("zhangsan", "123456");
        // Opened without extras, the check-in shows the outside title and refuses to submit before
        // a position arrives.
        host.open(new Intent(host.app, AttendanceActivity.class));
        assertEquals("外勤打卡", text("top_title"));
        host.click("tv_action_submit");
        assertEquals("未获取到当前位置", host.toast());
    }
}
