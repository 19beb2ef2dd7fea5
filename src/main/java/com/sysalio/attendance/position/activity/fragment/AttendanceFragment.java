/*
 * Runs the punch-in screen. Location fixes from a LocationHelper update the map marker and the
 * address text, and they trigger a server init call that supplies the server time, statistics,
 * areas, punch types and punch mode. Location updates start in onStart and stop in onStop. The
 * first successful init clears needLocate and starts a one-second timer that advances the shown
 * server time. After that, each onStart repeats init with the last stored coordinates. A punch
 * either warns when there is no fix, shows a stored init error, or runs a position check whose
 * result opens AttendanceActivity with a built CheckInRequest.
 */
package com.sysalio.attendance.position.activity.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.sysalio.attendance.position.AttendApplication;
import com.sysalio.attendance.position.R;
import com.sysalio.attendance.position.activity.attendance.AreanMoreActivity;
import com.sysalio.attendance.position.activity.attendance.AttendanceActivity;
import com.sysalio.attendance.position.adapter.AttTypeAdapter;
import com.sysalio.attendance.position.remote.AttendanceApi;
import com.sysalio.attendance.position.bean.manager.WSData;
import com.sysalio.attendance.position.bean.manager.WSDataState;
import com.sysalio.attendance.position.bean.param.AttInitRequest;
import com.sysalio.attendance.position.bean.param.CheckInRequest;
import com.sysalio.attendance.position.bean.param.CheckPositionRequest;
import com.sysalio.attendance.position.bean.response.AreaResponse;
import com.sysalio.attendance.position.bean.response.AttInitResponse;
import com.sysalio.attendance.position.bean.response.AttTypeResponse;
import com.sysalio.attendance.position.bean.response.CheckPositionResponse;
import com.sysalio.attendance.position.util2.ActionAsyncTask;
import com.sysalio.attendance.position.util.DateUtils;
import com.sysalio.attendance.position.util.DeviceUtils;
import com.sysalio.attendance.position.util.LocationHelper;
import com.sysalio.attendance.position.util.ScreenUtil;
import com.sysalio.attendance.position.util.ToastUtil;
import com.sysalio.attendance.position.view.CustomGridView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * BaseFragment.onCreateView inflates this layout and injects the annotated views and events, then
 * calls initData, so every injected field is set before initData runs.
 */
@ContentView(R.layout.fragment_attendance)
public class AttendanceFragment extends BaseFragment {
    /**
     * Created on first use by getApiService and reused for every init and position-check task.
     */
    private AttendanceApi apiService;

    @ViewInject(R.id.tv_punch_switch)
    private TextView punchSwitchText;
    @ViewInject(R.id.tv_title)
    private TextView titleText;
    @ViewInject(R.id.tv_company)
    private TextView companyText;
    @ViewInject(R.id.tv_time)
    private TextView timeText;
    @ViewInject(R.id.tv_address)
    private TextView addressText;
    @ViewInject(R.id.tv_reminder)
    private TextView reminderText;
    @ViewInject(R.id.tv_cur_time)
    private TextView curTimeText;
    @ViewInject(R.id.tv_statistics)
    private TextView statisticsText;
    @ViewInject(R.id.tv_text)
    private TextView noteText;
    @ViewInject(R.id.bmapView)
    private MapView mapView;

    @ViewInject(R.id.gridview)
    private CustomGridView gridView;
    @ViewInject(R.id.layout_punch_outside)
    private LinearLayout outsideLayout;
    @ViewInject(R.id.layout_arean)
    private LinearLayout areaLayout;
    @ViewInject(R.id.tv_areaname)
    private TextView areaNameText;
    @ViewInject(R.id.tv_areadesc)
    private TextView areaDescText;

    /**
     * Set from the host context in onAttach, which fails unless the host implements
     * AttendanceListener; setListener can replace it later.
     */
    private AttendanceListener listener;
    private LocationHelper locationHelper;
    private BaiduMap baiduMap;
    /**
     * Last accepted fix, null until the listener accepts one. punch and buildCheckInRequest read
     * it to decide whether coordinates and an address are available.
     */
    private BDLocation location;
    private Timer timer;

    /**
     * Coordinates of the last accepted fix. onStart reuses them for the repeated init once
     * needLocate is false.
     */
    private double latitude;
    private double longitude;

    /**
     * Server time of day from the last init, advanced by one second on each timer message and
     * shown in curTimeText.
     */
    private String currentTime;

    /**
     * Mode chosen with the toggle when the server reports punch type 3: 1 is inside, 2 is outside.
     * It starts at 1 and survives later inits because applyAttInit only reads it.
     */
    private int punchType = 1;

    /**
     * True until the first init succeeds. While true, every accepted fix calls init. After that
     * only onStart does, and the timer is started exactly once.
     */
    private boolean needLocate = true;

    /**
     * Holds the server message from a failed init, until an init succeeds. While it is non-empty
     * and a fix exists, a punch only shows this message.
     */
    private String errorMessage;

    /**
     * Last applied init reply. showInsideMode and onAreaMoreClick read its areas and types, so
     * they depend on an init having succeeded.
     */
    private AttInitResponse attInitResponse;
    /**
     * Area sent with the position check and the check-in. It is filled from the init's default
     * area on the first inside view, or from the AreanMoreActivity result; while null an empty
     * area id is sent.
     */
    private AreaResponse selectedArea;

    /**
     * On code 200 with data the response is applied and errorMessage cleared. Any other reply
     * stores the server message in errorMessage.
     */
    private void loadAttInit(double latitude, double longitude) {
        final AttInitRequest request = new AttInitRequest();
        request.setEmployeeId(getCurrentUser().getEmployeeId());
        request.setLatitude(latitude);
        request.setLongitude(longitude);

        // runTask calls attInit on the api service handed to the constructor, and onPostExecute
        // handles the reply; onPreExecute shows nothing.
        new ActionAsyncTask<AttendanceApi, Void, Void, WSData<AttInitResponse>>(this.getApiService()) {

            @Override
            protected void onPreExecute() {
            }

            @Override
            protected WSData<AttInitResponse> runTask(AttendanceApi ctrl, Void... params) {
                return ctrl.attInit(request);
            }

            @Override
            protected void onPostExecute(WSData<AttInitResponse> data) {
                // dismissLoading acts only if a loading dialog was ever created, so calling it
                // here is harmless when none was shown.
                dismissLoading();
                if (data.getCode() == WSDataState.RESULT_OK && data.getData() != null) {
                    errorMessage = null;
                    applyAttInit(data.getData());
                } else {
                    errorMessage = data.getMessage();
                }
            }
        }.execute();

    }

    @Event(type = View.OnClickListener.class, value = R.id.tv_refresh)
    private void onRefreshClick(View view) {
        listener.onRefreshRequested();
    }

    @Event(type = AdapterView.OnItemClickListener.class, value = R.id.gridview)
    private void onTypeItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The grid item's id becomes the punch type id sent in the position check and the check-in
        // request.
        AttTypeResponse item = (AttTypeResponse) parent.getItemAtPosition(position);

        punch(item.getId());
    }

    /**
     * The Timer posts what = 1 here once a second, so currentTime and curTimeText are updated on
     * this handler's looper instead of on the Timer's own thread. Other message codes are ignored.
     */
    private Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    currentTime = DateUtils.addTime(currentTime, DateUtils.TIME_FORMAT, Calendar.SECOND, 1);

                    curTimeText.setText(currentTime);
                    break;
            }
        }
    };

    /**
     * Stores the fix for later punches, shows a single marker at it and animates the camera there
     * at zoom 18.
     */
    private void updateLocation(BDLocation location) {
        this.location = location;

        LatLng point = new LatLng(location.getLatitude(), location.getLongitude());

        BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.mipmap.icon_location_big);
        MarkerOptions option = new MarkerOptions().position(point).icon(icon).zIndex(18).draggable(true);

        // The map is cleared before the overlay is added, so only the latest marker stays on the
        // map instead of one per fix.
        baiduMap.clear();
        baiduMap.addOverlay(option);

        MapStatus.Builder mapBuilder = new MapStatus.Builder();
        mapBuilder.target(point).zoom(18.0f);
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mapBuilder.build()));
    }

    private BDLocationListener locationListener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Fixes that are null, flagged as a server error, or missing a city, district or
            // street are ignored entirely, so location, latitude and longitude keep their previous
            // values.
            if (bdLocation != null && bdLocation.getLocType() != BDLocation.TypeServerError
                    && !TextUtils.isEmpty(bdLocation.getCity()) && !TextUtils.isEmpty(bdLocation.getDistrict())
                    && !TextUtils.isEmpty(bdLocation.getStreet())) {

                // The parts are joined without separators; a missing street number adds nothing.
                String address = bdLocation.getCity() + bdLocation.getDistrict() + bdLocation.getStreet() + (bdLocation.getStreetNumber() == null ? "" : bdLocation.getStreetNumber());

                addressText.setText(address);
                // A non-empty location description is appended in parentheses after the joined
                // address.
                if (!TextUtils.isEmpty(bdLocation.getLocationDescribe())) {
                    addressText.append("(" + bdLocation.getLocationDescribe() + ")");
                }

                updateLocation(bdLocation);

                latitude = bdLocation.getLatitude();
                longitude = bdLocation.getLongitude();

                // Before the first successful init, every accepted fix retries init, so a failed
                // init is retried on the next fix.
                if (needLocate) {
                    loadAttInit(latitude, longitude);
                }
            }
        }
    };

    /**
     * Applies an init reply. currentTime is reset from the server on every init, so the local
     * one-second count is corrected each time. Punch type 1 shows inside mode and 2 shows outside
     * mode. For 3 the toggle is shown and the mode last chosen is kept; for example, after the
     * user switched to 2, a re-init calls switchPunchMode(2) and stays outside. Any other value
     * leaves the views as they are.
     */
    private void applyAttInit(AttInitResponse response) {
        this.attInitResponse = response;

        currentTime = formatTime(response.getServerTime());

        if (needLocate) {
            needLocate = false;

            startTimer();
        }
        statisticsText.setText(getString(R.string.text_attendance_statistics,
                response.getTotalAttCount(), response.getInvalidAttCount()));

        switch (response.getPunchType()) {
            case 1:
                showInsideMode();
                break;
            case 2:
                showOutsideMode();
                break;
            case 3:
                punchSwitchText.setVisibility(View.VISIBLE);
                switchPunchMode(punchType);
                break;
            default:
                break;
        }
    }

    /**
     * Confirmation dialog. OK builds a check-in request and opens AttendanceActivity without a
     * further position check; Cancel only closes the dialog.
     */
    private void showPunchWarning(String message, final int typeId) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), AlertDialog.THEME_HOLO_LIGHT);
        builder.setMessage(message);
        builder.setTitle("温馨提示");
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(getActivity(), AttendanceActivity.class);
                // On the no-fix path location is null, so the request carries no coordinates or
                // address.
                intent.putExtra("CheckInRequest", buildCheckInRequest(typeId));
                startActivity(intent);
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Takes the time of day from a "<date>T<time>[.<fraction>]" value, e.g. "...T08:30:15.123" and
     * "...T08:30:15" give "08:30:15". A value that does not split into exactly two parts on "T" is
     * returned unchanged.
     */
    private String formatTime(String time) {
        String[] parts = time.split("T");

        if (!TextUtils.isEmpty(time) && parts.length == 2) {
            return parts[1].split("\\.")[0];
        }
        return time;
    }

    /**
     * Precondition: location is non-null, which punch ensures before calling. The request carries
     * the user, device IMEI and MAC, coordinates, area and type.
     */
    private void requestCheckPosition(final int typeId) {
        final CheckPositionRequest request = new CheckPositionRequest();

        request.setEmployeeId(getCurrentUser().getEmployeeId());
        request.setIMEI(DeviceUtils.getImei(getContext()));
        request.setMAC(DeviceUtils.getMac(getContext()));
        request.setLongitude(location.getLongitude());
        request.setLatitude(location.getLatitude());

        if (selectedArea != null) {
            request.setAreaId(selectedArea.getAreaId());
        } else {
            request.setAreaId("");
        }

        request.setTypeId(typeId);

        new ActionAsyncTask<AttendanceApi, Void, Void, WSData<CheckPositionResponse>>(this.getApiService()) {

            @Override
            protected void onPreExecute() {
            }

            @Override
            protected WSData<CheckPositionResponse> runTask(AttendanceApi ctrl, Void... params) {
                return ctrl.checkPosition(request);
            }

            @Override
            protected void onPostExecute(WSData<CheckPositionResponse> data) {
                dismissLoading();
                // An attState of 1 opens the check-in directly. Any other state shows the server
                // message in the warning dialog, where the user can still continue. A null reply
                // or null data does nothing beyond closing the loading dialog.
                if (data != null && data.getData() != null) {
                    if (data.getData().getAttState() == 1) {
                        Intent intent = new Intent(getActivity(), AttendanceActivity.class);
                        intent.putExtra("CheckInRequest", buildCheckInRequest(typeId));
                        startActivity(intent);
                    } else {
                        showPunchWarning(data.getMessage(), typeId);
                    }
                }
            }
        }.execute();
    }

    @Event(type = View.OnClickListener.class, value = R.id.layout_punch_outside)
    private void onOutsidePunchClick(View view) {
        // The outside punch uses type id 0 instead of a grid type.
        punch(0);
    }

    /**
     * Values other than 1 and 2 leave the views unchanged.
     */
    private void switchPunchMode(int punchType) {
        if (punchType == 1) {
            showInsideMode();
        } else if (punchType == 2) {
            showOutsideMode();
        }
    }

    @Event(type = View.OnClickListener.class, value = R.id.btn_more)
    private void onAreaMoreClick(View view) {
        Intent intent = new Intent(getActivity(), AreanMoreActivity.class);
        // The returned area list must be an ArrayList at runtime, or this cast throws. The chosen
        // area comes back in onActivityResult under request code 100.
        intent.putParcelableArrayListExtra("Areas", (ArrayList) attInitResponse.getAreas());
        startActivityForResult(intent, 100);
    }

    /**
     * The checks run in order. A missing or server-error fix goes first and offers the warning
     * dialog, even when an init error is stored. Next, a stored init error is only shown as a
     * toast. Only otherwise does the position check run.
     */
    private void punch(int typeId) {
        if (location == null || location.getLocType() == BDLocation.TypeServerError) {
            showPunchWarning("未获取到当前位置,本次打卡无效,是否继续?", typeId);
        } else if (!TextUtils.isEmpty(errorMessage)) {
            ToastUtil.show(getContext(), errorMessage);
        } else {
            requestCheckPosition(typeId);
        }
    }

    @Event(type = View.OnClickListener.class, value = R.id.tv_punch_switch)
    private void onToggleModeClick(View view) {
        // The label gets the same word that begins the title of the mode not selected, and
        // switchPunchMode then applies the new mode.
        if (punchType == 1) {
            punchType = 2;
            punchSwitchText.setText("内勤");
        } else {
            punchType = 1;
            punchSwitchText.setText("外勤");
        }

        switchPunchMode(punchType);
    }

    /**
     * Builds the extra passed to AttendanceActivity. When location is null, the longitude,
     * latitude, place name and address are left unset. The address is joined the same way as the
     * shown address, but without the description in parentheses.
     */
    private CheckInRequest buildCheckInRequest(int typeId) {
        CheckInRequest request = new CheckInRequest();
        request.setEmployeeId(getCurrentUser().getEmployeeId());
        request.setTypeId(typeId);
        request.setIMEI(DeviceUtils.getImei(getContext()));
        request.setMAC(DeviceUtils.getMac(getContext()));

        if (selectedArea != null) {
            request.setAreaId(selectedArea.getAreaId());
        } else {
            request.setAreaId("");
        }

        if (location != null) {
            request.setLongitude(location.getLongitude());
            request.setLatitude(location.getLatitude());
            request.setPlaceName(location.getLocationDescribe());
            request.setAddress(location.getCity() + location.getDistrict() + location.getStreet() + (location.getStreetNumber() == null ? "" : location.getStreetNumber()));
        }

        return request;
    }

    /**
     * Shows the type grid and area block and hides the outside layout. The first call, while
     * selectedArea is null, picks the area whose id matches the init's areaId and fills the grid.
     * Later calls only switch visibility, so the grid keeps the first init's types.
     */
    private void showInsideMode() {
        titleText.setText("内勤打卡");
        gridView.setVisibility(View.VISIBLE);
        areaLayout.setVisibility(View.VISIBLE);
        outsideLayout.setVisibility(View.GONE);
        // If no area matches, selectedArea stays null, and this block runs again on the next call
        // and rebuilds the grid adapter.
        if (selectedArea == null) {
            for (AreaResponse response : attInitResponse.getAreas()) {
                if (response.getAreaId().equals(attInitResponse.getAreaId())) {
                    selectedArea = response;
                    areaNameText.setText(getString(R.string.text_attendance_type) + selectedArea.getAreaName());
                    areaDescText.setText(getString(R.string.text_attendance_address) + selectedArea.getAreaDesc());
                    break;
                }
            }

            // Columns are the type count capped at 4: 3 types give 3 columns, and 6 types give 4
            // columns over two rows.
            int size = attInitResponse.getAttTypes().size();
            if (size <= 4) {
                gridView.setNumColumns(size);
            } else {
                gridView.setNumColumns(4);
            }

            gridView.setAdapter(new AttTypeAdapter(getContext(), attInitResponse.getAttTypes()));
        }
    }

    private void showOutsideMode() {
        titleText.setText("外勤打卡");
        gridView.setVisibility(View.GONE);
        areaLayout.setVisibility(View.GONE);
        outsideLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Reuses an existing Timer. The task fires at once and then every 1000 ms until onDestroy
     * cancels the timer. applyAttInit reaches this only once, when needLocate flips to false.
     */
    private void startTimer() {
        if (timer == null) {
            timer = new Timer();
        }
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                timeHandler.sendEmptyMessage(1);
            }
        }, 0, 1000);
    }

    private void setupMap() {
        // The view at child index 1 is hidden only when it is an ImageView or a ZoomControls; any
        // other view there stays visible.
        View zoom = mapView.getChildAt(1);
        if (zoom != null && (zoom instanceof ImageView || zoom instanceof ZoomControls)) {
            zoom.setVisibility(View.INVISIBLE);
        }
        mapView.showScaleControl(false);// 不显示比例尺
        mapView.showZoomControls(false);// 不显示缩放按钮
        // 拖动地图时阻止父布局拦截触摸事件
        mapView.getChildAt(0).setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        mapView.requestDisallowInterceptTouchEvent(false);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mapView.requestDisallowInterceptTouchEvent(true);
                        break;
                }
                // Returning false leaves the event to the map, so panning still works while the
                // parent is kept from intercepting.
                return false;
            }
        });
    }

    /**
     * Created once with the application instance and shared by onStart and onStop, so the same
     * listener is added to and removed from the same helper.
     */
    private LocationHelper getLocationHelper() {
        if (locationHelper == null) {
            locationHelper = new LocationHelper(AttendApplication.getInstance());
        }
        return locationHelper;
    }

    /**
     * Runs from BaseFragment.onCreateView after injection, which comes before onStart starts
     * location, so baiduMap is set before updateLocation can use it.
     */
    @Override
    public void initData() {
        super.initData();

        companyText.setText(getCurrentUser().getCompanyName());
        // The weekday is computed from the same formatted date string, parsed back with the same
        // pattern.
        timeText.setText(DateUtils.getCurrentDate("yyyy年MM月dd日") + " "
                + DateUtils.getWeekday(DateUtils.getCurrentDate("yyyy年MM月dd日"), "yyyy年MM月dd日"));

        setupMap();
        // Height in pixels is screen width / 1.3. For example, 1080 px gives 830.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                (int) (ScreenUtil.getScreenWidth(getActivity()) / 1.3));
        mapView.setLayoutParams(params);
        baiduMap = mapView.getMap();

        // The GPS reminder is only set when GPS is off; otherwise the text keeps its layout
        // content.
        if (!DeviceUtils.isGpsEnabled(getContext())) {
            reminderText.setText(R.string.text_reminder);
        }
    }

    public void setListener(AttendanceListener listener) {
        this.listener = listener;
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
    }

    /**
     * Creates the api service with the current context on first use and returns the same instance
     * afterwards.
     */
    public AttendanceApi getApiService() {
        if (this.apiService == null) {
            this.apiService = new AttendanceApi(getContext());
        }

        return this.apiService;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request 100 from onAreaMoreClick with an OK result is handled. The extras must hold
        // an AreaResponse under that key; it replaces selectedArea for later checks and check-ins
        // and updates both labels.
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            selectedArea = (AreaResponse) data.getExtras().getSerializable("AreaResponse");

            areaNameText.setText(getString(R.string.text_attendance_type) + selectedArea.getAreaName());
            areaDescText.setText(getString(R.string.text_attendance_address) + selectedArea.getAreaDesc());
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            listener = (AttendanceListener) context;
        } catch (ClassCastException e) {
            // A host that does not implement AttendanceListener fails at attach time, before any
            // click can reach a null listener.
            throw new ClassCastException("must implement AttendanceListener");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Forwards the fragment's destroy to the map view and stops the clock ticks by cancelling
        // the timer.
        mapView.onDestroy();

        if (timer != null) {
            timer.cancel();
        }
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

    @Override
    public void onStart() {
        super.onStart();
        // 开启定位
        getLocationHelper().addListener(locationListener);

        // The listener and the default option are applied before start on every onStart, because
        // onStop removes the listener and stops the helper.
        getLocationHelper().setOption(getLocationHelper().getDefaultOption());

        getLocationHelper().start();

        // Once an init has succeeded, returning to the screen reloads it with the stored
        // coordinates rather than waiting for a new fix.
        if (!needLocate) {
            // 界面未就绪时延迟加载
            if (getActivity() != null && isAdded()) {
                loadAttInit(latitude, longitude);
            } else {
                // The delayed retry runs once after 1500 ms on timeHandler and does not check
                // attachment again.
                timeHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadAttInit(latitude, longitude);
                    }
                }, 1500);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The listener is removed before stopping, so no fix reaches this fragment while it is
        // stopped.
        getLocationHelper().removeListener(locationListener);
        getLocationHelper().stop();
    }

    /**
     * Implemented by the host activity; the refresh link calls it instead of reloading here.
     */
    public interface AttendanceListener {
        void onRefreshRequested();
    }

}
