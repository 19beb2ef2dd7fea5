/*
 * Side menu showing the current user's name and company, a list of entries built from two parallel
 * resource arrays, and a logout button. Choosing entries 0 to 3 notifies the host through
 * MenuListener and then opens the matching activity. Logout clears the saved user name and
 * password, deletes the stored user and token rows, ends the session and opens the login screen.
 */
package com.sysalio.attendance.position.activity.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.sysalio.attendance.position.AttendApplication;
import com.sysalio.attendance.position.R;
import com.sysalio.attendance.position.activity.user.AboutActivity;
import com.sysalio.attendance.position.activity.user.AttendancePromptActivity;
import com.sysalio.attendance.position.activity.user.ChangePwdActivity;
import com.sysalio.attendance.position.activity.user.DeviceInfoActivity;
import com.sysalio.attendance.position.activity.user.LoginActivity;
import com.sysalio.attendance.position.adapter.MenuAdapter;
import com.sysalio.attendance.position.bean.ClientToken;
import com.sysalio.attendance.position.bean.MenuInfo;
import com.sysalio.attendance.position.bean.param.AuthParam;
import com.sysalio.attendance.position.bean.response.CloudUser;
import com.sysalio.attendance.position.service.SessionManager;
import com.sysalio.attendance.position.util.PrefsStore;
import com.sysalio.attendance.position.view.CustomListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.ex.DbException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_main_menu)
public class MainMenuFragment extends BaseFragment {
    @ViewInject(R.id.tv_name)
    private TextView nameView;
    @ViewInject(R.id.tv_role)
    private TextView roleView;
    @ViewInject(R.id.listview)
    private CustomListView menuListView;

    /**
     * Set from the host context in onAttach. onMenuItemClick calls it before starting the chosen
     * activity.
     */
    private MenuListener listener;

    @Event(type = View.OnClickListener.class, value = R.id.layout_btn_logout)
    private void onLogoutClick(View view) {
        AuthParam authParam = ((AttendApplication) getActivity().getApplicationContext()).getAuthParam();
        authParam.setUserName(null);
        authParam.setPassword(null);

        PrefsStore.saveAuthParam(getActivity().getApplicationContext(), authParam);

        try {
            // Deletes every CloudUser and ClientToken row, so getCurrentUser returns null
            // afterwards.
            x.getDb(AttendApplication.getInstance().getDaoConfig()).delete(CloudUser.class);
            x.getDb(AttendApplication.getInstance().getDaoConfig()).delete(ClientToken.class);
            SessionManager.getInstance().logout();
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Event(type = AdapterView.OnItemClickListener.class, value = R.id.listview)
    private void onMenuItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions follow the order of the menu resource arrays. Positions beyond 3 open nothing
        // and do not notify the listener.
        Class cls = null;
        switch (position) {
            case 0:
                cls = ChangePwdActivity.class;
                break;
            case 1:
                cls = AttendancePromptActivity.class;
                break;
            case 2:
                cls = DeviceInfoActivity.class;
                break;
            case 3:
                cls = AboutActivity.class;
                break;
            default:
                break;
        }
        if (cls != null) {
            listener.onMenuSelected();
            Intent intent = new Intent(getActivity(), cls);
            startActivity(intent);
        }
    }

    private void setupMenu() {
        // Texts and icons are paired by index, and the text array decides the count. An icon entry
        // that is missing or not a resource yields id 0.
        String[] texts = getResources().getStringArray(R.array.personal_center_menu_texts);
        TypedArray icons = getResources().obtainTypedArray(R.array.personal_center_menu_icons);

        int size = texts.length;
        List<MenuInfo> menuInfos = new ArrayList<MenuInfo>();
        for (int i = 0; i < size; i++) {
            menuInfos.add(new MenuInfo(icons.getResourceId(i, 0), texts[i]));
        }
        // The TypedArray is recycled once all resource ids are read, as Android requires for
        // obtained typed arrays.
        icons.recycle();

        menuListView.setAdapter(new MenuAdapter(getActivity(), menuInfos));
    }

    @Override
    public void initData() {
        super.initData();

        setupMenu();

        // With no stored user, or on a database error, the name and role keep their layout
        // defaults.
        CloudUser user = getCurrentUser();
        if (user != null) {
            nameView.setText(user.getChineseName());
            roleView.setText(user.getCompanyName());
        }
    }

    /**
     * Implemented by the host activity, which is told before a menu activity starts.
     */
    public interface MenuListener {
        void onMenuSelected();
    }

    public void setListener(MenuListener listener) {
        this.listener = listener;
    }

    /**
     * A host that does not implement MenuListener fails at attach time with this message.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            listener = (MenuListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException("must implement MenuListener");
        }
    }
}
