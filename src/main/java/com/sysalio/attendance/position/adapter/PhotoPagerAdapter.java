/*
 * Pages through attendance photos full screen, one PhotoImageView per picture, and closes the
 * hosting Activity when a photo is tapped. The ViewPager calls instantiateItem and destroyItem to
 * add and remove page views. It also calls setPrimaryItem, which records the shown page so that
 * getCurrentItem can return its AttPicValue.
 */
package com.sysalio.attendance.position.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.sysalio.attendance.position.R;
import com.sysalio.attendance.position.bean.AttPicValue;
import com.sysalio.attendance.position.util2.ActivityStack;
import com.sysalio.attendance.position.view.PhotoImageView;

import java.util.List;

import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoPagerAdapter extends PagerAdapter {
    private int currentPosition = 0;
    private Activity activity;
    private List<AttPicValue> items;

    public PhotoPagerAdapter(Activity activity, List<AttPicValue> items) {
        this.items = items;
        this.activity = activity;
    }


    /**
     * Inflates a fresh page for the position, loads the picture from its file URL and adds the
     * page to the container before returning it, as instantiateItem requires.
     */
    public View createPage(ViewGroup container, int position) {
        PhotoImageView view = (PhotoImageView) activity.getLayoutInflater().inflate(R.layout.photo_item, null);
        view.setImage(items.get(position).getFileUrl());
        container.addView(view);
        view.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                ActivityStack.getInstance().finishActivity(activity);
            }
        });
        return view;
    }

    /**
     * currentPosition stays at 0 until the pager first reports a primary item. An empty list makes
     * get throw.
     */
    public AttPicValue getCurrentItem() {
        return items.get(currentPosition);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return createPage(container, position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so reference identity matches a page to
        // its key.
        return view == object;
    }

    @Override
    public void setPrimaryItem(View container, int position, Object object) {
        currentPosition = position;
    }
}
