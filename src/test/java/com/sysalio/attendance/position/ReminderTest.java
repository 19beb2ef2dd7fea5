/*
 * Tests that the app schedules clock-in reminders from the work classes the server reports, and
 * that the prompt settings screen changes or clears them. Reminders are read back as sorted
 * trigger times from Robolectric's AlarmManager shadow. They are compared with times built here
 * from the seed work class and today's date, so the tests hold on whichever weekday they run.
 */
package com.sysalio.attendance.position;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sysalio.attendance.position.activity.MainActivity;
import com.sysalio.attendance.position.activity.WelcomeActivity;
import com.sysalio.attendance.position.activity.user.AttendancePromptActivity;
import com.sysalio.attendance.position.util2.PromptSettingStore;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** wangwu's seed work class: "09:00|13:30" on duty, "12:00|18:00" off duty. */
public class ReminderTest extends ServerTest {

    private JsonObject wangwu() {
        // Index 2 of the seed's employees array is the account these tests sign in as. Edits to
        // this object change what later requests return.
        return server.data().getAsJsonArray("employees").get(2).getAsJsonObject();
    }

    /** wangwu works every day but today: the six days after it, whatever today is. */
    private void workAllButToday() {
        JsonArray days = new JsonArray();
        for (int day = 1; day <= 7; day++) {
            // getValue numbers Monday 1 to Sunday 7, the same scheme the weekDays array uses.
            // Skipping today keeps the expected reminders from depending on the time of day the
            // test runs.
            if (day != LocalDate.now().getDayOfWeek().getValue()) {
                days.add(day);
            }
        }
        wangwu().getAsJsonObject("workClass").add("weekDays", days);
    }

    private List<Long> alarms() {
        List<Long> times = new ArrayList<Long>();
        for (ShadowAlarmManager.ScheduledAlarm alarm
                : shadowOf((AlarmManager) host.app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            // Only trigger times are kept, so each alarm's interval and intent are not compared.
            times.add(alarm.triggerAtTime);
        }
        // The list is sorted so that the order in which the app schedules alarms plays no part in
        // the check.
        Collections.sort(times);
        return times;
    }

    /** The reminders of the six days after today, the minutes ahead of each work time. */
    private List<Long> expected(int minutes) {
        List<Long> times = new ArrayList<Long>();
        // Days 1 to 6 match workAllButToday, because the days after today are exactly the other
        // six weekdays. For example, with 10 minutes, tomorrow's 09:00 becomes tomorrow 08:50 in
        // the system zone, given as epoch milliseconds.
        for (int day = 1; day <= 6; day++) {
            for (String time : new String[]{"09:00", "12:00", "13:30", "18:00"}) {
                times.add(LocalDate.now().plusDays(day).atTime(LocalTime.parse(time)).minusMinutes(minutes)
                        .atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
            }
        }
        Collections.sort(times);
        return times;
    }

    @Test
    public void mainScreenSetsRemindersFromTheWeeksWorkClasses() {
        workAllButToday();
        signIn("wangwu", "123456");
        // 10 minutes is the prompt setting's default, as the settings test also expects. Six days
        // of four times each gives 24 alarms.
        assertEquals(expected(10), alarms());

        // an empty reply, then a failed one, leave the reminders
        wangwu().remove("workClass");
        host.restart();
        assertEquals(expected(10), alarms());
        // A string where an object is expected makes the server's query fail. Again, the earlier
        // alarms must stay.
        wangwu().add("workClass", new JsonPrimitive("x"));
        host.restart();
        assertEquals(expected(10), alarms());

        // today only, at times already past once 10 minutes ahead: the earlier ones go, none is set
        JsonObject today = new JsonObject();
        JsonArray days = new JsonArray();
        days.add(LocalDate.now().getDayOfWeek().getValue());
        today.add("weekDays", days);
        // Ten minutes ahead of 00:10 is midnight today, and ten minutes ahead of 00:05 is
        // yesterday 23:55, so all three times are already past. The previous six days' alarms must
        // still be cleared.
        today.addProperty("OnDutyTime", "00:10");
        today.addProperty("OffDutyTime", "00:05|00:10");
        wangwu().add("workClass", today);
        host.restart();
        assertTrue(host.top() instanceof MainActivity);
        assertEquals(0, alarms().size());
    }

    @Test
    public void promptSettingsAreStoredAndResetTheReminders() {
        workAllButToday();
        signIn("wangwu", "123456");
        host.open(new Intent(host.app, AttendancePromptActivity.class));
        // A checked switch and a value of 10 are what a fresh install shows.
        CheckBox on = (CheckBox) host.view("cb_switch");
        assertTrue(on.isChecked());
        assertEquals("10", ((TextView) host.view("et_prompt_time")).getText().toString());

        // Empty and zero minutes are each refused with a toast, and the stored minute stays at 10.
        host.type("et_prompt_time", "");
        host.click("btn_ok");
        assertEquals("请输入提前分钟数", host.toast());
        host.type("et_prompt_time", "0");
        host.click("btn_ok");
        assertEquals("请输入提前分钟数必须大于0", host.toast());
        assertEquals(10, PromptSettingStore.loadPromptSetting(host.app).getMinute());

        host.type("et_prompt_time", "30");
        host.click("btn_ok");
        assertEquals("修改成功", host.toast());
        assertEquals(30, PromptSettingStore.loadPromptSetting(host.app).getMinute());
        assertEquals(expected(30), alarms());

        // Unchecking the switch and saving must store it as off and cancel every alarm.
        host.click("cb_switch");
        host.click("btn_ok");
        assertFalse(PromptSettingStore.loadPromptSetting(host.app).isSwitch());
        assertEquals(0, alarms().size());

        // switched off, the main screen's work classes set none; switched on, the stored times come back
        host.restart();
        assertEquals(0, alarms().size());
        host.open(new Intent(host.app, AttendancePromptActivity.class));
        assertFalse(((CheckBox) host.view("cb_switch")).isChecked());
        assertEquals("30", ((TextView) host.view("et_prompt_time")).getText().toString());
        // Switching back on with 20 must reschedule from the stored work classes without a
        // restart.
        host.click("cb_switch");
        host.type("et_prompt_time", "20");
        host.click("btn_ok");
        assertEquals(expected(20), alarms());
    }

    @Test
    public void reminderTimeShowsAClockInReminderThatOpensTheApp() throws Exception {
        workAllButToday();
        signIn("wangwu", "123456");
        // Back closes the main screen first, so tapping the notification below has to bring the
        // app up again.
        host.back();

        // The earliest alarm is tomorrow's 09:00 minus ten minutes. The text names 09:00, the work
        // time, not the alarm time.
        host.fireNextAlarm();
        List<Notification> shown = shadowOf((NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals("打卡提醒", shown.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("09:00 记得打卡", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // The list is cleared so that index 0 is the first activity the notification opens.
        host.opened.clear();
        host.tapNotification();
        assertEquals(WelcomeActivity.class, host.opened.get(0));
        assertTrue(host.top() instanceof MainActivity);
    }
}
