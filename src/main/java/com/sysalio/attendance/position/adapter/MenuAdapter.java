/*
 * Shows the user menu as rows of an icon and a text, both taken from each MenuInfo.
 */
package com.sysalio.attendance.position.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysalio.attendance.position.R;
import com.sysalio.attendance.position.adapter.holder.IconTextLayoutHolder;
import com.sysalio.attendance.position.bean.MenuInfo;

import java.util.List;

public class MenuAdapter extends BaseListAdapter<MenuInfo, IconTextLayoutHolder> {

    public MenuAdapter(Context context, List<MenuInfo> items) {
        super(context, R.layout.list_user_menu_item, items);
    }

    @Override
    protected IconTextLayoutHolder createViewHolder() {
        return new IconTextLayoutHolder();
    }

    @Override
    protected void findViews(int position, View view, IconTextLayoutHolder holder) {
        holder.icon = (ImageView) view.findViewById(R.id.img_menu_icon);
        holder.label = (TextView) view.findViewById(R.id.tv_menu_title);
    }

    /**
     * Nothing in a row depends on its position, so all row state is set in bindContent.
     */
    @Override
    protected void prepareView(int position, IconTextLayoutHolder holder, MenuInfo item) {
    }

    @Override
    protected void bindContent(int position, IconTextLayoutHolder holder, MenuInfo item) {
        // getMenuIcon is used as a drawable resource id and getMenuText goes straight to setText.
        // Both are written on every bind, so a reused row is fully overwritten.
        holder.icon.setImageResource(item.getMenuIcon());
        holder.label.setText(item.getMenuText());
    }

}
