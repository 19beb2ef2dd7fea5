/*
 * Shows the app's version and, when a stored version record exists, reveals an update entry whose
 * click opens that record's install URL. setupViews reads the record from the xUtils database into
 * the version field, and the click handler acts only once that field is set.
 */
package com.sysalio.attendance.position.activity.user;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.sysalio.attendance.position.AttendApplication;
import com.sysalio.attendance.position.R;
import com.sysalio.attendance.position.activity.BaseActivity;
import com.sysalio.attendance.position.bean.response.VersionResponse;
import com.sysalio.attendance.position.util.DeviceUtils;

import org.xutils.ex.DbException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_about)
public class AboutActivity extends BaseActivity {
    @ViewInject(R.id.tv_app_name_version)
    private TextView versionText;
    @ViewInject(R.id.tv_update)
    private TextView updateText;

    /**
     * First VersionResponse row from the local database; stays null when the table has no row or
     * the query throws.
     */
    private VersionResponse version;

    /**
     * Hands the stored install URL to whichever app handles ACTION_VIEW for it. With no stored
     * version there is no URL, and nothing opens.
     */
    @Event(value = R.id.feedback_yjfk_layout,type = View.OnClickListener.class)
    private void openInstallUrl(View view){
        if(version != null) startActivity(new Intent(android.content.Intent.ACTION_VIEW,
                Uri.parse(version.getInstallUrl())));
    }

    @Override
    public void setupViews() {
        super.setTopTitle(R.string.text_about);
        // The installed version name gets a "V" prefix before it is formatted into the app name
        // string, so a version name of 2.1 shows as V2.1.
        versionText.setText(getString(R.string.app_name_version, "V"+ DeviceUtils.getVersionName(this)));
        try {
            version = x.getDb(AttendApplication.getInstance().getDaoConfig())
                    .findFirst(VersionResponse.class);
            if(version != null) updateText.setVisibility(View.VISIBLE);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
