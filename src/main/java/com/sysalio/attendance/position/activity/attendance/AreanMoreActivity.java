/*
 * Shows the areas passed in the launching intent under the key "Areas" in a list backed by
 * AreaAdapter. It titles the screen for choosing a shop, and its back control leads to the base
 * class's rebackClick.
 */
package com.sysalio.attendance.position.activity.attendance;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.sysalio.attendance.position.R;
import com.sysalio.attendance.position.activity.BaseActivity;
import com.sysalio.attendance.position.adapter.AreaAdapter;
import com.sysalio.attendance.position.bean.event.GetAreasEvent;
import com.sysalio.attendance.position.bean.response.AreaResponse;

import java.util.ArrayList;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_arean_more)
public class AreanMoreActivity extends BaseActivity {

    @ViewInject(R.id.listview)
    private ListView areaListView;

    private ArrayList<AreaResponse> areas;
    /**
     * xUtils event injection routes clicks on ll_goback here.
     */
    @Event(value = R.id.ll_goback, type = android.view.View.OnClickListener.class)
    public void onClickReback(View v) {
        rebackClick(v);
    }

    /**
     * 获取区域成功
     */
    public void onAreasLoaded(GetAreasEvent event) {
        LogUtil.e(event + "============================");
        if (event != null) {
            LogUtil.e(event.getAreas() + "");
        }
        if (event != null && event.getAreas() != null && event.getAreas().size() > 0) {
        }
    }

    @Override
    public void setupViews() {
        super.setupViews();
        super.setTopTitle("选择店铺");
        Bundle bundle = getIntent().getExtras();
        // The extras bundle must exist; a missing "Areas" key gives null, which goes straight to
        // the adapter.
        areas = (ArrayList) bundle.getParcelableArrayList("Areas");
        areaListView.setAdapter(new AreaAdapter(this, areas));
    }
}
