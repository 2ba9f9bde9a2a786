/*
 * Recreates the schedule activity's speech synthesizer and toast, then brings its data up to date.
 * With the memo card visible, it checks that the selected alarm still exists in the database. If
 * the alarm is gone, it hides the card and reloads the day's tasks and the calendar. With the card
 * hidden, it reloads the same data only when isMemoShown is set, then reports resume and page
 * start to FlowerCollector.
 */
package com.lorsalix.Memorandum.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.Toast;

import com.lorsalix.Memorandum.R;
import com.lorsalix.Memorandum.bean.AlarmTask;
import com.lorsalix.Memorandum.action.UiAction;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.sunflower.FlowerCollector;

import org.litepal.crud.DataSupport;

class ScheduleReloadTask extends UiAction {
    final ScheduleInfoAct act;

    ScheduleReloadTask(ScheduleInfoAct act) {
        this.act = act;
    }
    @Override
    public void execute() {

        // 创建 SpeechSynthesizer 对象
         act.synthesizer = SpeechSynthesizer.createSynthesizer(act, new SynthesizerInitListener(this));

        // The empty short toast is stored on the activity for later reuse.
        act.toast = Toast.makeText(act, "", Toast.LENGTH_SHORT);


        // The result of findViewById is used without a null check, so show_memo_cardview_ must
        // exist in the current layout.
        if( act.findViewById(R.id.show_memo_cardview_).getVisibility() == View.VISIBLE )
        {
            // Looks the selected alarm up again by its id. A null result means no row with that id
            // remains, so the card would show a deleted task.
            AlarmTask task = DataSupport.find(AlarmTask.class, act.selectedAlarm.getId());

            if( task == null )
            {
                act.findViewById(R.id.show_memo_cardview_).setVisibility(View.GONE);
                // Same query as the schedule refresh: tasks for the padded year-month-day string,
                // newest createTime first, then reordered by applySavedOrder.
                act.alarmTasks
                        = DataSupport.where("date = ?", act.yearText
                        + "-" + act.monthText + "-" + act.dayText).order("createTime desc").find(AlarmTask.class);
                act.applySavedOrder();
                act.scheduleAdapter.setTasks(act.alarmTasks);
                act.scheduleAdapter.notifyDataSetChanged();
                act.calendarPagerAdapter.notifyDataSetChanged();
                // calendarAdapter is replaced only when the grid for basePageItem is found.
                // Otherwise the adapter held from before is the one notified.
                GridView calendarPageItem = (GridView) act.calendarPager.findViewById(act.basePageItem);
                if( calendarPageItem != null )
                    act.calendarAdapter = (CalendarAdapter) calendarPageItem.getAdapter();
                act.calendarAdapter.notifyDataSetChanged();
            }
        }
        else
        {
            if(act.isMemoShown)
            {
                act.alarmTasks
                        = DataSupport.where("date = ?", act.yearText
                        + "-" + act.monthText + "-" + act.dayText).order("createTime desc").find(AlarmTask.class);
                act.applySavedOrder();
                act.scheduleAdapter.setTasks(act.alarmTasks);
                act.scheduleAdapter.notifyDataSetChanged();
                act.calendarPagerAdapter.notifyDataSetChanged();
                GridView calendarPageItem = (GridView) act.calendarPager.findViewById(act.basePageItem);
                if( calendarPageItem != null )
                    act.calendarAdapter = (CalendarAdapter) calendarPageItem.getAdapter();
                act.calendarAdapter.notifyDataSetChanged();
            }

            FlowerCollector.onResume(act);
            FlowerCollector.onPageStart(ScheduleInfoAct.TAG);
        }
    }
}
