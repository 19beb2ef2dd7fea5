/*
 * Lists selectable attendance areas and, when a row's detail view is tapped, hands the chosen area
 * back to the calling screen and closes it. BaseListAdapter inflates list_area_item once per
 * recycled row, findViews caches the three text views, and each bind refreshes the texts and
 * re-tags the detail view with the current item. One click listener, created lazily, serves every
 * row and reads the area from the tapped view's tag.
 */
package com.sysalio.attendance.position.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.sysalio.attendance.position.R;
import com.sysalio.attendance.position.adapter.holder.TripleTextHolder;
import com.sysalio.attendance.position.bean.response.AreaResponse;
import com.sysalio.attendance.position.util2.ActivityStack;

import java.util.List;

public class AreaAdapter extends BaseListAdapter<AreaResponse, TripleTextHolder> {

    private AreaClickListener clickListener;

    public AreaAdapter(Context context, List<AreaResponse> items) {
        super(context, R.layout.list_area_item, items);
    }

    /**
     * One instance is shared by all rows, so the item has to travel on the view tag rather than in
     * the listener.
     */
    private AreaClickListener getClickListener() {
        if (clickListener == null) {
            clickListener = new AreaClickListener();
        }
        return clickListener;
    }

    @Override
    protected TripleTextHolder createViewHolder() {
        return new TripleTextHolder();
    }

    @Override
    protected void findViews(int position, View view, TripleTextHolder holder) {
        holder.title = (TextView) view.findViewById(R.id.tv_areaname);
        holder.subtitle = (TextView) view.findViewById(R.id.tv_areadesc);
        holder.detail = (TextView) view.findViewById(R.id.tv_areasel);
    }

    @Override
    protected void bindContent(int position, TripleTextHolder holder, AreaResponse item) {
        holder.title.setText(getContext().getString(R.string.text_attendance_type) + item.getAreaName());
        holder.subtitle.setText(getContext().getString(R.string.text_attendance_address) + item.getAreaDesc());
    }

    @Override
    protected void prepareView(int position, TripleTextHolder holder, AreaResponse item) {
        // The tag is set on every bind because a recycled view would otherwise still carry the
        // area of the row it last showed.
        holder.detail.setTag(item);
        holder.detail.setOnClickListener(getClickListener());
    }

    class AreaClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.putExtra("AreaResponse", (AreaResponse) v.getTag());
            ((Activity) getContext()).setResult(Activity.RESULT_OK, intent);
            // The adapter's context must be an Activity or the cast throws. setResult runs before
            // the finish so that the caller receives the area under the "AreaResponse" extra.
            ActivityStack.getInstance().finishActivity((Activity) getContext());
        }
    }
}
