/*
 * Watches the calendar view pager and, on each page selection, posts a PageSelectTask carrying the
 * new position through the activity's sendScheduleEvent. Scroll offsets and scroll state changes
 * are ignored.
 */
package com.lorsalix.Memorandum.activity;

import android.support.v4.view.ViewPager;

class PagePositionListener implements ViewPager.OnPageChangeListener {
    final ScheduleInfoAct act;

    PagePositionListener(ScheduleInfoAct act) {
        this.act = act;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        act.sendScheduleEvent( new PageSelectTask(this, position));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
