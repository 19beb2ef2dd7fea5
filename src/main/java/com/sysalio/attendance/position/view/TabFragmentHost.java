/*
 * Hosts tabs whose screens are fragments placed in one shared container rather than in the tab
 * widget's own content area. setup(context, manager, containerId) must run before any addTab,
 * because tab switches use the stored manager and container and the listener is registered there.
 * Each addTab records the fragment class and arguments under the tab's tag. onTabChanged uses that
 * same tag as the fragment tag, so a fragment is found again on later switches.
 */
package com.sysalio.attendance.position.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabHost;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The main screen's tab host: each tab shows a fragment. A tab's fragment is added the first time
 * the tab is chosen and then kept with its view: switching tabs hides the others and shows it.
 */
public class TabFragmentHost extends TabHost implements TabHost.OnTabChangeListener {
    /**
     * Keyed by tab tag in insertion order, so onTabChanged walks the tabs in the order they were
     * added; a repeated tag replaces the earlier class and arguments.
     */
    private final Map<String, Class<?>> tabClasses = new LinkedHashMap<String, Class<?>>();
    private final Map<String, Bundle> tabArgs = new LinkedHashMap<String, Bundle>();
    private Context context;
    private FragmentManager fragmentManager;
    private int containerId;

    public TabFragmentHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(Context context, FragmentManager manager, int containerId) {
        setup();
        this.context = context;
        this.fragmentManager = manager;
        this.containerId = containerId;
        setOnTabChangedListener(this);
    }

    public void addTab(TabSpec tabSpec, Class<?> clss, Bundle args) {
        // The tab's own content is an empty view: its fragment shows in the container instead.
        tabSpec.setContent(new TabContentFactory() {
            @Override
            public View createTabContent(String tag) {
                return new View(context);
            }
        });
        // These are recorded before addTab(tabSpec) because TabHost selects the first tab as it is
        // added, and that already calls onTabChanged, which needs these entries.
        tabClasses.put(tabSpec.getTag(), clss);
        tabArgs.put(tabSpec.getTag(), args);
        addTab(tabSpec);
    }

    @Override
    public void onTabChanged(String tabId) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (Map.Entry<String, Class<?>> tab : tabClasses.entrySet()) {
            Fragment fragment = fragmentManager.findFragmentByTag(tab.getKey());
            if (!tab.getKey().equals(tabId)) {
                if (fragment != null) {
                    transaction.hide(fragment);
                }
            } else if (fragment == null) {
                transaction.add(containerId, Fragment.instantiate(context, tab.getValue().getName(), tabArgs.get(tabId)), tabId);
            } else {
                transaction.show(fragment);
            }
        }
        transaction.commit();
    }
}
