package com.sysalio.attendance.position.helper;

public class KeyboardHelper {

    public interface OnKeyboardChangeListener {
        void onKeyboardChange2(boolean isShow, int keyboardHeight);
    }
}
