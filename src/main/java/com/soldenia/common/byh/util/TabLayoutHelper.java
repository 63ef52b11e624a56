/*
 * Builder collects optional settings; build() applies the TabLayout-wide ones at once and
 * registers a selection listener, and styleTabs() sets each tab's margins, padding, text size and
 * weight, first in build() and again on every selection change. Sizes become pixels through the
 * layout's display density. Unset values keep the TabLayout's own: null colours, a height or
 * padding of -1, and a width, drawable or text size of 0.
 */
package com.soldenia.common.byh.util;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.soldenia.doctor.libdata.R;

/**
 * Styles a TabLayout: indicator colour, height, drawable and width, tab margins and padding,
 * text colours, bold selected text and text size. Sizes are in dp, the text size in sp.
 * Tabs added after build() (setupWithViewPager) get their style when a tab is selected.
 */
public class TabLayoutHelper {

    public static class Builder {
        private final TabLayout tabLayout;
        private Integer indicatorColor;
        /**
         * -1 means unset; 0 is a valid height.
         */
        private int indicatorHeight = -1;
        private int indicatorWidth;
        private int indicatorDrawable;
        private int indicatorMargin;
        private int tabItemMarginLeft;
        private int tabItemMarginRight;
        /**
         * -1 keeps each tab's existing side padding.
         */
        private int tabItemPadding = -1;
        private Integer normalTextColor;
        private Integer selectedTextColor;
        private Integer tabTextColor;
        private boolean selectedBold;
        /**
         * Set only by build(); 0 or less leaves the text size alone.
         */
        private float textSize;

        public Builder(TabLayout tabLayout) {
            this.tabLayout = tabLayout;
        }

        public Builder setIndicatorColor(int color) {
            indicatorColor = color;
            return this;
        }

        public Builder setIndicatorHeight(int heightDp) {
            indicatorHeight = heightDp;
            return this;
        }

        /** A width narrower than the tab: the indicator then follows the tab's text width. */
        public Builder setIndicatorWith(int widthDp) {
            indicatorWidth = widthDp;
            return this;
        }

        public Builder setIndicatorDrawable(int drawableRes) {
            indicatorDrawable = drawableRes;
            return this;
        }

        /** Space between the indicator and the tab's text. */
        public Builder setIndicatorMargin(int marginDp) {
            indicatorMargin = marginDp;
            return this;
        }

        public Builder setTabItemMarginLeft(int marginDp) {
            tabItemMarginLeft = marginDp;
            return this;
        }

        public Builder setTabItemMarginRight(int marginDp) {
            tabItemMarginRight = marginDp;
            return this;
        }

        public Builder setTabItemPadding(int paddingDp) {
            tabItemPadding = paddingDp;
            return this;
        }

        public Builder setNormalTextColor(int color) {
            normalTextColor = color;
            return this;
        }

        public Builder setSelectedTextColor(int color) {
            selectedTextColor = color;
            return this;
        }

        /** The text colour of the tabs when no normal colour is given. */
        public Builder setTabTextColor(int color) {
            tabTextColor = color;
            return this;
        }

        public Builder setSelectedBold(boolean bold) {
            selectedBold = bold;
            return this;
        }

        /**
         * Each call adds another selection listener.
         */
        public void build(float textSizeSp) {
            textSize = textSizeSp;
            if (indicatorColor != null) tabLayout.setSelectedTabIndicatorColor(indicatorColor);
            if (indicatorHeight >= 0) tabLayout.setSelectedTabIndicatorHeight(dp(indicatorHeight));
            if (indicatorDrawable != 0) tabLayout.setSelectedTabIndicator(indicatorDrawable);
            // Only whether the width is above zero is read; any positive value switches the
            // indicator to the text width.
            if (indicatorWidth > 0) tabLayout.setTabIndicatorFullWidth(false);
            // normalTextColor wins over tabTextColor; with only tabTextColor set to grey, both
            // states are grey, as the selected colour falls back to the normal one.
            Integer normal = normalTextColor != null ? normalTextColor : tabTextColor;
            if (normal != null) {
                tabLayout.setTabTextColors(normal, selectedTextColor != null ? selectedTextColor : normal);
            }
            // Bold follows selection, and tabs added later are first styled here, so both events
            // restyle every tab.
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    styleTabs();
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    styleTabs();
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            });
            // Styles the tabs that exist now.
            styleTabs();
        }

        /**
         * Runs over all tabs on each call; margins, text size and weight are set again every time,
         * padding only once.
         */
        private void styleTabs() {
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                if (tab == null) continue;
                View tabView = tab.view;
                ViewGroup.LayoutParams params = tabView.getLayoutParams();
                // Only margin-capable layout params get the margins; other params are left as they
                // are.
                if (params instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) params).setMargins(dp(tabItemMarginLeft), 0, dp(tabItemMarginRight), 0);
                    tabView.setLayoutParams(params);
                }
                // The bottom padding is added to its current value, so a repeat would stack: 4 dp
                // at density 3 adds 12 px each pass. The tag on the tab view marks it done.
                if (tabView.getTag(R.id.tab_layout_helper_styled) == null) {
                    // once per tab: its side padding and the space above the indicator
                    tabView.setTag(R.id.tab_layout_helper_styled, Boolean.TRUE);
                    // With padding unset, the current left padding is copied to the right as well.
                    int side = tabItemPadding >= 0 ? dp(tabItemPadding) : tabView.getPaddingLeft();
                    tabView.setPadding(side, tabView.getPaddingTop(), side, tabView.getPaddingBottom() + dp(indicatorMargin));
                }
                TextView text = findText(tabView);
                if (text != null) {
                    if (textSize > 0) text.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                    // A null typeface with a style gives the default family in that style, so any
                    // custom font on the tab text is replaced on each pass; unselected tabs, or
                    // bold off, get NORMAL.
                    text.setTypeface(null, selectedBold && tab.isSelected() ? Typeface.BOLD : Typeface.NORMAL);
                }
            }
        }

        /**
         * Returns the view itself when it is a TextView, else the first TextView in depth-first
         * child order, or null.
         */
        private static TextView findText(View view) {
            if (view instanceof TextView) return (TextView) view;
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    TextView text = findText(((ViewGroup) view).getChildAt(i));
                    if (text != null) return text;
                }
            }
            return null;
        }

        private int dp(int value) {
            // Rounds dp times density: 4 dp at density 2.75 gives 11 px.
            return Math.round(value * tabLayout.getResources().getDisplayMetrics().density);
        }
    }
}
