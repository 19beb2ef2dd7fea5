/*
 * Lets the user switch the attendance reminder on or off and set how many minutes ahead it fires.
 * setupViews fills the checkbox and minute field from the setting PromptSettingStore loads. The
 * save button writes the edited values back through the same store, then starts or cancels the
 * alarm with AlarmScheduler.
 */
package com.sysalio.attendance.position.activity.user;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.sysalio.attendance.position.R;
import com.sysalio.attendance.position.activity.BaseActivity;
import com.sysalio.attendance.position.bean.PromptSetting;
import com.sysalio.attendance.position.util2.PromptSettingStore;
import com.sysalio.attendance.position.service.AlarmScheduler;
import com.sysalio.attendance.position.util.ToastUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_attendance_prompt)
public class AttendancePromptActivity extends BaseActivity {
    @ViewInject(R.id.cb_switch)
    private CheckBox switchCheckBox;
    @ViewInject(R.id.et_prompt_time)
    private EditText promptTimeEdit;

    /**
     * Loaded once in setupViews and edited in place on save, so onSaveClick depends on setupViews
     * having run.
     */
    private PromptSetting promptSetting;

    @Override
    public void setupViews() {
        super.setTopTitle("打卡提醒");
        promptSetting = PromptSettingStore.loadPromptSetting(this);
        switchCheckBox.setChecked(promptSetting.isSwitch());
        promptTimeEdit.setText(String.valueOf(promptSetting.getMinute()));
    }

    @Event(value = R.id.on_switch_checked_change,
            type = CompoundButton.OnCheckedChangeListener.class)
    private void onSwitchChanged(CompoundButton v, boolean checked){

    }

    @Event(value = R.id.btn_ok ,type = View.OnClickListener.class)
    private void onSaveClick(View view){
        String minuteStr = promptTimeEdit.getText().toString();
        if(TextUtils.isEmpty(minuteStr)){
            ToastUtil.show(this, "请输入提前分钟数");
            return;
        }
        int minute = Integer.parseInt(minuteStr);
        // Only a positive count passes: input 15 is saved as 15 minutes, while 0 is rejected with
        // a toast and nothing is stored.
        if(minute <= 0){
            ToastUtil.show(this, "请输入提前分钟数必须大于0");
            return;
        }
        promptSetting.setMinute(minute);
        promptSetting.setSwitch(switchCheckBox.isChecked());
        // The setting is stored before the alarm call, and the switch state alone decides between
        // cancelling and starting the alarm.
        PromptSettingStore.savePromptSetting(this, promptSetting);
        if(!switchCheckBox.isChecked()) AlarmScheduler.cancelAlarm(this);
        else AlarmScheduler.startAlarm(this);
        ToastUtil.show(this, "修改成功");
        super.hideKeyboard();
    }

}
