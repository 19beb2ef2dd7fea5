/*
 * Declares only a callback for the soft keyboard showing or hiding, with its height.
 */
package com.sysalio.attendance.position.helper;

public class KeyboardHelper {

    public interface OnKeyboardChangeListener {
        void onKeyboardChange(boolean isShow, int keyboardHeight);
    }
}
