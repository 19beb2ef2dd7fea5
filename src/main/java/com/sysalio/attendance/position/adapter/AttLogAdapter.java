/*
 * Renders the attendance log as rows showing punch time, type, validity and address, each with a
 * nested grid of that punch's picture thumbnails. BaseListAdapter calls prepareView before
 * bindContent. So the divider, type label and status are set first, then the time, the address and
 * a fresh AttPicAdapter for the row's grid. The nested grid is made non-clickable, unpressed and
 * disabled on every bind.
 */
package com.sysalio.attendance.position.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysalio.attendance.position.R;
import com.sysalio.attendance.position.adapter.holder.GridItemHolder;
import com.sysalio.attendance.position.bean.response.AttLogResponse;
import com.sysalio.attendance.position.view.CustomGridView;

import java.util.List;

public class AttLogAdapter extends BaseListAdapter<AttLogResponse, GridItemHolder> {

    public AttLogAdapter(Context context, List<AttLogResponse> items) {
        super(context, R.layout.fragment_footprint_list_item, items);
    }

    @Override
    protected GridItemHolder createViewHolder() {
        return new GridItemHolder();
    }

    @Override
    protected void findViews(int position, View view, GridItemHolder holder) {
        holder.time = (TextView) view.findViewById(R.id.tv_attTime);
        holder.stateIcon = (ImageView) view.findViewById(R.id.img_point);
        holder.type = (TextView) view.findViewById(R.id.tv_type);
        holder.status = (TextView) view.findViewById(R.id.tv_isvalid);
        holder.address = (TextView) view.findViewById(R.id.tv_address);
        holder.divider = view.findViewById(R.id.view_line);
        holder.gridView = (CustomGridView) view.findViewById(R.id.gridview);
    }

    @Override
    protected void bindContent(int position, GridItemHolder holder, AttLogResponse item) {
        holder.time.setText(formatTime(item.getAttTime()));
        holder.address.setText(item.getAddress() + "(" + item.getPlaceName() + ")");
        // A new AttPicAdapter is built on every bind, so a reused row's grid always shows this
        // item's pictures.
        holder.gridView.setAdapter(new AttPicAdapter(getContext(), item.getAttPics()));
    }

    @Override
    protected void prepareView(int position, GridItemHolder holder, AttLogResponse item) {
        // The divider is hidden for the first row and shown for every later one. Both states are
        // set explicitly because views are reused.
        holder.divider.setVisibility(View.GONE);
        if (position != 0) {
            holder.divider.setVisibility(View.VISIBLE);
        }

        holder.gridView.setClickable(false);
        holder.gridView.setPressed(false);
        holder.gridView.setEnabled(false);

        // Type ids 0 to 6 each map to a fixed label. Any other id sets nothing, so the text stays
        // as the reused row left it.
        switch (item.getTypeId()) {
            case 0:
                holder.type.setText("外勤打卡");
                break;
            case 1:
                holder.type.setText("上班打卡");
                break;
            case 2:
                holder.type.setText("下班打卡");
                break;
            case 3:
                holder.type.setText("外出打卡");
                break;
            case 4:
                holder.type.setText("外出返回打卡");
                break;
            case 5:
                holder.type.setText("加班打卡");
                break;
            case 6:
                holder.type.setText("加班签退打卡");
                break;
        }

        // States 1 and 2 each set the text, text color and marker icon. Any other state clears the
        // text but leaves the color and icon as they were.
        switch (item.getAttState()) {
            case 1:
                holder.status.setText("有效");
                holder.status.setTextColor(Color.parseColor("#98CD00"));
                holder.stateIcon.setImageResource(R.mipmap.icon_valid_point);
                break;
            case 2:
                holder.status.setText("无效");
                holder.status.setTextColor(Color.parseColor("#F46561"));
                holder.stateIcon.setImageResource(R.mipmap.icon_invalid_point);
                break;
            default:
                holder.status.setText(null);
                break;
        }
    }

    /**
     * Keeps only hour and minute from a value of the form date, 'T', time. For example,
     * "dT08:30:15" splits into two parts, and cutting the second part at its last colon gives
     * "08:30". A null or empty value, or one that does not split into exactly two parts on 'T', is
     * returned unchanged.
     */
    private String formatTime(String time) {
        String strTime = time;
        if (!TextUtils.isEmpty(strTime)) {
            String[] array = strTime.split("T");
            if (array.length == 2) {
                String temp = array[1];
                int index = temp.lastIndexOf(":");
                strTime = temp.substring(0, index);
            }
        }
        return strTime;
    }

}
