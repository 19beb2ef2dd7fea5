/*
 * Plain holder of a LinearLayout container with its icon and label views, all public and null
 * until assigned.
 */
package com.sysalio.attendance.position.adapter.holder;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class IconTextLayoutHolder {
    public LinearLayout container;
    public ImageView icon;
    public TextView label;
}
