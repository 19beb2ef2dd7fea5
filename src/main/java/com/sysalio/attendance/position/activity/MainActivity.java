/*
 * Main screen with a side drawer. After the base class injects the layout, setupViews makes the
 * drawer scrim transparent and requests missing runtime permissions. loadContent then shows any
 * stored update notice and fetches the coming week of work classes. Fetched classes become alarms:
 * a non-empty result cancels all existing alarms and sets one alarm per on-duty or off-duty time.
 * The data store and client are created lazily from the application context and kept for the
 * activity's life.
 */
package com.sysalio.attendance.position.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;

import com.sysalio.attendance.position.AttendApplication;
import com.sysalio.attendance.position.R;
import com.sysalio.attendance.position.activity.fragment.AttendanceFragment;
import com.sysalio.attendance.position.activity.fragment.MainMenuFragment;
import com.sysalio.attendance.position.bean.param.QueryWorkClassRequest;
import com.sysalio.attendance.position.bean.response.VersionResponse;
import com.sysalio.attendance.position.bean.response.WorkClassResponse;
import com.sysalio.attendance.position.remote.AttendanceApi;
import com.sysalio.attendance.position.remote.DataStore;
import com.sysalio.attendance.position.service.AlarmScheduler;
import com.sysalio.attendance.position.util2.ActionAsyncTask;
import com.sysalio.attendance.position.util2.ActivityStack;
import com.sysalio.attendance.position.util.AlarmUtils;
import com.sysalio.attendance.position.util.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_main)
public class MainActivity extends BaseActivity implements MainMenuFragment.MenuListener, AttendanceFragment.AttendanceListener {

    private DataStore dataStore;
    private AttendanceApi client;
    private String permissionMessage;
    /**
     * Injected by xUtils during BaseActivity.onCreate, before setupViews uses it.
     */
    @ViewInject(R.id.drawerlayout)
    private DrawerLayout drawerLayout;

    public DataStore getDataStore() {
        if (dataStore == null) {
            dataStore = new DataStore(getApplicationContext());
        }
        return dataStore;
    }

    public AttendanceApi getClient() {
        if (client == null) {
            client = new AttendanceApi(getApplicationContext());
        }
        return client;
    }

    /**
     * needUpdate decides the buttons. A value of 1 adds a Cancel button. A value of 2 finishes
     * every activity after opening the install link. Any other value leaves only OK, which just
     * opens the link.
     */
    private void showUpdateDialog(final VersionResponse response) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity,
                AlertDialog.THEME_HOLO_LIGHT);
        builder.setMessage(response.getUpdateLog());
        builder.setTitle("版本更新" + response.getVersion());
        builder.setPositiveButton(R.string.ok,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        dialog.dismiss();

                        // Opens the install URL with whatever app handles a view intent for that
                        // URI.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(response.getInstallUrl())));
                        if (response.getNeedUpdate() == 2) {
                            ActivityStack.getInstance().finishAll();
                            System.gc();
                        }
                    }
                });
        if (response.getNeedUpdate() == 1) {
            builder.setNegativeButton(R.string.cancel,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            dialog.dismiss();
                        }
                    });
        }
        final AlertDialog dialog = builder.create();
        // Back and outside touches cannot close the dialog, so the user must press a button.
        dialog.setCancelable(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Swallows the search key. Returning false lets every other key take its default
                // handling.
                if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                    return true;
                }
                return false;
            }

        });
        dialog.show();
    }

    private void disableDrawerScrim() {
        // A transparent scrim means the content behind an open drawer is not dimmed.
        drawerLayout.setScrimColor(Color.TRANSPARENT);
    }

    private void addClassReminders(WorkClassResponse classResponse) {
        // Null or empty times are skipped, so a class with only one of the two times gets alarms
        // for that one alone.
        if (!TextUtils.isEmpty(classResponse.getOnDutyTime())) {
            addReminder(classResponse.getWorkDate(), classResponse.getOnDutyTime());
        }
        if (!TextUtils.isEmpty(classResponse.getOffDutyTime())) {
            addReminder(classResponse.getWorkDate(), classResponse.getOffDutyTime());
        }
    }

    private void addReminder(String workDate, String time) {
        // A time may hold several values joined by '|'. For example, workDate D with time
        // "08:00|12:00" sets two alarms, for "D 08:00" and "D 12:00".
        if (time.contains("|")) {
            String[] times = time.split("\\|");
            for (int i = 0; i < times.length; i++) {
                AlarmUtils.setAlarm(workDate + " " + times[i], this);
            }
        } else {
            AlarmUtils.setAlarm(workDate + " " + time, this);
        }
    }

    private void addWorkClassReminders(List<WorkClassResponse> classResponses) {
        // An empty list leaves existing alarms untouched. Only a non-empty result clears them all
        // and adds them again.
        if (classResponses.size() > 0) {
            //清掉所有闹钟再加
            AlarmScheduler.cancelAll(this);
            for (WorkClassResponse classResponse : classResponses
                    ) {
                addClassReminders(classResponse);
            }
        }
    }

    /**
     * 权限未授予且无需向用户解释时加入列表
     *
     * @param permissionList 待申请的权限列表
     * @param permissionName 权限名
     * @return 加入列表时返回 false
     */
    @TargetApi(23)
    private boolean addIfPermissionDenied(final ArrayList<String> permissionList, String permissionName) {

        // Returns true both when the permission is granted and when a rationale should be shown.
        // In the latter case the permission is not added to the request list.
        int permissionCheck = checkSelfPermission(permissionName);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED
                && !shouldShowRequestPermissionRationale(permissionName)) {
            permissionList.add(permissionName);
            return false;
        }
        return true;
    }

    @Override
    @TargetApi(23)
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        // Only delegates to the base class, which ignores the result, so a denied permission is
        // not acted on here.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @TargetApi(23)
    private void requestRequiredPermissions() {
        // Runtime permissions start at API 23. Below that, nothing is requested here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final ArrayList<String> permissionList = new ArrayList();

            // Location permissions are added whenever missing, without the rationale check used
            // for storage and phone state.
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }
            if (addIfPermissionDenied(permissionList, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                permissionMessage = permissionMessage + ("Manifest.permission.WRITE_EXTERNAL_STORAGE Deny \n");
            }
            if (addIfPermissionDenied(permissionList, Manifest.permission.READ_PHONE_STATE)) {
                permissionMessage = permissionMessage + ("Manifest.permission.READ_PHONE_STATE Deny \n");
            }

            // All missing permissions go out in one request. 127 is the request code passed back
            // to onRequestPermissionsResult.
            if (permissionList.size() > 0) {
                requestPermissions(permissionList.toArray(new String[permissionList.size()]), 127);
            }

        }
    }

    private void loadWorkClasses() {
        final QueryWorkClassRequest request = new QueryWorkClassRequest();
        // Needs a stored CloudUser, because getCurrentUser returns null when none exists or the
        // query fails.
        request.setEmployeeId(getCurrentUser().getEmployeeId());
        request.setStartDate(DateUtils.getCurrentDate(DateUtils.DATE_FORMAT));
        // The range covers seven days: today through six days later. For example, a start on day 1
        // gives an end on day 7.
        request.setEndDate(DateUtils.offset(DateUtils.DATE_FORMAT, Calendar.DATE, 6));
        // runTask receives the client given to the constructor and returns the service's list.
        // onPostExecute passes that list to handleResult.
        ActionAsyncTask<AttendanceApi, Void, Void, List<WorkClassResponse>> taskAsyncTask = new ActionAsyncTask<AttendanceApi, Void, Void, List<WorkClassResponse>>(getClient()) {
            @Override
            protected List<WorkClassResponse> runTask(AttendanceApi attendanceClient, Void... params) {
                return queryWorkClasses(attendanceClient, params);
            }

            protected List<WorkClassResponse> queryWorkClasses(final AttendanceApi client, final Void... params) {
                return client.queryWorkClasses(request);
            }

            @Override
            protected void onPreExecute() {

            }

            @Override
            protected void onPostExecute(final List<WorkClassResponse> classResponses) {
                handleResult(classResponses);
            }

            protected void handleResult(final List<WorkClassResponse> classResponses) {
                // A null result leaves the existing alarms as they are.
                if (classResponses != null) {
                    addWorkClassReminders(classResponses);
                }
            }

        };
        taskAsyncTask.execute();
    }

    /**
     * Shows a version notice already stored in the local database rather than one fetched now.
     * Nothing appears when the table is empty, and database errors are only printed.
     */
    private void loadCachedVersion() {
        try {
            DbManager db = x.getDb(AttendApplication.getInstance().getDaoConfig());
            VersionResponse version = db.findFirst(VersionResponse.class);
            if (version != null) {
                showUpdateDialog(version);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadContent() {
        // Runs after setupViews, so permissions have been requested, though not necessarily
        // granted, when the work-class fetch starts.
        loadCachedVersion();
        loadWorkClasses();
    }

    @Override
    public void setupViews() {
        disableDrawerScrim();
        requestRequiredPermissions();
    }

    @Override
    public void onRefreshRequested() {
        // Opens the side drawer from the left edge.
        drawerLayout.openDrawer(Gravity.LEFT);
    }

    @Override
    public void onMenuSelected() {

    }
}
