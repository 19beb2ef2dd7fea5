/*
 * Changes the signed-in employee's password and then forces a fresh login. The confirm button
 * validates the three fields and builds a ChangePasswordRequest with the current user's employee
 * id. An ActionAsyncTask then calls ApiClient.changePassword off the main thread. The loading
 * indicator shown in onPreExecute is hidden in handleResult, which on success logs the session out
 * and opens LoginActivity.
 */
package com.sysalio.attendance.position.activity.user;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.sysalio.attendance.position.R;
import com.sysalio.attendance.position.activity.BaseActivity;
import com.sysalio.attendance.position.bean.manager.WSDataState;
import com.sysalio.attendance.position.bean.param.ChangePasswordRequest;
import com.sysalio.attendance.position.remote.ApiClient;
import com.sysalio.attendance.position.util2.ActionAsyncTask;
import com.sysalio.attendance.position.service.SessionManager;
import com.sysalio.attendance.position.util.ToastUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_change_password)
public class ChangePwdActivity extends BaseActivity {
    @ViewInject(R.id.et_old_pwd)
    EditText oldPwdEdit;
    @ViewInject(R.id.et_new_pwd)
    EditText newPwdEdit;
    @ViewInject(R.id.et_confirm_pwd)
    EditText confirmPwdEdit;

    /**
     * Created lazily by getApiClient and reused for every later request from this screen.
     */
    private ApiClient apiClient;

    @Event(value = R.id.btn_ok, type = View.OnClickListener.class)
    private void onConfirmClick(View view) {
        // Fields are checked in the order old, new, confirm, and the first empty one stops the
        // click with its own toast; values are not trimmed, so input of only spaces counts as
        // filled.
        String oldPwd = oldPwdEdit.getText().toString();
        if (TextUtils.isEmpty(oldPwd)) {
            ToastUtil.show(this, "请输入原始密码");
            return;
        }
        final String newPwd = newPwdEdit.getText().toString();
        if (TextUtils.isEmpty(newPwd)) {
            ToastUtil.show(this, "请输入新密码");
            return;
        }
        String confirmPwd = confirmPwdEdit.getText().toString();
        if (TextUtils.isEmpty(confirmPwd)) {
            ToastUtil.show(this, "请输入确认密码");
            return;
        }
        // New and confirm must match exactly, so new "abc1" with confirm "abc1 " is rejected.
        if(!newPwd.equals(confirmPwd)){
            ToastUtil.show(this, "新密码和确认密码不一致");
            return;
        }
        ChangePasswordRequest request = new ChangePasswordRequest();
        request.setEmployeeId(getCurrentUser().getEmployeeId());
        request.setOldPassword(oldPwd);
        request.setNewPassword(newPwd);

        new ActionAsyncTask<ApiClient, Void, Void, Integer>(getApiClient()) {
            @Override
            protected Integer runTask(ApiClient client, Void... params) {
                return client.changePassword(request);
            }

            protected void handleResult(Integer statusCode) {
                hideLoading();
                // Only RESULT_OK counts as success; any other status code shows the failure toast
                // and keeps the user signed in.
                if(statusCode == WSDataState.RESULT_OK){
                    // Logging out before opening LoginActivity makes the user sign in again with
                    // the new password.
                    SessionManager.getInstance().logout();
                    startActivity(new Intent(activity, LoginActivity.class));
                    ToastUtil.show(activity, "修改成功");
                }else{
                    ToastUtil.show(activity, "修改失败");
                }
            }

            @Override
            protected void onPostExecute(Integer statusCode) {
                handleResult(statusCode);
            }

            @Override
            protected void onPreExecute() {
                showLoading(null);
            }
        }.execute();
    }

    @Override
    public void setupViews() {
        super.setTopTitle(R.string.text_password_change);
    }

    public ApiClient getApiClient() {
        if (apiClient == null) {
            apiClient = new ApiClient(getApplicationContext());
        }
        return apiClient;
    }
}
