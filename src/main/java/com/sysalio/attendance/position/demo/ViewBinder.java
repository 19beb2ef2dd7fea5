/*
 * Holds a Button reference and a private, empty click handler that takes the clicked View.
 */
package com.sysalio.attendance.position.demo;

import android.view.View;
import android.widget.Button;

public class ViewBinder {

    private Button button;

    private void onViewClick(View view){

    }
}
