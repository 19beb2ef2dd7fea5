/*
 * Displays the device's IMEI and MAC address, each read through DeviceUtils and inserted into its
 * own formatted string resource when the screen is set up.
 */
package com.sysalio.attendance.position.activity.user;

import android.widget.TextView;

import com.sysalio.attendance.position.R;
import com.sysalio.attendance.position.activity.BaseActivity;
import com.sysalio.attendance.position.util.DeviceUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_device_info)
public class DeviceInfoActivity extends BaseActivity {
    @ViewInject(R.id.tv_imei)
    private TextView imeiText;
    @ViewInject(R.id.tv_mac)
    private TextView macText;

    @Override
    public void setupViews() {
        super.setTopTitle(R.string.text_title_deviceinfo);
        // Both values are fetched once per setupViews call, so the screen does not refresh them
        // while it stays open.
        imeiText.setText(getString(R.string.text_imei, DeviceUtils.getImei(this)));
        macText.setText(getString(R.string.text_mac, DeviceUtils.getMac(this)));
    }
}
