/*
 * Shows the details of one attendance log record. initData reads the record id from the launching
 * intent. setupViews sizes and strips down the map and fills the header with today's date and the
 * current user. loadContent starts loadAttLog, which fetches the record through AttendanceApi
 * while a loading indicator is shown. The result goes to showAttLog, which places a marker on the
 * map, appends values to the labelled text views, and picks the status icon and screen title. The
 * map view's destroy, pause and resume calls are forwarded from the activity's own lifecycle
 * methods.
 */
package com.sysalio.attendance.position.activity.footprint;

import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.sysalio.attendance.position.R;
import com.sysalio.attendance.position.activity.BaseActivity;
import com.sysalio.attendance.position.bean.AttPicValue;
import com.sysalio.attendance.position.bean.response.AttLogResponse;
import com.sysalio.attendance.position.bean.response.CloudUser;
import com.sysalio.attendance.position.remote.AttendanceApi;
import com.sysalio.attendance.position.adapter.AttPicAdapter;
import com.sysalio.attendance.position.util2.ActionAsyncTask;
import com.sysalio.attendance.position.util.DateUtils;
import com.sysalio.attendance.position.util.ScreenUtil;
import com.sysalio.attendance.position.view.CustomGridView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_footprint)
public class FootPrintActivity extends BaseActivity {

    @ViewInject(R.id.tv_company)
    private TextView companyText;
    @ViewInject(R.id.tv_time)
    private TextView timeText;
    @ViewInject(R.id.tv_att_name)
    private TextView nameText;
    @ViewInject(R.id.tv_att_time)
    private TextView attTimeText;
    @ViewInject(R.id.tv_att_address)
    private TextView addressText;
    @ViewInject(R.id.tv_remark)
    private TextView remarkText;
    @ViewInject(R.id.layout_invalid_reason)
    private LinearLayout invalidReasonLayout;
    @ViewInject(R.id.tv_att_reason)
    private TextView reasonText;
    @ViewInject(R.id.gridview)
    private CustomGridView picGrid;
    @ViewInject(R.id.img_is_success)
    private ImageView statusImage;
    @ViewInject(R.id.bmapView)
    private MapView mapView;
    /**
     * Taken from mapView in setupViews; showLocation draws on it, so the map must be set up before
     * a record is shown.
     */
    private BaiduMap baiduMap;
    /**
     * Record id passed to api.getAttLog; it comes from the "attLogId" extra.
     */
    private String attLogId;


    /**
     * Created on first use by getAttendanceApi and reused after that.
     */
    private AttendanceApi attendanceApi;

    /**
     * Adds a draggable marker at the point and animates the camera to centre on it at zoom 18.
     * Each call adds another marker without removing earlier ones.
     */
    private void showLocation(double latitude, double longitude) {
        LatLng loc = new LatLng(latitude, longitude);
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.mipmap.icon_location_big);
        MarkerOptions option = new MarkerOptions().position(loc).icon(bitmapDescriptor).zIndex(18).draggable(true);
        baiduMap.addOverlay(option);
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(loc).zoom(18.0f);
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }

    /**
     * Opens the full-screen preview for the tapped picture and passes it as the "AttPicValue"
     * extra, which ImageShowActivity reads in initData. The cast expects the adapter's items to be
     * AttPicValue.
     */
    @Event(value = R.id.gridview, type = AdapterView.OnItemClickListener.class)
    private void onPicItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, ImageShowActivity.class);
        intent.putExtra("AttPicValue", (AttPicValue) parent.getItemAtPosition(position));
        startActivity(intent);
    }

    /**
     * Colours the text up to and including the first ':' grey. For "Name:Li", indexOf gives 4, so
     * characters 0 to 4 ("Name:") are coloured. It reads the view's current text, so it is called
     * after the value has been appended.
     */
    private void highlightPrefix(TextView textView) {
        String text = textView.getText().toString();
        SpannableString sp = new SpannableString(text);
        int highlightIndex = text.indexOf(":") + 1;
        sp.setSpan(new ForegroundColorSpan(Color.parseColor("#9BA4A9")), 0, highlightIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(sp);
    }

    /**
     * Values are appended to the label text already in each view, so calling this twice would
     * repeat them.
     */
    private void showAttLog(AttLogResponse response) {
        showLocation(response.getLatitude(), response.getLongitude());
        remarkText.setText(response.getRemark());
        picGrid.setAdapter(new AttPicAdapter(this, response.getAttPics()));

        if (!TextUtils.isEmpty(response.getAddress())) {
            addressText.append(response.getAddress());
        }
        // The place name follows the address in parentheses: address "A" and place "B" give
        // "A(B)".
        if (!TextUtils.isEmpty(response.getPlaceName())) {
            addressText.append("(" + response.getPlaceName() + ")");
        }
        highlightPrefix(addressText);
        if(!TextUtils.isEmpty(response.getAttTime())){
            attTimeText.append(formatAttTime(response.getAttTime()));
        }
        highlightPrefix(attTimeText);
        // The reason text is filled whenever present, but its layout becomes visible only for
        // state 2 below.
        if(!TextUtils.isEmpty(response.getReason())) {
            reasonText.append(response.getReason());
        }
        highlightPrefix(reasonText);

        // State 1 shows the valid icon. State 2 shows the invalid icon and the reason row. Any
        // other state hides the icon.
        switch (response.getAttState()) {
            case 1:// 有效
                statusImage.setImageResource(R.mipmap.icon_att_valid);
                break;
            case 2:// 无效
                invalidReasonLayout.setVisibility(View.VISIBLE);
                statusImage.setImageResource(R.mipmap.icon_att_invalid);
                break;
            default:
                statusImage.setVisibility(View.GONE);
                break;
        }

        // Unknown type ids leave the title as it was set in setupViews.
        switch (response.getTypeId()) {
            case 0:
                super.setTopTitle("外勤打卡");
                break;
            case 1:
                super.setTopTitle("上班打卡");
                break;
            case 2:
                super.setTopTitle("下班打卡");
                break;
            case 3:
                super.setTopTitle("外出打卡");
                break;
            case 4:
                super.setTopTitle("外出返回打卡");
                break;
            case 5:
                super.setTopTitle("加班打卡");
                break;
            case 6:
                super.setTopTitle("加班签退打卡");
                break;
            default:
                break;
        }
    }

    /**
     * Turns a "dateTtime" string into "date time" and drops any fractional seconds. For example, D
     * + "T08:30:15.250" gives D + " 08:30:15". Input with no 'T' or more than one 'T' is returned
     * unchanged.
     */
    private String formatAttTime(String attTime) {
        String[] times = attTime.split("T");
        if(!TextUtils.isEmpty(attTime)&&times.length==2) {
            // drop the fractional seconds, if any
            int fractionIndex = times[1].lastIndexOf(".");
            // lastIndexOf finds the last dot, so only the trailing fraction is cut off.
            return times[0]+" "+(fractionIndex >= 0 ? times[1].substring(0,fractionIndex) : times[1]);
        }
        return attTime;
    }

    /**
     * Hides the map child at index 1 when it is an ImageView or ZoomControls, and turns off the
     * scale and zoom controls. It then adds a touch listener to child 0 to manage touch
     * interception by parent views.
     */
    private void setupMap() {
        View child = mapView.getChildAt(1);
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }
        mapView.showScaleControl(false);
        mapView.showZoomControls(false);
        mapView.getChildAt(0).setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While the finger drags the map, parent views are asked not to intercept, so a
                // scrolling container does not take the gesture. The request is lifted on UP or
                // CANCEL so the parent can scroll again.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        //拦截父控件的touch事件
                        mapView.requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_UP:
                        //允许父控件的touch事件
                        mapView.requestDisallowInterceptTouchEvent(false);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        mapView.requestDisallowInterceptTouchEvent(false);
                        break;
                }
                // Returning false leaves the event to the map itself, so panning still works.
                return false;
            }

        });
    }

    private void loadAttLog() {
        new ActionAsyncTask<AttendanceApi, Void, Void, AttLogResponse>(
                getAttendanceApi()) {

            @Override
            protected AttLogResponse runTask(AttendanceApi api, Void... params) {
                return api.getAttLog(attLogId);
            }

            // The loading indicator is hidden in every case. A null response leaves the fields
            // with their layout text.
            protected void onAttLogLoaded(AttLogResponse response) {
                hideLoading();
                if(response!=null){
                    showAttLog(response);
                }
            }

            @Override
            protected void onPostExecute(AttLogResponse response) {
                onAttLogLoaded(response);
            }

            @Override
            protected void onPreExecute() {
                // Shown before the fetch and hidden in onAttLogLoaded.
                showLoading("正在加载...");
            }

        }.execute();
    }

    @Override
    public void initData() {
        // Supplies the id that loadAttLog sends.
        attLogId = getIntent().getExtras().getString("attLogId");
    }

    @Override
    public void setupViews() {
        // The title stays empty until showAttLog sets it from the record's type id.
        super.setTopTitle(null);
        // The map height in pixels is the screen width / 1.3. For example, a width of 1080 gives
        // 830.
        LinearLayout.LayoutParams mapViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int)(ScreenUtil.getScreenWidth(this)/1.3));
        mapView.setLayoutParams(mapViewParams);
        baiduMap = mapView.getMap();
        setupMap();

        // The header shows today's date and weekday, not the time of the attendance record.
        timeText.setText(DateUtils.getCurrentDate("yyyy年MM月dd日") + " " + DateUtils.getWeekday(DateUtils.getCurrentDate("yyyy年MM月dd日"), "yyyy年MM月dd日"));

        // The company is shown for any logged-in user. The name is appended and highlighted only
        // when it is non-empty.
        CloudUser user = getCurrentUser();
        if (user != null) {
            companyText.setText(user.getCompanyName());
            if(!TextUtils.isEmpty(getCurrentUser().getChineseName())) {
                nameText.append(getCurrentUser().getChineseName());
                highlightPrefix(nameText);
            }
        }
    }

    @Override
    public void loadContent() {
        super.loadContent();
        loadAttLog();
    }

    public AttendanceApi getAttendanceApi() {
        if (attendanceApi == null) {
            attendanceApi = new AttendanceApi(this);
        }
        return attendanceApi;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // MapView needs the activity's lifecycle forwarded to it, so destroy, pause and resume
        // each pass the call on after the superclass.
        mapView.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

}
