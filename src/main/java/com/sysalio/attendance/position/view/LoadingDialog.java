/*
 * Progress dialog whose message can be set from a string or from a string resource.
 */
package com.sysalio.attendance.position.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A spinner with a message, shown while a request runs.
 */
public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context) {
        super(context);
    }

    /**
     * Only sets the message text; the dialog appears when show() is called.
     */
    public void showMessage(String message) {
        setMessage(message);
    }

    public void showMessage(int resId) {
        setMessage(getContext().getString(resId));
    }
}
