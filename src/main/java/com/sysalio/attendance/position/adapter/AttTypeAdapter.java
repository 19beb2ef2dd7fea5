/*
 * Lists the attendance types a user can punch, showing each type's name beside an icon chosen by
 * its id. BaseListAdapter calls prepareView first to set the icon, then bindContent to set the
 * name.
 */
package com.sysalio.attendance.position.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysalio.attendance.position.R;
import com.sysalio.attendance.position.adapter.holder.IconTextHolder;
import com.sysalio.attendance.position.bean.response.AttTypeResponse;

import java.util.List;

public class AttTypeAdapter extends BaseListAdapter<AttTypeResponse, IconTextHolder> {

    public AttTypeAdapter(Context context, List<AttTypeResponse> items) {
        super(context, R.layout.list_atttype_item, items);
    }

    @Override
    protected IconTextHolder createViewHolder() {
        return new IconTextHolder();
    }

    @Override
    protected void findViews(int position, View view, IconTextHolder holder) {
        holder.label = (TextView) view.findViewById(R.id.tv_text);
        holder.icon = (ImageView) view.findViewById(R.id.img_punch);
    }

    @Override
    protected void bindContent(int position, IconTextHolder holder, AttTypeResponse item) {
        // The name is rewritten on every bind, so a reused row never shows a stale label.
        holder.label.setText(item.getName());
    }

    @Override
    protected void prepareView(int position, IconTextHolder holder, AttTypeResponse item) {
        // Ids 1 to 6 each choose one icon. Any other id sets none, so a reused row keeps the icon
        // it last showed.
        switch (item.getId()){
            case 1:
                holder.icon.setImageResource(R.mipmap.icon_work);
                break;
            case 2:
                holder.icon.setImageResource(R.mipmap.icon_work_back);
                break;
            case 3:
                holder.icon.setImageResource(R.mipmap.icon_work_off);
                break;
            case 4:
                holder.icon.setImageResource(R.mipmap.icon_work_out);
                break;
            case 5:
                holder.icon.setImageResource(R.mipmap.icon_work_overtime);
                break;
            case 6:
                holder.icon.setImageResource(R.mipmap.icon_work_overtime_off);
                break;
        }
    }
}
