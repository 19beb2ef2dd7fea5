/*
 * Plain holder of public view references for one list item: a state icon, time, status, type and
 * address texts, a nested CustomGridView and a divider. It has no logic, and each field stays null
 * until assigned.
 */
package com.sysalio.attendance.position.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysalio.attendance.position.view.CustomGridView;

public class GridItemHolder {
    public ImageView stateIcon;
    public TextView time;
    public TextView status;
    public TextView type;
    public CustomGridView gridView;
    public TextView address;
    public View divider;
}
