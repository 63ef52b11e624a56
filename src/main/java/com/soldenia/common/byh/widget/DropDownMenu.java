/*
 * Lays out a tab bar above a FrameLayout that stacks the content, a grey shade and the popup.
 * setDropDownMenu must run first: it builds one equally wide tab per title, keeps the drop views
 * by index and fills the stack. switchMenu opens, swaps or closes the popup and colours the active
 * tab. current remembers the last tapped tab for setTabText.
 */
package com.soldenia.common.byh.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of filter tabs above a content view. A tab opens its drop view over the content (a
 * second tap or a tap on the shade closes it); setTabText names the open tab after a choice.
 * With a time listener set, the tabs from the third on (the date tabs) call it instead of
 * opening a drop view.
 */
public class DropDownMenu extends LinearLayout {
    public interface TimeClickListener {
        void selectTimeListener(int index);
    }

    private final LinearLayout tabBar;
    private final FrameLayout container;
    private final View shade;
    private final FrameLayout popup;
    private final List<TextView> tabs = new ArrayList<>();
    private final List<View> popupViews = new ArrayList<>();
    /**
     * Stays -1 until a tab is tapped, and setTabText ignores it while it is -1. closeMenu leaves
     * it set, so the last tab can still be renamed after the menu closes.
     */
    private int current = -1;
    private TimeClickListener timeClickListener;

    public DropDownMenu(Context context) {
        this(context, null);
    }

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tabBar = new LinearLayout(context);
        tabBar.setBackgroundColor(Color.WHITE);
        addView(tabBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        container = new FrameLayout(context);
        addView(container, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        shade = new View(context);
        // A translucent grey laid over the content while a drop view is open. Tapping it closes
        // the menu.
        shade.setBackgroundColor(0x88888888);
        shade.setOnClickListener(v -> closeMenu());
        popup = new FrameLayout(context);
        popup.setBackgroundColor(Color.WHITE);
    }

    /**
     * Titles and views are matched by index. A tab with no view at its index throws
     * IndexOutOfBoundsException when tapped, unless the time listener takes that tab.
     */
    public void setDropDownMenu(List<String> titles, List<View> views, View contentView) {
        tabBar.removeAllViews();
        tabs.clear();
        popupViews.clear();
        for (int i = 0; i < titles.size(); i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setTextColor(Color.parseColor("#333333"));
            tab.setPadding(0, 30, 0, 30);
            tab.setOnClickListener(v -> switchMenu(index));
            tabBar.addView(tab, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            tabs.add(tab);
        }
        popupViews.addAll(views);
        container.removeAllViews();
        container.addView(contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The shade and popup are added after the content so they draw above it, and the popup is
        // added last so it sits over the shade.
        container.addView(shade, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(popup, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        shade.setVisibility(GONE);
        popup.setVisibility(GONE);
    }

    public void setSelectTimeDialog(TimeClickListener listener) {
        this.timeClickListener = listener;
    }

    private void switchMenu(int index) {
        // Tabs at index 2 and above go to the listener. For example, with four tabs, tabs 2 and 3
        // never open a drop view and leave the tab colours unchanged. current still moves to them,
        // so setTabText renames the date tab.
        if (timeClickListener != null && index >= 2) {
            popup.setVisibility(GONE);
            shade.setVisibility(GONE);
            current = index;
            timeClickListener.selectTimeListener(index);
            return;
        }
        // A second tap on the open tab closes it. A tap on another tab swaps the view without
        // closing first.
        if (current == index && popup.getVisibility() == VISIBLE) {
            closeMenu();
            return;
        }
        current = index;
        popup.removeAllViews();
        View view = popupViews.get(index);
        // A view can have only one parent, so it is detached from wherever it sits before it is
        // added here.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        popup.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        popup.setVisibility(VISIBLE);
        shade.setVisibility(VISIBLE);
        for (int i = 0; i < tabs.size(); i++) {
            // The active tab turns blue and all the others go back to dark grey.
            tabs.get(i).setTextColor(Color.parseColor(i == index ? "#3576E0" : "#333333"));
        }
    }

    /** Names the open (last tapped) tab. */
    public void setTabText(String text) {
        // The bounds check also covers a tab list rebuilt with fewer titles after a tap.
        if (current >= 0 && current < tabs.size()) {
            tabs.get(current).setText(text);
        }
    }

    public void closeMenu() {
        popup.setVisibility(GONE);
        shade.setVisibility(GONE);
        for (TextView tab : tabs) {
            tab.setTextColor(Color.parseColor("#333333"));
        }
    }
}
