/*
 * Reminder alarms are keyed by the AlarmInfo id: reminderIntent builds a broadcast back to this
 * receiver with that id as request code, so setting and cancelling one stored time address the
 * same pending alarm. schedule reads the prompt setting on every call, cancelAlarm and startAlarm
 * walk every stored row, and cancelAll also empties the table. When an alarm fires, onReceive
 * posts a notification that opens WelcomeActivity.
 */
package com.sysalio.attendance.position.service;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.sysalio.attendance.position.AttendApplication;
import com.sysalio.attendance.position.R;
import com.sysalio.attendance.position.activity.WelcomeActivity;
import com.sysalio.attendance.position.bean.AlarmInfo;
import com.sysalio.attendance.position.bean.PromptSetting;
import com.sysalio.attendance.position.util2.PromptSettingStore;

import org.xutils.ex.DbException;
import org.xutils.x;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Clock-in reminders: one alarm per stored AlarmInfo, set the prompt's minutes before its time
 * while the prompt is switched on. When an alarm goes off, this receiver shows the reminder.
 */
public class AlarmScheduler extends BroadcastReceiver {

    /**
     * PendingIntents match on target and request code, not on extras, so the id tells reminders
     * apart: rows 3 and 4 get two alarms, and scheduling row 3 again replaces its earlier alarm.
     * With flags 0 an existing PendingIntent is returned as it was, extras included.
     */
    private static PendingIntent reminderIntent(Context context, AlarmInfo alarmInfo) {
        Intent intent = new Intent(context, AlarmScheduler.class);
        // The fired broadcast carries the work time as "HH:mm" for the notification text.
        intent.putExtra("time", new SimpleDateFormat("HH:mm", Locale.CHINA).format(alarmInfo.getTime()));
        return PendingIntent.getBroadcast(context, alarmInfo.getId(), intent, 0);
    }

    private static AlarmManager alarmManager(Context context) {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    private static List<AlarmInfo> storedAlarms() {
        List<AlarmInfo> alarms = null;
        try {
            alarms = x.getDb(AttendApplication.getInstance().getDaoConfig()).findAll(AlarmInfo.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        // A DbException and a null from findAll both end as an empty list, so callers loop without
        // checks.
        return alarms == null ? new ArrayList<AlarmInfo>() : alarms;
    }

    /**
     * Sets the reminder of one stored time; none while switched off or when its moment has passed.
     */
    public static void schedule(Context context, AlarmInfo alarmInfo) {
        PromptSetting setting = PromptSettingStore.loadPromptSetting(context);
        // The work time less the prompt minutes, e.g. 08:30 with 10 minutes gives 08:20; the L
        // makes the millisecond product long.
        long triggerAt = alarmInfo.getTime().getTime() - setting.getMinute() * 60 * 1000L;
        // A moment already passed sets nothing, so a late schedule does not fire at once.
        if (setting.isSwitch() && triggerAt > System.currentTimeMillis()) {
            alarmManager(context).set(AlarmManager.RTC_WAKEUP, triggerAt, reminderIntent(context, alarmInfo));
        }
    }

    /**
     * Cancels every reminder and forgets the stored times.
     */
    public static void cancelAll(Context context) {
        // Cancelling needs the stored rows to rebuild each PendingIntent, so it must come before
        // the delete.
        cancelAlarm(context);
        try {
            x.getDb(AttendApplication.getInstance().getDaoConfig()).delete(AlarmInfo.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels every reminder and keeps the stored times.
     */
    public static void cancelAlarm(Context context) {
        for (AlarmInfo alarmInfo : storedAlarms()) {
            alarmManager(context).cancel(reminderIntent(context, alarmInfo));
        }
    }

    /**
     * Sets the reminders of the stored times again, with the current prompt setting.
     */
    public static void startAlarm(Context context) {
        for (AlarmInfo alarmInfo : storedAlarms()) {
            schedule(context, alarmInfo);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        PendingIntent openApp = PendingIntent.getActivity(context, 0, new Intent(context, WelcomeActivity.class), 0);
        // The fixed notification id 1 makes a later reminder replace one still showing;
        // auto-cancel removes it when tapped.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("打卡提醒")
                .setContentText(intent.getStringExtra("time") + " 记得打卡")
                .setContentIntent(openApp)
                .setAutoCancel(true);
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(1, builder.build());
    }
}
