/*
 * Lists one day's clock-in records for the signed-in employee and lets the user pick another day
 * or open a record. Every path runs through showDay: initData passes today, onActivityResult
 * passes the day CalendarActivity returns under request code 100, and onHiddenChanged passes
 * shownDay again when the tab reappears. showDay remembers the day, writes the header and replaces
 * the list's adapter once the query returns. Views and click handlers are bound by the xUtils
 * annotations, not by findViewById or listener calls.
 */
package com.sysalio.attendance.position.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.sysalio.attendance.position.R;
import com.sysalio.attendance.position.activity.footprint.CalendarActivity;
import com.sysalio.attendance.position.activity.footprint.FootPrintActivity;
import com.sysalio.attendance.position.adapter.AttLogAdapter;
import com.sysalio.attendance.position.bean.param.QueryAttLogRequest;
import com.sysalio.attendance.position.bean.response.AttLogResponse;
import com.sysalio.attendance.position.remote.AttendanceApi;
import com.sysalio.attendance.position.util.DateUtils;
import com.sysalio.attendance.position.util2.ActionAsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * The signed-in employee's clock-ins of one day, today at first. The day is picked in
 * CalendarActivity; a row opens that clock-in.
 */
@ContentView(R.layout.fragment_footprint)
public class FootprintFragment extends BaseFragment {
    @ViewInject(R.id.tv_date)
    private TextView dateText;
    @ViewInject(R.id.listview)
    private ListView logListView;

    private AttendanceApi apiService;
    /**
     * The day last passed to showDay, kept so onHiddenChanged can list it again.
     */
    private String shownDay;

    private void showDay(String date) {
        // Set before the query starts, so a return to the tab reloads this day even if the query
        // has not come back yet.
        shownDay = date;
        dateText.setText(date + " " + DateUtils.getWeekday(date, DateUtils.DATE_FORMAT));

        // Final so the anonymous task below can capture it.
        final QueryAttLogRequest request = new QueryAttLogRequest();
        request.setEmployeeId(getCurrentUser().getEmployeeId());
        request.setAttDate(date);
        // The task is built with the lazily created AttendanceApi, and runTask makes the query
        // with the api it is handed.
        new ActionAsyncTask<AttendanceApi, Void, Void, List<AttLogResponse>>(getApiService()) {
            @Override
            protected List<AttLogResponse> runTask(AttendanceApi api, Void... params) {
                return api.queryAttLogs(request);
            }

            @Override
            protected void onPostExecute(List<AttLogResponse> logs) {
                // A failed query shows the day as empty rather than the previous day's list.
                logListView.setAdapter(new AttLogAdapter(getActivity(),
                        logs == null ? new ArrayList<AttLogResponse>() : logs));
            }
        }.execute();
    }

    @Event(value = R.id.tv_date, type = View.OnClickListener.class)
    private void onDateClick(View view) {
        // Request code 100 must match the check in onActivityResult.
        startActivityForResult(new Intent(getActivity(), CalendarActivity.class), 100);
    }

    @Event(value = R.id.listview, type = AdapterView.OnItemClickListener.class)
    private void onLogClick(AdapterView<?> parent, View view, int position, long id) {
        // The row's AttLogResponse id goes to FootPrintActivity as the "attLogId" extra; the cast
        // holds because showDay gives the adapter a list of AttLogResponse rows.
        Intent intent = new Intent(getActivity(), FootPrintActivity.class);
        intent.putExtra("attLogId", ((AttLogResponse) parent.getItemAtPosition(position)).getId());
        startActivity(intent);
    }

    @Override
    public void initData() {
        // super.initData runs first, then today is listed in DATE_FORMAT, the same pattern the
        // header's getWeekday parses with.
        super.initData();
        showDay(DateUtils.getCurrentDate(DateUtils.DATE_FORMAT));
    }

    /**
     * The tab keeps its view while another tab is shown, so coming back lists the shown day anew.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            showDay(shownDay);
        }
    }

    public AttendanceApi getApiService() {
        // Created on first use and reused for every later query of this fragment.
        if (apiService == null) {
            apiService = new AttendanceApi(getContext());
        }
        return apiService;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed pick from the calendar changes the day, and a cancel leaves the list as
        // it is; a "date" extra outside DATE_FORMAT is still queried, but the header gets no
        // weekday because getWeekday returns "".
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            showDay(data.getStringExtra("date"));
        }
    }
}
