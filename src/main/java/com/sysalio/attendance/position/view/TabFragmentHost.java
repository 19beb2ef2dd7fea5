package com.sysalio.attendance.position.view;

import android.content.Context;
import android.support.v4.app.FragmentTabHost;
import android.util.AttributeSet;

/**
 * The main screen's tab host: each tab shows a fragment.
 */
public class TabFragmentHost extends FragmentTabHost {

    public TabFragmentHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
