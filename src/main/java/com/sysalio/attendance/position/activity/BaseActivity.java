/*
 * Base for the app's screens. Each instance pushes itself onto the app-wide ActivityStack when
 * created and removes itself when destroyed. Subclasses fill in initData, setupViews and
 * loadContent. Shared helpers cover the top-bar title, runtime permission checks, a reusable
 * loading dialog, hiding the soft keyboard and reading the stored user from the local database.
 */
package com.sysalio.attendance.position.activity;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.sysalio.attendance.position.AttendApplication;
import com.sysalio.attendance.position.R;
import com.sysalio.attendance.position.bean.response.CloudUser;
import com.sysalio.attendance.position.util2.ActivityStack;
import com.sysalio.attendance.position.view.LoadingDialog;

import org.xutils.DbManager;
import org.xutils.common.util.LogUtil;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * onCreate runs a fixed sequence: map SDK init, no-title, stack push, view injection, initData,
 * setupViews, then loadContent. Subclasses override those hooks, so they can rely on
 * injected views.
 */
public class BaseActivity extends FragmentActivity {

    /**
     * Set to this in onCreate and used as the key for the stack's push, remove and finish calls.
     */
    public Activity activity;
    public LoadingDialog loadingDialog;

    public void initData() {

    }

    /**
     * Requires the layout to contain a TextView with id top_title. Otherwise findViewById returns
     * null and the call throws.
     */
    public void setTopTitle(int resid) {
        ((TextView) findViewById(R.id.top_title)).setText(resid);
    }

    public void requestAppPermissions(final int requestCode, final String... permissions) {
        ActivityCompat.requestPermissions(this, permissions, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before injection inflates the @ContentView layout, so layouts can hold map views.
        SDKInitializer.initialize(getApplicationContext());
        // requestWindowFeature only takes effect before content is set, and the injection below is
        // what sets it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        activity = this;
        //将当前的 Activity加入到管理队列中
        ActivityStack.getInstance().push(activity);
        // Injection precedes initData so @ViewInject fields are already set there.
        x.view().inject(this);

        initData();

        setupViews();

        loadContent();
    }

    public void setupViews() {

    }

    public void loadContent() {
        //called after initData
    }

    /**
     * Stops at the first permission that is not granted and returns false. Returns true when every
     * listed permission is granted, and also when none are passed.
     */
    public boolean hasPermissions(String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this,
                    permission)
                    == PackageManager.PERMISSION_GRANTED) {
                continue;
            } else {
                return false;
            }
        }

        return true;
    }

    public void setTopTitle(String title) {
        ((TextView) findViewById(R.id.top_title)).setText(title);
    }

    /**
     * Empty body, so permission results are ignored unless a subclass handles them.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    }

    /**
     * The dialog is created once and then reused. Message and cancelable are set on the calling
     * thread, while show is posted to the UI thread.
     */
    public void showLoading(final String message) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(activity);
        }
        loadingDialog.showMessage(message);
        loadingDialog.setCancelable(true);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingDialog.show();
            }
        });

    }

    public void hideLoading() {

        // Does nothing if showLoading was never called.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 收起软键盘
     */
    public void hideKeyboard() {
        // Any exception is swallowed, so a missing focus view or service lookup problem never
        // propagates.
        try {
            View v = getCurrentFocus();
            if (v != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns the first stored CloudUser row, or null when the table has none or the query fails.
     */
    public CloudUser getCurrentUser() {
        CloudUser user;
        try {
            DbManager db = x.getDb(AttendApplication.getInstance().getDaoConfig());
            user = db.findFirst(CloudUser.class);
        } catch (DbException e) {
            e.printStackTrace();
            LogUtil.e(e.getMessage());
            return null;
        }

        return user;
    }

    /**
     * Takes a View so it fits a layout onClick handler. It finishes this activity through the
     * stack, so the stack stays in step.
     */
    public void rebackClick(View view) {
        ActivityStack.getInstance().finishActivity(activity);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // However it closed (back, the system or finishActivity), it leaves the app's stack.
        ActivityStack.getInstance().remove(activity);
    }
}
