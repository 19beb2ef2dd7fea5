/*
 * Fills a seven-column grid with one text cell per day, padded at the front with empty cells, and
 * turns taps on day cells into year, month and day callbacks. setMonth must be called before taps
 * mean anything, because it sets both the cells and the year and month that the click handler
 * reports.
 */
package com.sysalio.attendance.position.view.calendar.component;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The days of one month in seven columns, Sunday first; a tapped day goes to the listener.
 */
public class MonthView extends GridView {
    private int year;
    private int month;
    private DateClickListener dateClickListener;

    public MonthView(Context context) {
        super(context);
        setNumColumns(7);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String day = (String) parent.getItemAtPosition(position);
                // Padding cells hold an empty string, so the length check keeps them from reaching
                // parseInt and the listener.
                if (dateClickListener != null && day.length() > 0) {
                    dateClickListener.onDateClick(year, month, Integer.parseInt(day));
                }
            }
        });
    }

    /**
     * Shows a month, 1 to 12: blank cells up to its first weekday, then its days.
     */
    public void setMonth(int year, int month) {
        this.year = year;
        this.month = month;
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time of day, so only the date set below counts.
        calendar.clear();
        calendar.set(year, month - 1, 1);
        List<String> cells = new ArrayList<String>();
        // DAY_OF_WEEK counts from SUNDAY = 1, so a month starting on a Wednesday (4) gets three
        // blank cells, and one starting on a Sunday gets none.
        for (int i = Calendar.SUNDAY; i < calendar.get(Calendar.DAY_OF_WEEK); i++) {
            cells.add("");
        }
        for (int day = 1; day <= calendar.getActualMaximum(Calendar.DAY_OF_MONTH); day++) {
            cells.add(String.valueOf(day));
        }
        setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, cells));
    }

    public void setDateClickListener(DateClickListener dateClickListener) {
        this.dateClickListener = dateClickListener;
    }

    public interface DateClickListener {
        /**
         * month runs from 1 to 12.
         */
        void onDateClick(int year, int month, int day);
    }
}
