/*
 * Plain holder pairing one ImageView icon with one TextView label.
 */
package com.sysalio.attendance.position.adapter.holder;

import android.widget.ImageView;
import android.widget.TextView;

public class IconTextHolder {
    public ImageView icon;
    public TextView label;
}
