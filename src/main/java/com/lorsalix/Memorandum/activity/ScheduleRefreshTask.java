/*
 * Applies the date picked in the schedule dialog. It dismisses the dialog, moves the calendar
 * pager to the month page for that date and refreshes the grid adapters. It then reloads that
 * day's alarm tasks from the database into the schedule list and replays its layout animation.
 */
package com.lorsalix.Memorandum.activity;

import android.widget.GridView;

import com.lorsalix.Memorandum.bean.AlarmTask;
import com.lorsalix.Memorandum.stat.AppUtils;
import com.lorsalix.Memorandum.action.UiAction;

import java.text.DecimalFormat;

import org.litepal.crud.DataSupport;

class ScheduleRefreshTask extends UiAction {
    final ScheduleDialogClickListener holder;

    ScheduleRefreshTask(ScheduleDialogClickListener holder) { this.holder = holder;}
    @Override
    public void execute() {
        holder.dialog.dismiss();

        // monthDiff gives the month offset between the chosen date and today. The pager's pages
        // are addressed as offset + 500, so an offset of 3 selects page 503 and an offset of 0
        // selects page 500.
        int item = ScheduleInfoAct.monthDiff( holder.activity.currentYear + "-" + holder.activity.currentMonth + "-" + holder.activity.currentDay, AppUtils.getCurrentDate() );


        holder.activity.yearText		=	String.valueOf(holder.activity.currentYear);
        // Month and day are zero-padded to two digits (3 becomes "03") so the year-month-day
        // string used in the query below has a fixed width.
        holder.activity.monthText	=	new DecimalFormat("00").format(holder.activity.currentMonth);
        holder.activity.dayText		=	new DecimalFormat("00").format(holder.activity.currentDay	);


        holder.activity.calendarPager.setCurrentItem(item + 500);
        // This lookup still uses the old basePageItem, so it refreshes the grid that was showing
        // before the jump.
        GridView currentGridView = (GridView) holder.activity.calendarPager.findViewById(holder.activity.basePageItem);
        if (currentGridView != null) {
            holder.activity.calendarAdapter = (CalendarAdapter) currentGridView.getAdapter();
            holder.activity.calendarAdapter.notifyDataSetChanged();
        }

        //更新日历内容
        holder.activity.basePageItem = item + 500;
        // basePageItem now holds the new page index, so this lookup refreshes the grid for the
        // chosen month. A grid that is not yet built is skipped.
        currentGridView = (GridView) holder.activity.calendarPager.findViewById(holder.activity.basePageItem);
        if (currentGridView != null) {
            holder.activity.calendarAdapter = (CalendarAdapter) currentGridView.getAdapter();
            holder.activity.calendarAdapter.notifyDataSetChanged();
        }

        // Loads the tasks whose date column equals the padded date, newest createTime first.
        // applySavedOrder then reorders them before the adapter receives the list.
        holder.activity.alarmTasks
                = DataSupport.where("date = ?", holder.activity.yearText + "-" + holder.activity.monthText + "-" + holder.activity.dayText).order("createTime desc").find(AlarmTask.class);
        holder.activity.applySavedOrder();

        holder.activity.scheduleAdapter.setTasks(holder.activity.alarmTasks);
        holder.activity.scheduleAdapter.notifyDataSetChanged();
        holder.activity.scheduleList.setLayoutAnimation(holder.activity.layoutAnimation);
    }
}
