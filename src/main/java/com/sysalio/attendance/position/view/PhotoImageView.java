/*
 * Pinch-zoomable image view that fetches its picture from a URL through the xUtils image loader.
 */
package com.sysalio.attendance.position.view;

import android.content.Context;
import android.util.AttributeSet;

import org.xutils.x;

import uk.co.senab.photoview.PhotoView;

/**
 * A zoomable photo loaded from a URL.
 */
public class PhotoImageView extends PhotoView {

    public PhotoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImage(String url) {
        // Binding hands the loading to xUtils, and the picture appears once it is fetched.
        x.image().bind(this, url);
    }
}
