/*
 * Loads and saves a PromptSetting in the private SharedPreferences file named PromptSetting, under
 * the keys isSwitch and minute. Load and save must use the same file and key names or saved values
 * will not be found.
 */
package com.sysalio.attendance.position.util2;

import android.content.Context;
import android.content.SharedPreferences;

import com.sysalio.attendance.position.bean.PromptSetting;

public class PromptSettingStore {
    public static PromptSetting loadPromptSetting(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("PromptSetting", Context.MODE_PRIVATE);
        PromptSetting setting = new PromptSetting();
        // Defaults when nothing is saved yet: switch on, 10 minutes.
        setting.setSwitch(preferences.getBoolean("isSwitch", true));
        setting.setMinute(preferences.getInt("minute", 10));
        return setting;
    }

    public static void savePromptSetting(Context context, PromptSetting setting) {
        SharedPreferences.Editor editor = context.getSharedPreferences("PromptSetting", Context.MODE_PRIVATE).edit();
        editor.putBoolean("isSwitch", setting.isSwitch());
        editor.putInt("minute", setting.getMinute());
        // commit writes synchronously and blocks the calling thread until the write is done; its
        // boolean result is ignored.
        editor.commit();
    }
}
