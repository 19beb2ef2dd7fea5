/*
 * Plain holder of three TextView references: title, subtitle and detail.
 */
package com.sysalio.attendance.position.adapter.holder;

import android.widget.TextView;

public class TripleTextHolder {
    public TextView title;
    public TextView subtitle;
    public TextView detail;
}
