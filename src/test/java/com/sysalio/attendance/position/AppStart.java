/*
 * Replays a scripted session on the app and prints what the user would see. start() brings up the
 * server on the app's configured port, applies the version settings, starts the app, runs each
 * step through run(), and shows the screen at the end; the server is stopped even when a step
 * throws. For outside intents and alarms, show() reports only what is new since the last show, but
 * it lists all notifications every time.
 */
package com.sysalio.attendance.position;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import attendanceserver.AttendanceServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start: Android starts the app (AttendApplication, then the launcher activity) under
 * Robolectric, with the attendance server stand-in running unless -Dserver=off, and the user does
 * the steps of -Dsteps ("step args;step args..."): wait ms, type id text, click id, tap text, item id
 * position (a list's or grid's row, from the end when negative), touch id (a finger's tap), back,
 * deny (refuse the next permission asks), gps lat lon city district street number place, gps off,
 * remove NAME (the server drops that account), alarm, notification, restart, show. -Dlatest and -Dminimum set the
 * server's newest and oldest supported app version. Each show and the end print the screen and
 * write it to target/screen-N.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    /**
     * Numbers the pictures; it grows on every show, even one with no activity to draw.
     */
    private int shots;
    /**
     * Index of the first outside-app intent not yet printed.
     */
    private int outsideShown;
    private AttendanceServer server;
    /**
     * The alarm lines printed last time, so an unchanged list is not printed again.
     */
    private String alarmsShown = "";

    @Test
    public void start() throws Exception {
        String service = AttendApplication.getInstance().getClientService();
        // The port is the text after the last ':' of the client service address, so host:8080
        // gives 8080, and the server listens where the app calls.
        server = "off".equals(System.getProperty("server")) ? null
                : AttendanceServer.start(Integer.parseInt(service.substring(service.lastIndexOf(':') + 1)));
        for (String key : new String[]{"latest", "minimum"}) {
            // Version settings apply only when a server runs.
            if (server != null && System.getProperty(key) != null) {
                server.data().getAsJsonObject("version").addProperty(key, System.getProperty(key));
            }
        }
        try {
            Host host = new Host();
            // "deny" first: the user refuses the splash screen's permission ask too.
            host.allowPermissions = !System.getProperty("steps", "").trim().startsWith("deny");
            host.start();
            // Steps are split on ';' and then on single spaces, so "type et_remark hi" becomes
            // type, et_remark, hi; blank steps are skipped.
            for (String step : System.getProperty("steps", "").split(";")) {
                if (step.trim().length() > 0) {
                    run(host, step.trim().split(" "));
                }
            }
            show(host);
        } finally {
            if (server != null) {
                server.stop();
            }
        }
    }

    private void run(Host host, String[] step) throws Exception {
        System.out.println("> " + String.join(" ", step));
        switch (step[0]) {
            case "wait": host.advance(Long.parseLong(step[1])); break;
            // Without a text argument, the field is typed empty.
            case "type": host.type(step[1], step.length > 2 ? step[2] : ""); break;
            case "click":
                // The user can only tap what is shown.
                if (!host.view(step[1]).isShown()) {
                    System.out.println("-- " + step[1] + " is not shown: there is nothing to tap");
                    break;
                }
                host.click(step[1]);
                break;
            case "tap": host.tap(step[1]); break;
            case "back": host.back(); break;
            case "deny": host.allowPermissions = false; break;
            case "gps":
                if ("off".equals(step[1])) {
                    host.gpsOff();
                    break;
                }
                // A GPS step needs latitude, longitude and five place fields: city, district,
                // street, number and place.
                host.gps(Double.parseDouble(step[1]), Double.parseDouble(step[2]), step[3], step[4], step[5], step[6], step[7]);
                break;
            case "item": host.item(step[1], Integer.parseInt(step[2])); break;
            case "touch": host.touch(step[1]); break;
            case "remove": server.removeAccount(step[1]); break;
            case "alarm": host.fireNextAlarm(); break;
            case "notification": host.tapNotification(); break;
            case "restart": host.restart(); break;
            case "show": show(host); break;
            // An unknown step throws and ends the run; start() still stops the server.
            default: throw new IllegalArgumentException("unknown step " + step[0]);
        }
    }

    private void show(Host host) throws Exception {
        StringBuilder out = new StringBuilder(host.screen());
        // Advances outsideShown so that each intent is printed by one show only.
        for (; outsideShown < host.outside.size(); outsideShown++) {
            out.append("-- opened outside the app: ").append(host.outside.get(outsideShown)).append('\n');
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        StringBuilder alarms = new StringBuilder();
        for (ShadowAlarmManager.ScheduledAlarm alarm
                : shadowOf((AlarmManager) host.app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            alarms.append("-- alarm set for ").append(format.format(new Date(alarm.triggerAtTime))).append('\n');
        }
        // Alarms are printed only on a change; because alarmsShown starts empty, a session with no
        // alarm prints nothing until an alarm set earlier is gone, which then prints no alarm set.
        if (!alarms.toString().equals(alarmsShown)) {
            out.append(alarms.length() > 0 ? alarms : "-- no alarm set\n");
            alarmsShown = alarms.toString();
        }
        // All current notifications are listed on every show.
        for (Notification notification
                : shadowOf((NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            out.append("-- notification: ").append(notification.extras.getCharSequence(Notification.EXTRA_TITLE))
                    .append(" / ").append(notification.extras.getCharSequence(Notification.EXTRA_TEXT)).append('\n');
        }
        File png = new File("target/screen-" + (++shots) + ".png");
        if (host.top() != null) {
            View decor = host.top().getWindow().getDecorView();
            // The size is at least 1 by 1, because a bitmap cannot be created with a zero size, as
            // for a window not yet laid out.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            decor.draw(canvas);
            Dialog dialog = host.dialog();
            if (dialog != null) {
                View dialogView = dialog.getWindow().getDecorView();
                // Dims the screen with black at alpha 120 of 255, then centres the dialog: a
                // 1080-wide picture and an 800-wide dialog shift it by 140.
                canvas.drawColor(Color.argb(120, 0, 0, 0));
                canvas.translate((bitmap.getWidth() - dialogView.getWidth()) / 2f, (bitmap.getHeight() - dialogView.getHeight()) / 2f);
                dialogView.draw(canvas);
            }
            FileOutputStream file = new FileOutputStream(png);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, file);
            file.close();
            out.append("-- picture: ").append(png.getPath()).append('\n');
        }
        System.out.println(out);
    }
}
