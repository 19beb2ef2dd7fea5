/*
 * Builds xUtils ImageOptions that keep GIFs, center-crop and crop the image, and show the launcher
 * icon both while loading and on failure, then passes them to x.image().bind. The anonymous
 * callback logs each outcome. A success is cast to Drawable and handed to onDrawableLoaded, which
 * only logs it.
 */
package com.sysalio.attendance.position.demo;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.sysalio.attendance.position.R;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class ImageLoader {

    public void loadImage(){
        // 这里是通过Options来配置请求的
        ImageOptions options = new ImageOptions.Builder()
                .setIgnoreGif(false) // 是否忽略gif图
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP) // 设置拉伸方式
                .setLoadingDrawableId(R.mipmap.ic_launcher) // 加载中的图片
                .setFailureDrawableId(R.mipmap.ic_launcher) // 加载失败的图片
                .setCrop(true) // 是否裁剪
                .build(); // 生成Options
        // 这里是开始创建请求
        x.image().bind(null, "", options, new Callback.CommonCallback() {
            @Override
            public void onSuccess(Object o) {
                // The cast throws ClassCastException if the delivered result is not a Drawable.
                onDrawableLoaded((Drawable) o);
            }

            @Override
            public void onError(Throwable e, boolean b) {
                // String concatenation turns a null message into the text "null", so this line
                // does not throw on a null message.
                LogUtil.e("下载出错，"+e.getMessage());
            }

            @Override
            public void onCancelled(CancelledException e) {
                LogUtil.e("下载取消");
            }

            @Override
            public void onFinished() {
                // xUtils calls onFinished after success, error or cancellation, so one load logs
                // two lines: its outcome and then this one.
                LogUtil.e("下载完成");
            }

            public void onDrawableLoaded(Drawable o){
                LogUtil.e("下载成功");
            }
        });
    }
}
