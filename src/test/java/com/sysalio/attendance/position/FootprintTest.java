/*
 * Checks the footprint tab, which lists one day's clock-ins of the signed-in employee. Each test
 * first appends log records to the fake server's data with log(), then opens the tab through
 * footprintTab() and reads the rows, date label and follow-up screens through the shared host.
 * Records must be stored before the tab loads, or the test comes back to the tab to make it load
 * again. The last test runs at xhdpi so that the map height can be checked in pixels.
 */
package com.sysalio.attendance.position;

import android.graphics.Color;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.sysalio.attendance.position.activity.footprint.CalendarActivity;
import com.sysalio.attendance.position.activity.footprint.FootPrintActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FootprintTest extends ServerTest {
    /**
     * Taken once per test instance, so every record and expected date string in a test uses the
     * same day.
     */
    private final String today = LocalDate.now().toString();

    /** A stored clock-in of zhangsan (or another employee) with this many photos. */
    private void log(String id, String employee, String date, String time, int type, int state, int pics) {
        // Builds the AttPics array body: pics = 2 gives two objects joined by one comma, and pics
        // = 0 gives an empty array.
        String urls = "";
        for (int i = 0; i < pics; i++) {
            urls += (i > 0 ? "," : "") + "{FileUrl:'http://localhost:1/p" + i + ".jpg'}";
        }
        // Gson's parseString is lenient, which lets the template use single quotes and unquoted
        // keys. The .123 fraction on AttTime is absent from the times the app is expected to show.
        server.data().getAsJsonArray("logs").add(JsonParser.parseString(String.format(
                "{Id:'%s',EmployeeId:'%s',AttTime:'%sT%s.123',TypeId:%d,AttState:%d,Latitude:31.23,Longitude:121.47,"
                        + "Address:'人民大道200号',PlaceName:'人民广场',AttPics:[%s]}", id, employee, date, time, type, state, urls)));
    }

    /**
     * Signs in and opens the tab fresh each call, so records must already be in server.data() for
     * them to be listed on first load.
     */
    private ListView footprintTab() {
        signIn("zhangsan", "123456");
        host.tap("足迹");
        return (ListView) host.view("listview");
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void tabListsTodaysClockInsOfTheSignedInEmployee() {
        // L2 is stored before L1, but the assertions expect 08:30 in the first row, so rows do not
        // follow storage order. L3 (yesterday) and L4 (another employee) must be left out, which
        // gives the count of 2.
        log("L2", "E1001", today, "18:05:09", 2, 2, 0);
        log("L1", "E1001", today, "08:30:15", 1, 1, 2);
        log("L3", "E1001", LocalDate.now().minusDays(1).toString(), "08:31:00", 1, 1, 0);
        log("L4", "E1002", today, "08:32:00", 3, 1, 0);
        ListView list = footprintTab();

        assertTrue(((TextView) host.view("tv_date")).getText().toString().startsWith(today + " 星期"));
        assertEquals(2, list.getCount());
        View valid = list.getChildAt(0), invalid = list.getChildAt(1);
        assertEquals("08:30", text(valid, R.id.tv_attTime));
        assertEquals("上班打卡", text(valid, R.id.tv_type));
        assertEquals("有效", text(valid, R.id.tv_isvalid));
        // The valid row's colour, icon and two-photo grid come from state 1 and pics 2. The
        // invalid row below, with state 2 and no photos, gets the red colour, the other icon and
        // an empty grid.
        assertEquals(Color.parseColor("#98CD00"), ((TextView) valid.findViewById(R.id.tv_isvalid)).getCurrentTextColor());
        assertEquals(R.mipmap.icon_valid_point, shadowOf(((ImageView) valid.findViewById(R.id.img_point)).getDrawable()).getCreatedFromResId());
        assertEquals("人民大道200号(人民广场)", text(valid, R.id.tv_address));
        assertEquals(2, ((GridView) valid.findViewById(R.id.gridview)).getAdapter().getCount());
        assertEquals("18:05", text(invalid, R.id.tv_attTime));
        assertEquals("下班打卡", text(invalid, R.id.tv_type));
        assertEquals("无效", text(invalid, R.id.tv_isvalid));
        assertEquals(Color.parseColor("#F46561"), ((TextView) invalid.findViewById(R.id.tv_isvalid)).getCurrentTextColor());
        assertEquals(R.mipmap.icon_invalid_point, shadowOf(((ImageView) invalid.findViewById(R.id.img_point)).getDrawable()).getCreatedFromResId());
        assertEquals(0, ((GridView) invalid.findViewById(R.id.gridview)).getAdapter().getCount());
    }

    @Test
    public void clockInMadeAfterTheTabOpenedIsListedWhenTheUserComesBack() {
        // The list is empty on first load. The record added afterwards only shows once the user
        // leaves for another tab and returns, which makes the tab query again.
        assertEquals(0, footprintTab().getCount());
        log("L1", "E1001", today, "18:05:09", 2, 1, 0);
        host.tap("签到");
        host.tap("足迹");
        assertEquals(1, ((ListView) host.view("listview")).getCount());
    }

    @Test
    public void pickedDayInTheCalendarIsListed() {
        // Day 5 exists in every month, so withDayOfMonth never fails or rolls over, whatever today
        // is.
        LocalDate day = LocalDate.now().minusMonths(1).withDayOfMonth(5);
        log("L1", "E1001", day.toString(), "09:01:00", 1, 1, 0);
        ListView list = footprintTab();
        assertEquals(0, list.getCount());

        host.click("tv_date");
        assertTrue(host.top() instanceof CalendarActivity);
        // Two steps back and one forward end on the previous month. The heading check then
        // confirms the calendar really shows that month before day 5 is tapped.
        host.tap("<");
        host.tap("<");
        host.tap(">");
        assertTrue(host.screen().contains("\n" + day.getYear() + "年" + day.getMonthValue() + "月\n"));
        // host.tap picks the first shown text equal to "5" in view-tree order.
        host.tap("5");

        assertTrue(((TextView) host.view("tv_date")).getText().toString().startsWith(day + " 星期"));
        assertEquals(1, list.getCount());
        assertEquals("09:01", text(list.getChildAt(0), R.id.tv_attTime));
    }

    @Test
    public void tappedRowOpensItsClockIn() {
        log("L1", "E1001", today, "08:30:15", 1, 2, 0);
        footprintTab();
        // The label sits inside a list row, so Host.tap walks up to the row and performs an item
        // click on it.
        host.tap("无效");

        assertTrue(host.top() instanceof FootPrintActivity);
        assertEquals("L1", host.top().getIntent().getStringExtra("attLogId"));
        // The detail screen shows the stored time to the second, without the fraction.
        assertEquals("打卡时间:" + today + " 08:30:15", ((TextView) host.view("tv_att_time")).getText().toString());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void clockInsMapIsTheScreenWidthOver1Point3High() {
        log("L1", "E1001", today, "08:30:15", 1, 1, 0);
        footprintTab();
        host.tap("有效");
        // 640 / 1.3 is about 492.3, so the expected height is 492 whether the app rounds or
        // truncates.
        assertEquals(492, host.view("bmapView").getLayoutParams().height); // 640 px / 1.3
    }
}
