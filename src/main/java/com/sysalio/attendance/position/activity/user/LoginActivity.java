/*
 * Signs the user in and binds the device to the employee before opening the main screen. A login
 * click puts the credentials into the application's AuthParam, registers a local broadcast
 * receiver and calls SessionManager.login. The receiver, built in loadContent, handles the
 * ACTION_LOGIN_STATE result and on success runs bindDevice. That task sends IMEI and MAC with the
 * employee id and, when a CloudUser comes back, saves it and moves to MainActivity. The back key
 * closes every activity in ActivityStack.
 */
package com.sysalio.attendance.position.activity.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.sysalio.attendance.position.AttendApplication;
import com.sysalio.attendance.position.R;
import com.sysalio.attendance.position.activity.BaseActivity;
import com.sysalio.attendance.position.activity.MainActivity;
import com.sysalio.attendance.position.bean.ClientToken;
import com.sysalio.attendance.position.bean.param.AuthParam;
import com.sysalio.attendance.position.bean.param.BindDeviceRequest;
import com.sysalio.attendance.position.bean.response.CloudUser;
import com.sysalio.attendance.position.remote.ApiClient;
import com.sysalio.attendance.position.util2.ActionAsyncTask;
import com.sysalio.attendance.position.util2.ActivityStack;
import com.sysalio.attendance.position.util2.IntentKeys;
import com.sysalio.attendance.position.service.SessionManager;
import com.sysalio.attendance.position.util.DeviceUtils;
import com.sysalio.attendance.position.util.PrefsStore;
import com.sysalio.attendance.position.util.ToastUtil;

import org.xutils.ex.DbException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_login)
public class LoginActivity extends BaseActivity {
    @ViewInject(R.id.layout_parent)
    LinearLayout parentLayout;
    @ViewInject(R.id.btn_login)
    Button loginButton;
    @ViewInject(R.id.et_account)
    EditText accountEdit;
    @ViewInject(R.id.et_password)
    EditText passwordEdit;

    /**
     * Built in loadContent and registered on each login click; it unregisters itself on the first
     * broadcast it gets, and again in onDestroy.
     */
    private BroadcastReceiver loginReceiver;

    private ApiClient apiClient;

    @Event(value = R.id.auxClickOne,type = View.OnClickListener.class)
    private void onAuxClickOne(View view){
    }



    /**
     * Adjusts the scroll on every layout change so inputView stays above the soft keyboard.
     */
    private void keepInputVisible(final View scrollView, final View inputView){
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                scrollView.getWindowVisibleDisplayFrame(r);
                int screenHeight = scrollView.getRootView().getHeight();
                // A gap of more than 100 pixels between the root view's height and the visible
                // bottom is taken as the keyboard being open; for example, root 1920 with visible
                // bottom 1100 gives 820, so the view scrolls.
                int heightDifference = screenHeight - r.bottom;
                if (heightDifference > 100) {
                    int location[] = new int[2];
                    inputView.getLocationInWindow(location);
                    int y = location[1];
                    // Scrolls just far enough to bring the bottom of inputView to the visible
                    // bottom: an input at y 1000 with height 150 against bottom 1100 scrolls by
                    // 50.
                    int distanceToInput = y + inputView.getHeight() - r.bottom;
                    scrollView.scrollTo(0, distanceToInput);
                } else {
                    scrollView.scrollTo(0, 0);
                }
            }
        });
    }

    @Event(value = R.id.btn_login,type = View.OnClickListener.class)
    private void onLoginClick(View view){
        String account = accountEdit.getText().toString();
        String password = passwordEdit.getText().toString();
        // The account must contain a non-space character; both values are trimmed before the
        // password check and before they go into AuthParam.
        if(account == null || account.trim().length() == 0){
            Toast.makeText(this, R.string.hint_attendance_account, Toast.LENGTH_SHORT).show();
            accountEdit.requestFocus();
            return;
        }
        account = account.trim();
        password = password.trim();
        if(TextUtils.isEmpty(password)){
            Toast.makeText(this, R.string.hint_password, Toast.LENGTH_SHORT).show();
            passwordEdit.requestFocus();
            return;
        }
        // Credentials go into the application-wide AuthParam rather than being passed to
        // SessionManager.login.
        AuthParam authParam = ((AttendApplication)getApplication()).getAuthParam();
        authParam.setUserName(account);
        authParam.setPassword(password);
        super.showLoading("正在登录...");
        //注册登录广播接收器，实现异步处理
        IntentFilter loginFilter = new IntentFilter();
        loginFilter.addAction(IntentKeys.ACTION_LOGIN_STATE);
        // The receiver is registered before login starts so it is listening when the result
        // broadcast arrives; this relies on loadContent having already created loginReceiver.
        LocalBroadcastManager.getInstance(getApplication()).registerReceiver(loginReceiver, loginFilter);

        SessionManager.getInstance().login();
    }
    @Event(value = R.id.auxClickTwo,type = View.OnClickListener.class)
    private void onAuxClickTwo(View view){
    }

    /**
     * Sends the employee id with this device's IMEI and MAC to ApiClient.bindDevice in the
     * background; the loading indicator shown at login stays up until handleLoginResult runs.
     */
    private void bindDevice(String employeeId){
        final BindDeviceRequest request = new BindDeviceRequest();
        request.setEmployeeId(employeeId);
        request.setIMEI(DeviceUtils.getImei(activity));
        request.setMAC(DeviceUtils.getMac(activity));

        new ActionAsyncTask<ApiClient, Void, Void, CloudUser>(getApiClient()){
            @Override
            protected CloudUser runTask(ApiClient client, Void... params) {
                return client.bindDevice(request);
            }

            protected void handleLoginResult(CloudUser user) {
                hideLoading();
                if(user != null){
                    try {
                        // A database error is only printed, so navigation to MainActivity still
                        // happens without the saved user.
                        x.getDb(AttendApplication.getInstance().getDaoConfig()).save(user);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    startActivity(new Intent(activity, MainActivity.class));
                    ActivityStack.getInstance().finishActivity(activity);
                }else{
                    ToastUtil.show(activity, "登录失败");
                    // A null CloudUser means binding failed, so the session opened by login is
                    // logged out again.
                    SessionManager.getInstance().logout();
                }
            }

            @Override
            protected void onPostExecute(CloudUser user) {
                handleLoginResult(user);
            }

            @Override
            protected void onPreExecute() {
            }
        }.execute();
    }

    @Event(value = R.id.auxClickThree,type = View.OnClickListener.class)
    private void onAuxClickThree(View view){
    }

    private void unregisterLoginReceiver(){
        if(loginReceiver != null)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(loginReceiver);
    }

    @Override
    public void setupViews() {
        keepInputVisible(parentLayout, loginButton);
        accountEdit.setText(null);
        passwordEdit.setText(null);
    }

    @Override
    public void loadContent() {
        loginReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                // The receiver removes itself first, so each login click handles at most one
                // result broadcast.
                unregisterLoginReceiver();
                // Type 1 means success and 2 means failure; a missing extra gives 0, which, like
                // any other value, matches no case and does nothing.
                int type = intent.getIntExtra(IntentKeys.EXTRA_TYPE, 0);
                ClientToken token = (ClientToken)intent.getSerializableExtra(IntentKeys.EXTRA_DATA);
                switch (type){
                    case 1:
                        AuthParam authParam = ((AttendApplication)getApplication()).getAuthParam();
                        // Credentials are saved to PrefsStore only after a successful login,
                        // before the device is bound.
                        PrefsStore.saveAuthParam(getApplicationContext(), authParam);
                        LoginActivity.this.bindDevice(token.getEmployeeId());
                        break;
                    case 2:
                        SessionManager.getInstance().logout();
                        hideLoading();
                        // Code 400 is reported as a wrong account or password and code 0 as a
                        // network problem; every other code gets the generic failure toast.
                        if(token.getCode() == 400)
                                ToastUtil.show(activity, "账号或密码错误");
                        else if(token.getCode() == 0)
                                ToastUtil.show(activity, "登录失败,网络异常");
                        else
                                ToastUtil.show(activity, "登录失败");
                        break;
                }
            }
        };
    }

    public ApiClient getApiClient(){
        if(apiClient == null){
            apiClient = new ApiClient(getApplicationContext());
        }
        return apiClient;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here covers a screen that closes while a login result is still pending.
        unregisterLoginReceiver();
    }

    //屏蔽返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean result;
        // Back is consumed by returning true after every activity in ActivityStack has been
        // finished, so the app closes instead of leaving the login screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ActivityStack.getInstance().finishAll();
            System.gc();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
}
