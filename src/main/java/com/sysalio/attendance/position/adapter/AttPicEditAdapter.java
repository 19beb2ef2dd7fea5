/*
 * Backs an editable photo grid. Entries without a file URL show a placeholder resource; entries
 * with one show the locally stored picture and a delete badge. Each bind picks one of those two
 * layouts and tags the delete badge with its item. Tapping a badge removes that item from the
 * adapter's list and redraws the grid.
 */
package com.sysalio.attendance.position.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sysalio.attendance.position.R;
import com.sysalio.attendance.position.adapter.holder.IconPairHolder;
import com.sysalio.attendance.position.bean.AttPicValue;
import com.sysalio.attendance.position.util.ScreenUtil;

import java.util.List;

import org.xutils.x;

public class AttPicEditAdapter extends BaseListAdapter<AttPicValue, IconPairHolder> {
    private DeleteClickListener clickListener;

    private int picHeight;

    public AttPicEditAdapter(Context context, List<AttPicValue> items) {
        super(context, R.layout.list_attpic_item, items);
        // Cells are one seventh of the screen height, using integer division. For example, 1920 px
        // gives 274 px.
        picHeight = ScreenUtil.getScreenHeight(getContext()) / 7;
    }

    private DeleteClickListener getClickListener() {
        if (clickListener == null) {
            clickListener = new DeleteClickListener();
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
        holder.icon.setImageResource(item.getResId());
        // A null or empty file URL marks the placeholder entry. It keeps its resource image, hides
        // the delete badge and wraps its own size, centered vertically.
        if (TextUtils.isEmpty(item.getFileUrl())) {
            holder.icon.setImageResource(item.getResId());
            holder.deleteIcon.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            holder.icon.setLayoutParams(layoutParams);
        } else {
            // Real pictures load from the local path, not the file URL, at the fixed cell height.
            x.image().bind(holder.icon, item.getLocalUrl());
            holder.deleteIcon.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, picHeight);
            holder.icon.setLayoutParams(layoutParams);
        }
        holder.deleteIcon.setTag(item);
        holder.deleteIcon.setOnClickListener(getClickListener());
    }

    class DeleteClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The item is removed straight from the backing list through getItems, matched by
            // equals against the tagged item. The notify then redraws the grid and also sets
            // notifyOnChange back to true.
            getItems().remove(v.getTag());
            notifyDataSetChanged();
        }
    }
}
