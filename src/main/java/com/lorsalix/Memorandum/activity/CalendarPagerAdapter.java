/*
 * Supplies 2000 month pages to a ViewPager, each a GridView built by
 * ScheduleInfoAct.createCalendarView and given its position as its view id. getItemPosition
 * reports only the page whose id equals activity.basePageItem as POSITION_NONE, so
 * notifyDataSetChanged destroys and rebuilds that page alone.
 */
package com.lorsalix.Memorandum.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

class CalendarPagerAdapter extends PagerAdapter {
    final  ScheduleInfoAct activity;
    CalendarPagerAdapter(ScheduleInfoAct activity){
        this.activity = activity;
    }
    @Override
    public int getCount() {
        // A fixed set of 2000 month pages, each built on demand by createCalendarView.
        return 2000;
    }
    @Override
    public void startUpdate(View container) {}
    @Override
    public int getItemPosition (Object object){
        View view = (View) object;
        return activity.basePageItem == view.getId()? POSITION_NONE :POSITION_UNCHANGED;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        GridView viewPage = activity.createCalendarView(position);
        // DeleteAlarmTask finds the current page through this id with findViewById(basePageItem).
        viewPage.setId(position);
        container.addView(viewPage);
        return viewPage;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object view) {
        container.removeView((View) view);
    }
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {}
}
