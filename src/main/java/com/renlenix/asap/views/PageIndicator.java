package com.renlenix.asap.views;

import android.support.v4.view.ViewPager;

/**
 * Extends the pager's page-change listener so that implementations receive page events directly.
 */
interface PageIndicator extends ViewPager.OnPageChangeListener {

    void setViewPager(ViewPager view);

    void setViewPager(ViewPager view, int initialPosition);

    void notifyDataSetChanged();

    /**
     * <p>Set the current page of both the ViewPager and indicator.</p>
     *
     * @param item The item to select
     */
    void setCurrentItem(int item);

    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

}
