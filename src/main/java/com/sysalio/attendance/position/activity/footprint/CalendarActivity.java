/*
 * Shows a grid calendar and, when the user taps a day, sends that day back to the calling screen
 * as a "date" text extra in year-MM-dd form and closes itself. The caller gets the result only if
 * it started this screen for a result.
 */
package com.sysalio.attendance.position.activity.footprint;

import android.content.Intent;

import com.sysalio.attendance.position.R;
import com.sysalio.attendance.position.activity.BaseActivity;
import com.sysalio.attendance.position.util2.ActivityStack;
import com.sysalio.attendance.position.view.calendar.component.MonthView;
import com.sysalio.attendance.position.view.calendar.views.GridCalendarView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_calendar)
public class CalendarActivity extends BaseActivity {

    @ViewInject(R.id.gridCalendarView)
    private GridCalendarView calendarView;

    @Override
    public void setupViews() {
        super.setTopTitle("选择日期");
        calendarView.setDateClick(new MonthView.DateClickListener() {
            @Override
            public void onDateClick(int year, int month,int day) {
                // Month and day get a leading zero below 10, so month 3 and day 12 become
                // "-03-12". The year is used as given.
                String date = String.valueOf(year);
                if (month < 10) {
                    date += "-0" + month;
                } else {
                    date += "-" + month;
                }
                if (day < 10) {
                    date += "-0" + day;
                } else {
                    date += "-" + day;
                }
                Intent intent = new Intent();
                intent.putExtra("date", date);
                // The result is set before finishing so that it reaches the caller when the screen
                // closes.
                setResult(RESULT_OK, intent);
                ActivityStack.getInstance().finishActivity(activity);

            }
        });
    }

}
