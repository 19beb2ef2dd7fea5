/*
 * Builds a header with two paging buttons around a year-month title, then a row of weekday labels
 * starting with Sunday, then a MonthView, and opens on the current month. The buttons and the
 * constructor both go through showMonth, which keeps the title, the stored year and month, and the
 * grid in step.
 */
package com.sysalio.attendance.position.view.calendar.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysalio.attendance.position.view.calendar.component.MonthView;

import java.util.Calendar;

/**
 * A month calendar: "<" and ">" page to the previous and next month, tapping a day reports it.
 */
public class GridCalendarView extends LinearLayout {
    private final TextView titleText;
    private final MonthView monthView;
    private int year;
    private int month;

    public GridCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        LinearLayout header = new LinearLayout(context);
        // -1 and 1 are the number of months each button moves.
        header.addView(pageButton("<", -1));
        titleText = new TextView(context);
        titleText.setGravity(Gravity.CENTER);
        header.addView(titleText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        header.addView(pageButton(">", 1));
        addView(header);

        LinearLayout weekdays = new LinearLayout(context);
        for (String weekday : new String[]{"日", "一", "二", "三", "四", "五", "六"}) {
            TextView weekdayText = new TextView(context);
            weekdayText.setText(weekday);
            weekdayText.setGravity(Gravity.CENTER);
            weekdays.addView(weekdayText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(weekdays);

        monthView = new MonthView(context);
        addView(monthView);

        // Calendar months start at 0, hence the + 1 to get the 1-to-12 months used here.
        Calendar today = Calendar.getInstance();
        showMonth(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1);
    }

    private TextView pageButton(String text, final int months) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setPadding(40, 20, 40, 20);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Months are counted as one index, year * 12 + month - 1, which is shifted and
                // then split back; from month 1 of year 10, going back gives 119, that is year 9,
                // month 12.
                int index = year * 12 + month - 1 + months;
                showMonth(index / 12, index % 12 + 1);
            }
        });
        return button;
    }

    private void showMonth(int year, int month) {
        this.year = year;
        this.month = month;
        titleText.setText(year + "年" + month + "月");
        monthView.setMonth(year, month);
    }

    /**
     * The listener gets the month as 1 to 12, as MonthView reports it.
     */
    public void setDateClick(MonthView.DateClickListener listener) {
        monthView.setDateClickListener(listener);
    }
}
