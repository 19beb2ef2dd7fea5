/*
 * Splash screen that decides where the user goes next. It asks for the phone-state permission and
 * then sends device details in a version check. A returned version leads to enterApp; a null one
 * shows a dialog whose OK button runs the check again. enterApp either starts SessionManager.login
 * or, when no stored user or credentials exist, falls back to LoginActivity after a delay. The
 * local receiver registered in loadContent handles login-state broadcasts: type 1 binds the
 * device, and type 2 wipes the credentials and stored user data and returns to login.
 */
package com.sysalio.attendance.position.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.ImageView;

import com.sysalio.attendance.position.AttendApplication;
import com.sysalio.attendance.position.R;
import com.sysalio.attendance.position.activity.user.LoginActivity;
import com.sysalio.attendance.position.bean.ClientToken;
import com.sysalio.attendance.position.bean.param.AuthParam;
import com.sysalio.attendance.position.bean.param.BindDeviceRequest;
import com.sysalio.attendance.position.bean.param.VersionRequest;
import com.sysalio.attendance.position.bean.response.CloudUser;
import com.sysalio.attendance.position.bean.response.VersionResponse;
import com.sysalio.attendance.position.remote.ApiClient;
import com.sysalio.attendance.position.remote.BaseApi;
import com.sysalio.attendance.position.remote.DataStore;
import com.sysalio.attendance.position.util2.ActionAsyncTask;
import com.sysalio.attendance.position.util2.ActivityStack;
import com.sysalio.attendance.position.util2.IntentKeys;
import com.sysalio.attendance.position.service.SessionManager;
import com.sysalio.attendance.position.util.DeviceUtils;
import com.sysalio.attendance.position.util.ImageUtils;
import com.sysalio.attendance.position.util.PrefsStore;
import com.sysalio.attendance.position.util.ToastUtil;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_welcome)
public class WelcomeActivity extends BaseActivity {

    @ViewInject(R.id.img)
    ImageView welcomeImage;

    /**
     * Built lazily by getUserApi; bindDevice posts through it.
     */
    private ApiClient userApi;
    /**
     * Built lazily by getVersionApi; checkVersion posts through it.
     */
    private DataStore versionApi;
    /**
     * Assigned in loadContent and never reset to null.
     */
    private BroadcastReceiver loginStateReceiver;

    /**
     * Constructed with the activity on the main thread, so the delayed runnable in enterApp runs
     * there and may start activities.
     */
    Handler handler = new Handler();

    /**
     * Sends the employee id with this device's IMEI and MAC, and the answer picks the next screen.
     * For a returned user, stored CloudUser rows are deleted before the new user is saved, and
     * MainActivity opens even if that database step throws. For null, the session is logged out
     * and LoginActivity opens. Either way this activity is finished through ActivityStack.
     */
    private void bindDevice(final String employeeId) {
        BindDeviceRequest request = new BindDeviceRequest();
        request.setEmployeeId(employeeId);
        request.setIMEI(DeviceUtils.getImei(activity));
        request.setMAC(DeviceUtils.getMac(activity));
        new ActionAsyncTask(getUserApi()) {
            @Override
            protected void onPreExecute() {

            }

            protected CloudUser loadUser(ApiClient api, Void... params) {
                return api.bindDevice(request);
            }

            // The cast expects the ApiClient passed to the ActionAsyncTask constructor.
            @Override
            protected Object runTask(BaseApi api, Object[] params) {
                return loadUser((ApiClient) api, (Void[]) params);
            }

            protected void onUserLoaded(CloudUser user) {
                hideLoading();
                if (user != null) {
                    //保存员工信息
                    try {
                        DbManager db = x.getDb(AttendApplication.getInstance().getDaoConfig());
                        db.delete(CloudUser.class);
                        x.getDb(AttendApplication.getInstance().getDaoConfig()).delete(CloudUser.class);
                        x.getDb(AttendApplication.getInstance().getDaoConfig()).save(user);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    startActivity(new Intent(activity, MainActivity.class));
                    ActivityStack.getInstance().finishActivity(activity);
                } else {
                    SessionManager.getInstance().logout();
                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                    ActivityStack.getInstance().finishActivity(activity);
                }
            }

            @Override
            protected void onPostExecute(Object result) {
                // A null result reaches onUserLoaded as null and takes the logout path.
                onUserLoaded((CloudUser) result);
            }
        }.execute(new Void[0]);
    }

    /**
     * Used when the version check returns null. setCancelable(false) stops back and outside taps
     * from closing it, and the key listener swallows the search key. OK is therefore the only way
     * on, and it runs checkVersion again, so repeated failures keep returning to this dialog.
     */
    private void showInitErrorDialog() {
        //先得到构造器
        AlertDialog.Builder builder = new AlertDialog.Builder(
                activity, AlertDialog.THEME_HOLO_LIGHT);
        builder.setMessage("初始化数据失败，请重试。");
        builder.setTitle("温馨提示");
        builder.setPositiveButton(R.string.ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        checkVersion();
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                    return true;
                }
                return false;
            }
        });

        dialog.show();
    }


    /**
     * 检查当前版本
     */
    private void checkVersion() {
        final VersionRequest request = new VersionRequest();
        request.setIMEI(DeviceUtils.getImei(activity));
        request.setMAC(DeviceUtils.getMac(activity));
        request.setPlatform("android");
        request.setVersion(DeviceUtils.getVersionName(activity));
        // For example, a device on release "8.1.0" with SDK 27 sends channel "8.1.0_27"; the model
        // is the manufacturer and model joined by one space.
        request.setChannel(android.os.Build.VERSION.RELEASE + "_" + android.os.Build.VERSION.SDK_INT);
        request.setModel(android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL);
        new ActionAsyncTask(getVersionApi()) {
            @Override
            protected void onPreExecute() {

            }

            protected VersionResponse loadVersion(DataStore api, Void... params) {
                return api.checkVersion(request);
            }

            @Override
            protected Object runTask(BaseApi api, Object[] params) {
                return loadVersion((DataStore) api, (Void[]) params);
            }

            protected void onVersionLoaded(VersionResponse version) {
                if (version != null) {
                    try {
                        // Any stored VersionResponse is removed first, and the new one is saved
                        // only when needUpdate is nonzero, so a stored row means the last check
                        // asked for an update.
                        x.getDb(AttendApplication.getInstance().getDaoConfig()).delete(VersionResponse.class);
                        if (version.getNeedUpdate() != 0) {
                            x.getDb(AttendApplication.getInstance().getDaoConfig()).save(version);
                        }
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    // Runs even when the database step throws; only a null response stops the
                    // flow.
                    enterApp();
                } else {
                    showInitErrorDialog();
                }
            }

            @Override
            protected void onPostExecute(Object result) {
                onVersionLoaded((VersionResponse) result);
            }
        }.execute(new Void[0]);
    }

    /**
     * 进入到下一页
     */
    private void enterApp() {
        // Fills the application's shared AuthParam from preferences; the receiver later reads and
        // saves this same object.
        final AuthParam param = ((AttendApplication) getApplication()).getAuthParam();
        PrefsStore.loadAuthParam(getBaseContext(), param);

        // Without a current user or with an empty name or password, the check is repeated after
        // 2000 ms on freshly loaded preferences. If the values have appeared by then, the runnable
        // does nothing.
        if (getCurrentUser() == null || TextUtils.isEmpty(param.getUserName()) || TextUtils.isEmpty(param.getPassword())) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    final AuthParam param = ((AttendApplication) getApplication()).getAuthParam();
                    PrefsStore.loadAuthParam(getBaseContext(), param);

                    if (getCurrentUser() == null || TextUtils.isEmpty(param.getUserName()) || TextUtils.isEmpty(param.getPassword())) {
                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                        startActivity(intent);
                        unregisterLoginReceiver();
                        // Unregistered before finishing, so no login-state broadcast reaches this
                        // activity after it hands over to LoginActivity.
                        ActivityStack.getInstance().finishActivity(activity);
                    }
                }
            }, 2000);

        } else {
            // Stored user and credentials exist, so a session login starts; the receiver from
            // loadContent handles the login-state broadcasts from here.
            SessionManager.getInstance().login();
        }

    }

    /**
     * Uses LocalBroadcastManager with this activity, matching the registration in loadContent;
     * does nothing if loadContent has not yet created the receiver.
     */
    private void unregisterLoginReceiver() {
        if (loginStateReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(loginStateReceiver);
        }
    }

    @Override
    public void setupViews() {
        // Request code 2 ties this request to onPhoneStateGranted and onPhoneStateDenied. The
        // version check, which reads the IMEI, starts only from the granted callback.
        PermissionGen.needPermission(this, 2, Manifest.permission.READ_PHONE_STATE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        welcomeImage.setImageBitmap(ImageUtils.readBitmap(activity, R.mipmap.welcome_bg));
    }

    @Override
    public void loadContent() {
        // init login state receiver
        loginStateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Removed on the first broadcast, so each registration acts on one login-state
                // event.
                unregisterLoginReceiver();
                // A missing type gives 0, which hits the default branch and does nothing, though
                // the receiver is already removed above.
                int type = intent.getIntExtra(IntentKeys.EXTRA_TYPE, 0);
                final AuthParam param = ((AttendApplication) getApplication()).getAuthParam();
                // Read for every type but dereferenced only in case 1, where it must be present.
                final ClientToken clientToken = (ClientToken) intent.getSerializableExtra(IntentKeys.EXTRA_DATA);

                switch (type) {
                    // 登录成功
                    case 1:
                        // Persists the credentials held in the application's AuthParam before
                        // binding.
                        PrefsStore.saveAuthParam(getApplicationContext(), param);
                        // 绑定设备
                        bindDevice(clientToken.getEmployeeId());
                        break;
                    case 2:
                        // With name and password cleared and saved, the next enterApp finds them
                        // empty and sends the user to login.
                        param.setUserName(null);
                        param.setPassword(null);
                        PrefsStore.saveAuthParam(getApplicationContext(), param);

                        try {
                            // Empties both the stored user and token tables; if either delete
                            // throws, the logout and navigation below are skipped and this screen
                            // stays.
                            x.getDb(AttendApplication.getInstance().getDaoConfig()).delete(CloudUser.class);
                            x.getDb(AttendApplication.getInstance().getDaoConfig()).delete(ClientToken.class);
                            // 退出成功
                            SessionManager.getInstance().logout();
                            startActivity(new Intent(activity, LoginActivity.class));
                            ActivityStack.getInstance().finishActivity(activity);
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        break;
                }
            }
        };

        // init broadcast
        IntentFilter loginIntentFilter = new IntentFilter();
        loginIntentFilter.addAction(IntentKeys.ACTION_LOGIN_STATE);
        LocalBroadcastManager.getInstance(this).registerReceiver(loginStateReceiver, loginIntentFilter);
    }

    @PermissionSuccess(requestCode = 2)
    public void onPhoneStateGranted() {
        checkVersion();
    }

    /**
     * On denial the user sees a toast and this package's system settings page, and every activity
     * on ActivityStack is finished, so the permission has to be granted by hand before
     * relaunching.
     */
    @PermissionFail(requestCode = 2)
    public void onPhoneStateDenied() {
        ToastUtil.show(activity, "授权失败,请手动设置获取手机状态权限");
        startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName())));
        ActivityStack.getInstance().finishAll();
    }

    /**
     * Cached after first use and built with the application context.
     */
    public ApiClient getUserApi() {
        if (userApi == null) {
            userApi = new ApiClient(getApplicationContext());
        }
        return userApi;
    }

    public DataStore getVersionApi() {
        if (versionApi == null) {
            versionApi = new DataStore(getApplicationContext());
        }
        return versionApi;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterLoginReceiver();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key so the splash cannot be left while the checks run; other keys get
        // default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the result to PermissionGen, which calls the method annotated for request code 2;
        // without this neither callback fires.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

}
