/*
 * Builds a tab bar from three parallel arrays. Tab i shows fragment tabClasses[i], with
 * tabIcons[i] and tabTitles[i] in its indicator and tabTitles[i] as its tag. initData builds the
 * tabs when the view is created and selects the first.
 */
package com.sysalio.attendance.position.activity.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.sysalio.attendance.position.R;
import com.sysalio.attendance.position.view.TabFragmentHost;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_main_content)
public class MainContentFragment extends BaseFragment {

    /**
     * All three arrays must have the same length and order, because setupTabs loops over
     * tabClasses and uses each index on the other two.
     */
    private Class<?>[] tabClasses = {
            AttendanceFragment.class,
            FootprintFragment.class
    };
    private int[] tabIcons = {
            R.drawable.tab_icon_attendance_x,
            R.drawable.tab_icon_footprint_x
    };
    private String[] tabTitles = {
            "签到",
            "足迹"
    };
    @ViewInject(R.id.tabhost)
    private TabFragmentHost tabHost;

    private View createTabView(int idx) {
        // Inflated without a parent, because the view is passed to setIndicator rather than added
        // to a layout here.
        View view = getActivity().getLayoutInflater().inflate(R.layout.tab_item_view, null);

        ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
        imageView.setImageResource(tabIcons[idx]);

        TextView textView = (TextView) view.findViewById(R.id.textview);
        textView.setText(tabTitles[idx]);

        return view;
    }

    private void setupTabs() {
        tabHost.setup(getActivity(), getFragmentManager(),
                R.id.realtabcontent);

        // 去掉分割线
        tabHost.getTabWidget().setDividerDrawable(null);

        for (int i = 0, length = tabClasses.length; i < length; i++) {
            TabHost.TabSpec tabSpec = tabHost.newTabSpec(tabTitles[i]).setIndicator(createTabView(i));

            tabHost.addTab(tabSpec, tabClasses[i], null);
        }

        // Selects the first entry, the attendance tab.
        tabHost.setCurrentTab(0);
    }

    @Override
    public void initData() {
        setupTabs();
    }

}
