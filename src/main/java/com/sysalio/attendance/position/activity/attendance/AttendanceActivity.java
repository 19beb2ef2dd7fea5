/*
 * Check-in screen that puts a location fix, the signed-in user's identity, a remark and uploaded
 * photos into one CheckInRequest and posts it to the attendance server. The request either arrives
 * ready-made in the intent (initData) or is built by the location listener from the first usable
 * fix, and photos and submits both refuse to start until it exists. A photo goes from a tap on the
 * grid through the camera-permission callback, openCamera and onActivityResult to uploadPhoto.
 * uploadPhoto stores the returned string in picList ahead of the add-photo placeholder. Location
 * updates run only between onStart and onStop, and a successful submit opens FootPrintActivity and
 * finishes this screen.
 */
package com.sysalio.attendance.position.activity.attendance;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.sysalio.attendance.position.AttendApplication;
import com.sysalio.attendance.position.R;
import com.sysalio.attendance.position.activity.BaseActivity;
import com.sysalio.attendance.position.activity.footprint.FootPrintActivity;
import com.sysalio.attendance.position.adapter.AttPicEditAdapter;
import com.sysalio.attendance.position.bean.AttPicValue;
import com.sysalio.attendance.position.bean.param.CheckInRequest;
import com.sysalio.attendance.position.bean.response.CheckInResponse;
import com.sysalio.attendance.position.remote.AttendanceApi;
import com.sysalio.attendance.position.remote.BaseApi;
import com.sysalio.attendance.position.util2.ActionAsyncTask;
import com.sysalio.attendance.position.util2.ActivityStack;
import com.sysalio.attendance.position.helper.KeyboardHelper;
import com.sysalio.attendance.position.util.DateUtils;
import com.sysalio.attendance.position.util.DeviceUtils;
import com.sysalio.attendance.position.util.ImageUtils;
import com.sysalio.attendance.position.util.LocationHelper;
import com.sysalio.attendance.position.util.ToastUtil;
import com.sysalio.attendance.position.view.CustomGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_attendance)
public class AttendanceActivity extends BaseActivity implements KeyboardHelper.OnKeyboardChangeListener {

    @ViewInject(R.id.tv_company)
    private TextView companyView;

    @ViewInject(R.id.tv_time)
    private TextView timeView;

    @ViewInject(R.id.tv_att_name)
    private TextView nameView;

    @ViewInject(R.id.tv_att_time)
    private TextView timeAttView;

    @ViewInject(R.id.tv_att_address)
    private TextView addressView;

    @ViewInject(R.id.et_remark)
    private EditText remarkEdit;

    @ViewInject(R.id.layout_atttime)
    private LinearLayout timeLayout;

    @ViewInject(R.id.gridview)
    private CustomGridView picGridView;

    private AttendanceApi attendanceApi;

    private LocationHelper locationHelper;
    /**
     * Null until initData finds one in the intent or the listener gets a fix with city, district
     * and street; openCamera and onSubmitClick test for this.
     */
    private CheckInRequest checkInRequest;
    private AttPicEditAdapter picAdapter;
    /**
     * initPicGrid appends the empty placeholder, and uploads insert at index 0. The placeholder
     * therefore stays last, as onPicItemClick and onSubmitClick expect.
     */
    private List<AttPicValue> picList = new ArrayList<AttPicValue>();// 图片

    private List<AttPicValue> submitPics = null;


    /**
     * Set by openCamera to the capture target and read back in onActivityResult; both this and
     * photoPath are cleared before each camera permission request, so a previous shot's path is
     * not reused.
     */
    private Uri photoUri;
    private String photoPath;

    /**
     * Employee id, IMEI and MAC are set once, when the request is first created. Location fields
     * are overwritten on every non-null location. The address joins city, district, street and
     * street number with no separators; a missing street number adds nothing.
     */
    private CheckInRequest buildCheckInRequest(BDLocation location) {
        // A request taken from the intent is reused as it is, so later fixes change only its
        // location fields.
        if (checkInRequest == null) {
            checkInRequest = new CheckInRequest();

            // employeeId
            checkInRequest.setEmployeeId(getCurrentUser().getEmployeeId());

            // IMEI
            checkInRequest.setIMEI(DeviceUtils.getImei(this));

            // MAC
            checkInRequest.setMAC(DeviceUtils.getMac(this));
        }

        if (location != null) {
            // longitude
            checkInRequest.setLongitude(location.getLongitude());

            // latitude
            checkInRequest.setLatitude(location.getLatitude());

            checkInRequest.setPlaceName(location.getLocationDescribe());

            // address
            checkInRequest.setAddress(location.getCity() + location.getDistrict() + location.getStreet() + (location.getStreetNumber() == null ? "" : location.getStreetNumber()));
        }

        return checkInRequest;
    }

    /**
     * A null fix or one of server-error type gives a toast. Any other fix counts only if city,
     * district and street are all non-empty, and otherwise is dropped without a message. Each
     * usable fix rewrites the address line and updates the request, for as long as the screen is
     * started.
     */
    private BDLocationListener locationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null && location.getLocType() != BDLocation.TypeServerError) {
                if (!TextUtils.isEmpty(location.getCity()) && !TextUtils.isEmpty(location.getDistrict()) && !TextUtils.isEmpty(location.getStreet())) {
                    // setText puts back the bare label before appending, so old addresses do not
                    // pile up. The shown text adds the place description in parentheses, while the
                    // request address ends with the street number instead.
                    addressView.setText(getString(R.string.text_att_address));
                    addressView.append(location.getCity() + location.getDistrict() + location.getStreet());
                    if (!TextUtils.isEmpty(location.getLocationDescribe())) {
                        addressView.append("(" + location.getLocationDescribe() + ")");
                    }
                    colorLabelPrefix(addressView);
                    buildCheckInRequest(location);
                }
            } else {
                ToastUtil.show(activity, "获取当前位置失败");
            }
        }
    };


    /**
     * Returns the DATA column of the first row, or an empty string when the URI or cursor is null.
     * managedQuery leaves the cursor to the activity, so it is closed here only below API 14; a
     * failure reading the SDK level is only logged.
     */
    private String getRealPathFromUri(Uri contentUri) {
        String invalidPath = "";
        if (contentUri != null) {
            String photoPath = invalidPath;
            Cursor cursor = null;
            String[] projection = {MediaStore.Images.Media.DATA};

            cursor = managedQuery(contentUri, projection, null, null, null);
            if (cursor != null) {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                photoPath = cursor.getString(column_index);
                try {
                    if (Integer.parseInt(android.os.Build.VERSION.SDK) < 14) {
                        cursor.close();
                    }
                } catch (Exception e) {
                    Log.e("tg", "error:" + e);
                }
            }

            return photoPath;
        }
        return invalidPath;
    }

    /**
     * 提交打卡内容到服务器
     */
    @Event(value = R.id.tv_action_submit, type = View.OnClickListener.class)
    private void onSubmitClick(View view) {
        // Like a photo, a submit needs a request filled by a location fix or by the intent.
        if (checkInRequest == null) {
            ToastUtil.show(activity, "未获取到当前位置");
            return;
        }
        // Read at tap time, so every edit made before submitting is sent.
        checkInRequest.setRemark(remarkEdit.getText().toString());
        // submitPics is built anew on every submit from the current photos. The last picList
        // entry is the "add photo" placeholder from initPicGrid; it stays in the grid and is left
        // out of the copy.
        submitPics = new ArrayList<AttPicValue>(picList);
        submitPics.remove(submitPics.size() - 1);
        checkInRequest.setAttPics(submitPics);
        // Replaces any employee id in an intent-supplied request with the signed-in user's.
        checkInRequest.setEmployeeId(getCurrentUser().getEmployeeId());
        super.showLoading("正在提交...");
        new ActionAsyncTask(getApiService()) {
            @Override
            protected void onPreExecute() {

            }

            protected CheckInResponse submitCheckIn(AttendanceApi api, Void... params) {
                return api.checkIn(checkInRequest);
            }

            @Override
            protected Object runTask(BaseApi api, Object[] params) {
                return submitCheckIn((AttendanceApi) api, (Void[]) params);
            }

            protected void onCheckInDone(CheckInResponse checkInResponse) {
                hideLoading();
                // A null response only hides the loading view, and the screen and its request stay
                // for another try.
                if (checkInResponse != null) {
                    ToastUtil.show(activity, "提交成功");
                    Intent intent = new Intent(activity, FootPrintActivity.class);
                    // The new record's id goes to FootPrintActivity under the key attLogId.
                    intent.putExtra("attLogId", checkInResponse.getId());
                    startActivity(intent);
                    ActivityStack.getInstance().finishActivity(activity);
                }
            }

            @Override
            protected void onPostExecute(Object result) {
                onCheckInDone((CheckInResponse) result);
            }
        }.execute(new Void[0]);
    }

    /**
     * 打开相机
     */
    @Event(value = R.id.gridview, type = AdapterView.OnItemClickListener.class)
    private void onPicItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
        // Only the last child view, the add-photo placeholder, reacts. The camera opens from
        // onCameraPermissionGranted once request code 3 is granted.
        if (position == parent.getChildCount() - 1) {
            photoUri = null;
            photoPath = null;
            PermissionGen.needPermission(this, 3, Manifest.permission.CAMERA);
        }
    }


    /**
     * Greys the text from its start through the first colon. For "Name:Li" the colon is at index
     * 4, so the span covers indices 0 to 4. The text is replaced by a SpannableString, so callers
     * run this after all appends.
     */
    private void colorLabelPrefix(TextView v) {
        String str = v.getText().toString();
        SpannableString spannableString = new SpannableString(str);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#9BA4A9")), 0, str.indexOf(":") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        v.setText(spannableString);
    }

    /**
     * Compresses the file at path and uploads it with the employee id and the request's current
     * address. checkInRequest is non-null here because openCamera, which starts every capture,
     * checks it. A null or empty result only hides the loading view.
     */
    private void uploadPhoto(final String path) {
        super.showLoading("正在上传拍照...");
        new ActionAsyncTask(getApiService()) {
            @Override
            protected void onPreExecute() {

            }

            @Override
            protected Object runTask(BaseApi api, Object[] params) {
                return doUpload((AttendanceApi) api, (Void[]) params);
            }

            protected List<String> doUpload(AttendanceApi api, Void... params) {
                return api.uploadPic(getCurrentUser().getEmployeeId(), checkInRequest.getAddress(), ImageUtils.compressImage(path).getPath());
            }

            protected void onUploadDone(List<String> results) {
                hideLoading();
                if (results != null && results.size() > 0) {
                    // Inserting at index 0 keeps the placeholder in the last cell.
                    picList.add(0, new AttPicValue(results.get(0), path));
                    picAdapter.notifyDataSetChanged();
                }
            }

            @Override
            protected void onPostExecute(Object result) {
                onUploadDone((List<String>) result);
            }
        }.execute(new Void[0]);
    }

    /**
     * 初始化图片列表
     */
    private void initPicGrid() {
        // setupViews calls this once; the empty AttPicValue is the add-photo cell.
        picList.add(new AttPicValue());
        picAdapter = new AttPicEditAdapter(this, picList);
        picGridView.setAdapter(picAdapter);
    }

    /**
     * 打开摄像头
     */
    private void openCamera() {
        // The upload needs the request's address, so without a request there is only a toast.
        if (checkInRequest == null) {
            ToastUtil.show(activity, "未获取到当前位置");
        } else {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The capture goes to a new JPEG in the public DCIM directory, named from the
                // current millisecond time. Request code 100 is the one onActivityResult handles.
                photoUri = Uri.fromFile(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath(), "IMG_" + String.valueOf(System.currentTimeMillis()) + ".jpg"));
                i.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                i.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                startActivityForResult(i, 100);
            } else {
                ToastUtil.show(activity, "请确认已经插入SD卡");
            }
        }
    }

    /**
     * Created on first use with the application instance and kept for onStart and onStop.
     */
    private LocationHelper getLocationHelper() {
        if (locationHelper == null) {
            locationHelper = new LocationHelper(AttendApplication.getInstance());
        }
        return locationHelper;
    }

    @Override
    public void initData() {
        // Any failure, missing extras included, is swallowed and leaves checkInRequest null, so
        // the screen waits for a location fix.
        try {
            checkInRequest = (CheckInRequest) getIntent().getExtras().getSerializable("CheckInRequest");
        } catch (Exception ex) {

        }
    }

    @Override
    public void setupViews() {
        // Cleared here; the type switch below sets the title, and type ids outside 0 to 6 leave it
        // as set on this line.
        super.setTopTitle(null);

        timeLayout.setVisibility(View.GONE);

        // 公司名称
        companyView.setText(getCurrentUser().getCompanyName());

        // 当前日期
        timeView.setText(DateUtils.getCurrentDate("yyyy年MM月dd日") + " " + DateUtils.getWeekday(DateUtils.getCurrentDate("yyyy年MM月dd日"), "yyyy年MM月dd日"));

        // 姓名
        if (getCurrentUser() != null && !TextUtils.isEmpty(getCurrentUser().getChineseName())) {
            // Appended after the view's existing text, which colorLabelPrefix later greys up to
            // its colon.
            nameView.append(getCurrentUser().getChineseName());
        }

        // 地址名称
        if (checkInRequest != null && !TextUtils.isEmpty(checkInRequest.getAddress())) {
            // Filled here only from an intent-supplied request; otherwise the address line waits
            // for the listener.
            addressView.append(checkInRequest.getAddress());

            if (!TextUtils.isEmpty(checkInRequest.getPlaceName())) {
                addressView.append("(" + checkInRequest.getPlaceName() + ")");
            }
        }

        colorLabelPrefix(nameView);
        colorLabelPrefix(addressView);

        // 打卡类型
        // Without a request from the intent, one built later from a fix has type 0.
        switch (checkInRequest == null ? 0 : checkInRequest.getTypeId()) {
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
        }
        initPicGrid();
    }

    @Override
    public void onKeyboardChange(boolean isShow, int keyboardHeight) {
        LogUtil.e("onKeyboardChange() called with: " + "isShow = [" + isShow + "], keyboardHeight = [" + keyboardHeight + "]");
    }

    @Override
    public void loadContent() {
        super.loadContent();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Adds the listener and starts updates with the helper's default option each time the
        // screen becomes visible; onStop undoes both.
        getLocationHelper().addListener(locationListener);
        getLocationHelper().setOption(getLocationHelper().getDefaultOption());
        getLocationHelper().start();
    }

    @Override
    public void onStop() {
        super.onStop();
        getLocationHelper().removeListener(locationListener);
        getLocationHelper().stop();
    }

    @PermissionSuccess(requestCode = 3)
    public void onCameraPermissionGranted() {
        openCamera();
    }

    @PermissionFail(requestCode = 3)
    public void onCameraPermissionDenied() {
        ToastUtil.show(activity, "未授权,不能使用相机拍照");
    }

    public void pickImage() {
        //使用intent调用系统提供的相册功能，使用startActivityForResult是为了获取用户选择的图片
        Intent getAlbum = new Intent(Intent.ACTION_PICK);
        getAlbum.setType("image/*");
        startActivityForResult(getAlbum, 200);
    }

    /**
     * Cached on first use and built with this activity as its context.
     */
    public AttendanceApi getApiService() {
        if (attendanceApi == null) {
            attendanceApi = new AttendanceApi(this);
        }
        return attendanceApi;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for request 100 is handled; any other result, a cancelled capture
        // included, shows the failure toast. A null photoUri ends without a message.
        super.onActivityResult(requestCode, resultCode, data);

        // 拍照成功
        if (resultCode == RESULT_OK && requestCode == 100) {
            if (photoUri != null) {
                if ("content".equalsIgnoreCase(photoUri.getScheme())) {
                    photoPath = getRealPathFromUri(photoUri);
                } else if ("file".equalsIgnoreCase(photoUri.getScheme())) {
                    photoPath = photoUri.toString().replace("file://", "");
                }

                // An empty path, from another scheme or a failed lookup, gives the failure toast
                // instead of an upload.
                if (!TextUtils.isEmpty(photoPath)) {
                    uploadPhoto(photoPath);
                } else {
                    ToastUtil.show(activity, "拍照失败");
                }
            }
        } else {
            ToastUtil.show(activity, "拍照失败");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Passes the result to PermissionGen, so request code 3 reaches onCameraPermissionGranted
        // or onCameraPermissionDenied.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
