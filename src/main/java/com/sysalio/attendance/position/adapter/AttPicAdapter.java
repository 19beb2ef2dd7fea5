/*
 * Feeds a read-only grid of attendance photo thumbnails and opens the full image when one is
 * tapped. Each bind gives the image a fixed height, worked out once in the constructor, hides the
 * delete badge, loads the thumbnail through xUtils and tags the view with its AttPicValue. A
 * single lazily built listener reads that tag and passes the value to ImageShowActivity.
 */
package com.sysalio.attendance.position.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sysalio.attendance.position.R;
import com.sysalio.attendance.position.activity.footprint.ImageShowActivity;
import com.sysalio.attendance.position.adapter.holder.IconPairHolder;
import com.sysalio.attendance.position.bean.AttPicValue;
import com.sysalio.attendance.position.util.ScreenUtil;
import com.sysalio.attendance.position.util2.AppConstants;

import java.util.List;

import org.xutils.x;

public class AttPicAdapter extends BaseListAdapter<AttPicValue, IconPairHolder> {

    private ImageClickListener clickListener;

    private int picHeight;

    public AttPicAdapter(Context context, List<AttPicValue> items) {
        super(context, R.layout.list_attpic_item, items);
        // Row height is a fixed fraction of the screen width. For example, 1080 px wide gives 1080
        // / 4.8 = 225 px.
        picHeight = (int) (ScreenUtil.getScreenWidth(getContext())/4.8);
    }

    private ImageClickListener getClickListener() {
        if (clickListener == null) {
            clickListener = new ImageClickListener();
        }
        return clickListener;
    }

    @Override
    protected IconPairHolder createViewHolder() {
        return new IconPairHolder();
    }

    @Override
    protected void findViews(int position, View view, IconPairHolder holder) {
        holder.icon = (ImageView) view.findViewById(R.id.img_pic);
        holder.deleteIcon = (ImageView) view.findViewById(R.id.img_delete);
    }

    @Override
    protected void bindContent(int position, IconPairHolder holder, AttPicValue item) {

    }

    @Override
    protected void prepareView(int position, IconPairHolder holder, AttPicValue item) {
        // The row layout is the same one AttPicEditAdapter uses. In this grid the delete badge
        // always stays hidden.
        holder.deleteIcon.setVisibility(View.GONE);
        // New params on every bind fix the width to the parent and the height to picHeight, so
        // every cell gets the same size.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, picHeight);
        holder.icon.setLayoutParams(layoutParams);
        // The address loaded is the file URL with AppConstants.THUMBNAIL_SUFFIX appended.
        x.image().bind(holder.icon, item.getFileUrl()+ AppConstants.THUMBNAIL_SUFFIX);
        holder.icon.setTag(item);
        holder.icon.setOnClickListener(getClickListener());
    }

    class ImageClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Starts ImageShowActivity from the adapter's context. The tapped picture is passed as
            // the "AttPicValue" extra.
            Intent intent = new Intent(getContext(), ImageShowActivity.class);
            intent.putExtra("AttPicValue", (AttPicValue) v.getTag());
            getContext().startActivity(intent);
        }
    }
}
