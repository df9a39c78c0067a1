/*
 * Builds one TextView per adapter page inside a horizontal LinearLayout. pageListener keeps
 * currentPosition and currentOffset in step with the pager. onDraw reads those two fields to paint
 * a full-width underline and an indicator that, between pages, is blended toward the next tab's
 * edges. Most style setters store a value and then either only redraw or rerun updateTabStyles,
 * which reapplies layout params, background, text size and colours to whatever tabs exist, so they
 * can be called before or after setViewPager. setViewPager needs the pager to already have its
 * adapter.
 */
package com.dravitro.record.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of text tabs, one per page of the ViewPager (titles from its adapter's getPageTitle), with
 * an underline along the bottom and an indicator under the current tab. Tapping a tab shows its
 * page.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    private final LinearLayout tabsContainer;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;
    private int currentPosition;
    private float currentOffset;
    /**
     * Heights are in pixels, measured up from the strip's bottom edge.
     */
    private float indicatorHeight = 8, underlineHeight = 2;
    private int indicatorColor = 0xFF666666, underlineColor = 0x1A000000, textColor = 0xFF666666, selectedTextColor = 0xFF666666;
    /**
     * Both values are used as given: textSize with COMPLEX_UNIT_PX, and a tabBackground of 0 makes
     * setBackgroundResource clear the background.
     */
    private int textSize = 36, tabBackground;
    /** true: the indicator is as wide as the tab's text; false: as wide as the tab. */
    private boolean indicatorinFollowerTv;
    /**
     * When true, tabs share the width equally through weight 1; when false, each tab wraps its
     * text.
     */
    private boolean shouldExpand;
    /** true: the indicator slides with the page scroll and the strip scrolls to keep it in view. */
    private boolean tabsScroll;

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (tabsScroll) {
                // Only with tabsScroll does the indicator follow the drag; otherwise it moves only
                // when onPageSelected fires.
                currentPosition = position;
                currentOffset = positionOffset;
                View tab = tabsContainer.getChildAt(position);
                if (tab != null) {
                    // Scrolls so the blended point on the current tab sits a third of the way into
                    // the strip. For example, tab left 300, width 200, offset 0.5 and strip width
                    // 900 give 300 + 100 - 300 = 100.
                    smoothScrollTo(tab.getLeft() + (int) (positionOffset * tab.getWidth()) - getWidth() / 3, 0);
                }
                invalidate();
            }
        }

        @Override
        public void onPageSelected(int position) {
            currentPosition = position;
            // A zero offset snaps the indicator onto the selected tab until the next scroll
            // callback.
            currentOffset = 0;
            updateTabStyles();
            invalidate();
        }
    };

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stretches the container to the strip's width, which the shouldExpand weights need in
        // order to fill it.
        setFillViewport(true);
        // ViewGroups skip onDraw by default, and without this call neither the underline nor the
        // indicator would be painted.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // Removing first keeps a repeated call on the same pager from registering the listener
        // twice.
        pager.removeOnPageChangeListener(pageListener);
        pager.addOnPageChangeListener(pageListener);
        tabsContainer.removeAllViews();
        // Tabs are built once from the current page count, so a later change in the adapter's
        // count needs another setViewPager call.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            // A final copy of the index for the click listener to capture, since the loop variable
            // keeps changing.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setPadding(24, 0, 24, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Goes through the pager, whose onPageSelected callback then restyles the tabs
                    // and moves the indicator.
                    PagerSlidingTabStrip.this.pager.setCurrentItem(position);
                }
            });
            tabsContainer.addView(tab);
        }
        currentPosition = pager.getCurrentItem();
        updateTabStyles();
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            // New LayoutParams are made on each pass, so toggling shouldExpand also changes tabs
            // that already exist.
            tab.setLayoutParams(shouldExpand ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            tab.setBackgroundResource(tabBackground);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tab.setTextColor(i == currentPosition ? selectedTextColor : textColor);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        paint.setColor(underlineColor);
        // The underline spans the whole container width, which can be wider than the visible part
        // when the tabs scroll.
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, paint);
        TextView tab = (TextView) tabsContainer.getChildAt(currentPosition);
        // With no tab at currentPosition, as before setViewPager or with zero pages, only the
        // underline is drawn.
        if (tab == null) {
            return;
        }
        float left = indicatorLeft(tab), right = indicatorRight(tab);
        TextView next = (TextView) tabsContainer.getChildAt(currentPosition + 1);
        // next is null on the last tab, so there the indicator stays on the current tab.
        if (currentOffset > 0 && next != null) {
            // A linear blend between the two tabs: current left 0, next left 200 and offset 0.25
            // give 50.
            left += currentOffset * (indicatorLeft(next) - left);
            right += currentOffset * (indicatorRight(next) - right);
        }
        paint.setColor(indicatorColor);
        canvas.drawRect(left, height - indicatorHeight, right, height, paint);
    }

    private float indicatorLeft(TextView tab) {
        // Centres the measured text width in the tab. A tab 200 wide with text 120 wide gets an
        // inset of 40 on each side.
        return indicatorinFollowerTv ? tab.getLeft() + (tab.getWidth() - tab.getPaint().measureText(tab.getText().toString())) / 2 : tab.getLeft();
    }

    private float indicatorRight(TextView tab) {
        return indicatorinFollowerTv ? tab.getRight() - (tab.getWidth() - tab.getPaint().measureText(tab.getText().toString())) / 2 : tab.getRight();
    }

    public void setIndicatorHeight(float indicatorHeight) {
        this.indicatorHeight = indicatorHeight;
        invalidate();
    }

    public void setUnderlineHeight(float underlineHeight) {
        this.underlineHeight = underlineHeight;
        invalidate();
    }

    public void setIndicatorColorResource(int resId) {
        indicatorColor = ContextCompat.getColor(getContext(), resId);
        invalidate();
    }

    public void setSelectedTextColorResource(int resId) {
        selectedTextColor = ContextCompat.getColor(getContext(), resId);
        updateTabStyles();
    }

    public void setIndicatorinFollowerTv(boolean indicatorinFollowerTv) {
        this.indicatorinFollowerTv = indicatorinFollowerTv;
        invalidate();
    }

    public void setMsgToastPager(boolean msgToastPager) {
        // This strip shows no message badges on its tabs, so there is nothing to switch.
    }

    public void setTextSize(int textSizePx) {
        this.textSize = textSizePx;
        updateTabStyles();
    }

    public void setTabBackground(int resId) {
        this.tabBackground = resId;
        updateTabStyles();
    }

    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        updateTabStyles();
    }

    public void setTabsScroll(boolean tabsScroll) {
        // Takes effect from the next scroll callback, since no redraw is requested here.
        this.tabsScroll = tabsScroll;
    }
}
