package com.sysalio.attendance.position.bean;

/**
 * Holds a minute count and an on/off switch, both mutable. A new instance starts at 0 minutes with
 * the switch off.
 */
public class PromptSetting {
    private int minute;
    private boolean isSwitch;

    public int getMinute() {
        return minute;
    }

    public boolean isSwitch() {
        return isSwitch;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public void setSwitch(boolean isSwitch) {
        this.isSwitch = isSwitch;
    }
}
