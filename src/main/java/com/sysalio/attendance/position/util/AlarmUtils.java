/*
 * Turns one work time into a stored row and a set reminder in a single call.
 */
package com.sysalio.attendance.position.util;

import android.content.Context;

import com.sysalio.attendance.position.AttendApplication;
import com.sysalio.attendance.position.bean.AlarmInfo;
import com.sysalio.attendance.position.service.AlarmScheduler;

import org.xutils.common.util.LogUtil;
import org.xutils.x;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class AlarmUtils {

    /**
     * Stores a work time, "yyyy-MM-dd HH:mm", as an AlarmInfo and sets its reminder.
     */
    public static void setAlarm(String time, Context context) {
        try {
            AlarmInfo alarmInfo = new AlarmInfo();
            alarmInfo.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).parse(time));
            // saveBindingId writes the generated id back into alarmInfo, and schedule uses that id
            // as the PendingIntent request code, so the save must come first.
            x.getDb(AttendApplication.getInstance().getDaoConfig()).saveBindingId(alarmInfo);
            AlarmScheduler.schedule(context, alarmInfo);
        } catch (Exception e) {
            LogUtil.e("setAlarm " + time + ": " + e.getMessage());
        }
    }
}
