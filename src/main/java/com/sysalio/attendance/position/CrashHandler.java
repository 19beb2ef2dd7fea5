/*
 * Replaces the process-wide uncaught-exception handler. init records the previous default handler
 * and registers this singleton in its place. On a crash, uncaughtException writes a report file
 * and then passes the exception on to that saved handler. Each report holds a timestamp, app and
 * device details and the stack trace, and older reports in the log directory are pruned after
 * every write. init must receive a context before any crash, because the report writer reaches the
 * package manager through it.
 */
package com.sysalio.attendance.position;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.sysalio.attendance.position.util2.ActivityStack;
import com.sysalio.attendance.position.util2.AppConstants;
import com.sysalio.attendance.position.util.DeviceUtils;
import com.sysalio.attendance.position.util.DateUtils;
import com.sysalio.attendance.position.util.FileCleaner;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * 自定义异常处理
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * A compile-time switch: when false, uncaughtException skips the file dump entirely.
     */
    private static final boolean ENABLE_DUMP = true;
    private static final String LOG_TAG = "CustomCrashHandler";
    private static CrashHandler instance;
    private static final String CRASH_FILE_PREFIX = "crash";
    private static final String FILE_EXTENSION = ".txt";
    private Context context;
    /**
     * Whatever handler was the default before init ran. It may be null, and then the crash is not
     * forwarded anywhere.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;

    // 使用私有构造方法确保只有一个实例
    private CrashHandler() {
        // nothing to do
    }


    /**
     * 获取单例
     */
    public static CrashHandler getInstance() {
        // Created lazily on the first call without synchronization. AttendApplication.onCreate
        // makes that first call.
        if (null == instance) {
            instance = new CrashHandler();
        }
        return instance;
    }

    /**
     * 写入设备信息
     */
    private void writeDeviceInfo(final PrintWriter printWriter)
            throws PackageManager.NameNotFoundException {
        // A NameNotFoundException here propagates to the catch in dumpCrashToFile, which only logs
        // it.
        PackageInfo pi = context.getPackageManager().getPackageInfo(
                context.getPackageName(), PackageManager.GET_ACTIVITIES);
        printWriter.print("App Version: ");
        printWriter.print(pi.versionName);
        printWriter.print('_');
        printWriter.println(pi.versionCode);

        printWriter.print("OS Version: ");
        printWriter.print(Build.VERSION.RELEASE);
        printWriter.print("_");
        printWriter.println(Build.VERSION.SDK_INT);

        printWriter.print("Vendor: ");
        printWriter.println(Build.MANUFACTURER);

        printWriter.print("Model: ");
        printWriter.println(Build.MODEL);

        printWriter.print("CPU ABI: ");
        printWriter.println(Build.CPU_ABI);
        printWriter.print("IMEI: ");
        printWriter.println(DeviceUtils.getImei(context));
    }

    /**
     * 在当前界面显示程序崩溃的提示对话框
     */
    private boolean showCrashDialog(final Throwable ex) {
        if (ex != null) {

            // The dialog appears only when some activity is on the app's stack. Otherwise the
            // method returns false and shows nothing.
            final Activity top = ActivityStack.getInstance().getTopActivity();
            if (top != null) {
                new Thread() {
                    @Override
                    public void run() {
                        // Looper.prepare gives this new thread a message queue, so the Toast and
                        // dialog can be created on it. Looper.loop then blocks to process their
                        // events.
                        Looper.prepare();
                        Toast.makeText(top, "程序要崩了", Toast.LENGTH_SHORT).show();
                        AlertDialog dialog = new AlertDialog.Builder(top).setTitle("提示").setCancelable(false)
                                .setMessage("亲，程序马上崩溃了...").setNeutralButton("没关系", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Pressing the button finishes every activity on the app's
                                        // stack.
                                        ActivityStack.getInstance().finishAll();
                                    }
                                }).create();
                        dialog.show();
                        Looper.loop();
                    }
                }.start();
                return true;
            }
        }
        return false;
    }


    private void finish() {
    }

    private void dumpCrashToFile(final Throwable ex) {
        // Reports go to external storage, so the dump is skipped when that storage is not mounted.
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            Log.w(LOG_TAG, "sdcard unmounted,skip dump exception");
            return;
        }

        File dir = new File(AppConstants.LOG_DIR);        //加上路径
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The timestamp goes both into the file name and onto the report's first line. Two crashes
        // that format to the same timestamp write to the same file, and the later one replaces the
        // earlier.
        final String curdate = DateUtils.getCurrentDate(DateUtils.FILE_NAME_FORMAT);
        File dumpFile = new File(dir.getPath(), CRASH_FILE_PREFIX + curdate
                + FILE_EXTENSION);

        try {
            PrintWriter printWriter = new PrintWriter(new BufferedWriter(
                    new FileWriter(dumpFile)));
            printWriter.println(curdate);
            writeDeviceInfo(printWriter);
            printWriter.println();
            ex.printStackTrace(printWriter);
            printWriter.close();
            // Runs after the new report is written, so it counts among the five kept.
            FileCleaner.clean(dir, FILE_EXTENSION, 5);
        } catch (Exception e) {
            // Any failure here, I/O or missing package info, is only logged, so the crash still
            // reaches the default handler afterwards.
            Log.e(LOG_TAG, "dump crash info failed");
        }
    }

    /**
     * 初始化
     */
    public void init(Context context) {
        this.context = context;
        // Must be read before registering this instance. Otherwise the saved handler would be this
        // object itself, and forwarding would call back into uncaughtException.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * 未捕获异常处理
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Dumps only while ENABLE_DUMP is true, prints the trace to standard error, then hands the
        // crash to the handler that was default before, which ends the process.
        if (ENABLE_DUMP) {
            dumpCrashToFile(ex);
        }
        finish();
        ex.printStackTrace();
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
