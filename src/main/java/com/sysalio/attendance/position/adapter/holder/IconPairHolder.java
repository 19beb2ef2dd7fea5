/*
 * Plain holder of two ImageView references: an icon and a delete icon.
 */
package com.sysalio.attendance.position.adapter.holder;

import android.widget.ImageView;

public class IconPairHolder {
    public ImageView icon;
    public ImageView deleteIcon;
}
