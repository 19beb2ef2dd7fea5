/*
 * Shows one attendance picture full screen, zoomable through PhotoView, and closes on a tap or the
 * back key. The picture arrives as the "AttPicValue" extra. setupViews loads its URL with the
 * xUtils image loader, and the tap-to-close behaviour is attached in the load callbacks. Closing
 * always goes through ActivityStack.
 */
package com.sysalio.attendance.position.activity.footprint;

import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;

import com.sysalio.attendance.position.R;
import com.sysalio.attendance.position.activity.BaseActivity;
import com.sysalio.attendance.position.bean.AttPicValue;
import com.sysalio.attendance.position.util2.ActivityStack;
import com.sysalio.attendance.position.util.ToastUtil;

import org.xutils.common.Callback;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

@ContentView(R.layout.activity_image_show)
public class ImageShowActivity extends BaseActivity {

	@ViewInject(R.id.image_view)
	private PhotoView photoView;
	private PhotoViewAttacher photoAttacher;
	private AttPicValue picValue;

	class PhotoTapListener implements PhotoViewAttacher.OnPhotoTapListener {

		@Override
		public void onPhotoTap(View view, float x, float y) {
			ActivityStack.getInstance().finishActivity(activity);
		}

	}

	/**
	 * Closes the preview on a tap anywhere in the view. It is attached in showDrawable once the
	 * image has loaded.
	 */
	class ViewTapListener implements PhotoViewAttacher.OnViewTapListener {
		@Override
		public void onViewTap(View view, float x, float y) {
			ActivityStack.getInstance().finishActivity(activity);
		}
	}

	@Override
	public void initData() {
		// Set by FootPrintActivity when a picture in its grid is tapped.
		picValue = (AttPicValue) getIntent().getExtras().getSerializable("AttPicValue");
	}

	@Override
	public void setupViews() {
		ToastUtil.show(activity, "单击关闭预览图片");
		// The tap-to-close listener is attached once the image loads; if it fails to load, a click
		// on the blank view closes it instead. On cancellation a tap does not close it.
		x.image().bind(photoView, picValue.getFileUrl(), new ImageOptions.Builder().build(),new Callback.CommonCallback(){

			// The attacher is created after the drawable is set, so zooming and the tap listener
			// apply to the loaded image.
			public void showDrawable(Drawable drawable) {
				photoView.setImageDrawable(drawable);
				photoAttacher = new PhotoViewAttacher(photoView);
				photoAttacher.setOnViewTapListener(new ViewTapListener());
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				photoView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ActivityStack.getInstance().finishActivity(activity);
					}
				});
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {

			}

			@Override
			public void onFinished() {

			}

			@Override
			public void onSuccess(Object result) {
				showDrawable((Drawable) result);
			}

		});

	}

	/**
	 * Nothing is loaded here, because the image load starts in setupViews.
	 */
	@Override
	public void loadContent() {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The activity is finished through ActivityStack, and the key event is still passed on
			// to the superclass.
			ActivityStack.getInstance().finishActivity(activity);
		}
		return super.onKeyDown(keyCode, event);
	}
}
