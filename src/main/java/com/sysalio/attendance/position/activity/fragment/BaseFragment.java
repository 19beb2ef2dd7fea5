/*
 * Base for the xUtils-injected fragments. onCreateView injects the annotated layout and views,
 * then calls initData and then onViewReady, so subclasses can use injected views in both. It also
 * offers a non-cancelable loading dialog created on first use, and reads the current user as the
 * first CloudUser row of the app database.
 */
package com.sysalio.attendance.position.activity.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sysalio.attendance.position.AttendApplication;
import com.sysalio.attendance.position.bean.response.CloudUser;
import com.sysalio.attendance.position.view.LoadingDialog;

import org.xutils.common.util.LogUtil;
import org.xutils.ex.DbException;
import org.xutils.x;

public abstract class BaseFragment extends Fragment {
    public LoadingDialog loadingDialog;
    /**
     * Set in onCreateView so that onViewCreated does not inject a second time. onViewCreated
     * injects only when a subclass replaces onCreateView without calling this one.
     */
    private boolean injected = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        injected = true;
        View view = x.view().inject(this, inflater, container);
        initData();
        onViewReady();
        return view;
    }

    public void onViewReady() {
    }

    public void initData() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!injected) {
            x.view().inject(this, this.getView());
        }
    }

    public void showLoading(int resid) {
        // Both show methods reuse one dialog per fragment, created with the current activity on
        // first use.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        }
        loadingDialog.showMessage(resid);
        loadingDialog.setCancelable(false);

        loadingDialog.show();
    }

    public void showLoadingMessage(String message) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        }
        loadingDialog.showMessage(message);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Returns null when no CloudUser row exists or when the query throws a DbException, which is
     * logged; callers must allow for null.
     */
    public CloudUser getCurrentUser() {
        CloudUser user = null;
        try {
            user = x.getDb(AttendApplication.getInstance().getDaoConfig()).findFirst(CloudUser.class);
        } catch (DbException e) {
            e.printStackTrace();
            LogUtil.e(e.getMessage());
        }
        return user;
    }
}
