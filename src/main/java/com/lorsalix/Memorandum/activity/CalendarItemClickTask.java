/*
 * Handles a tap on a calendar day. It picks up the current page's adapter and checks that the
 * tapped position lies in the accepted range. It then stores the day on ScheduleInfoAct as year
 * text plus two-digit month and day text. That date's AlarmTasks are loaded newest first, passed
 * through applySavedOrder and handed to scheduleAdapter. An open memo card is hidden and the
 * neighbouring calendar page is redrawn. Any running speech is stopped and selectedPosition is
 * cleared.
 */
package com.lorsalix.Memorandum.activity;

import android.view.View;
import android.widget.GridView;

import com.lorsalix.Memorandum.R;
import com.lorsalix.Memorandum.app.AppMain;
import com.lorsalix.Memorandum.bean.AlarmTask;
import com.lorsalix.Memorandum.action.UiAction;

import java.text.DecimalFormat;

import org.litepal.crud.DataSupport;

class CalendarItemClickTask extends UiAction {
    final CalendarItemClickListener listener;
    final int position;

    CalendarItemClickTask(CalendarItemClickListener listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void execute() {
        AppMain.getInstance().getStatRecorder().add("UI.Click.ScheduleInfoAct.CalendarItem");
        // Only when the current page is the calendar page is the adapter fetched again, from the
        // GridView whose view id equals basePageItem; otherwise the calendarAdapter stored earlier
        // is used.
        if (this.listener.scheduleInfoAct.basePageItem == this.listener.scheduleInfoAct.calendarPageIndex) {
            GridView gridView = (GridView) this.listener.scheduleInfoAct.calendarPager.findViewById(this.listener.scheduleInfoAct.basePageItem);
            if (gridView != null) {
                this.listener.scheduleInfoAct.calendarAdapter = (CalendarAdapter) gridView.getAdapter();
            }
        }
        int startPosition = this.listener.scheduleInfoAct.calendarAdapter.getFirstDayPosition();
        int endPosition = this.listener.scheduleInfoAct.calendarAdapter.getLastPosition();
        // Accepted positions run from startPosition - 7 to endPosition - 7. With firstDayPosition
        // 10 and lastPosition 40, positions 3 to 33 pass, and a tap on 2 or 34 does nothing.
        if (startPosition <= this.position + 7 && this.position <= endPosition - 7) {
            // The day is the label text before the first dot. It must parse as an integer, or
            // Integer.parseInt throws.
            String scheduleDay = this.listener.scheduleInfoAct.calendarAdapter.getLabel(this.position).split("\\.")[0];
            String scheduleYear = this.listener.scheduleInfoAct.calendarAdapter.getYear();
            String scheduleMonth = this.listener.scheduleInfoAct.calendarAdapter.getMonth();
            this.listener.scheduleInfoAct.yearText = scheduleYear;
            // Month and day are padded to two digits, so month "3" becomes "03"; the date query
            // below builds its key with the same padding.
            this.listener.scheduleInfoAct.monthText = new DecimalFormat("00").format(Integer.parseInt(scheduleMonth));
            this.listener.scheduleInfoAct.dayText = new DecimalFormat("00").format(Integer.parseInt(scheduleDay));
            this.listener.scheduleInfoAct.calendarAdapter.notifyDataSetChanged();
            if (this.listener.scheduleInfoAct.synthesizer.isSpeaking()) {
                this.listener.scheduleInfoAct.synthesizer.stopSpeaking();
                this.listener.scheduleInfoAct.selectedPosition = -1;
            }
            this.listener.scheduleInfoAct.alarmTasks = DataSupport.where("date = ?", scheduleYear + "-" + new DecimalFormat("00").format(Integer.parseInt(scheduleMonth)) + "-" + new DecimalFormat("00").format(Integer.parseInt(scheduleDay))).order("createTime desc").find(AlarmTask.class);
            // applySavedOrder runs after the query and before setTasks, so whatever it changes in
            // alarmTasks reaches the adapter.
            this.listener.scheduleInfoAct.applySavedOrder();
            this.listener.scheduleInfoAct.scheduleAdapter.setTasks(this.listener.scheduleInfoAct.alarmTasks);
            this.listener.scheduleInfoAct.scheduleAdapter.notifyDataSetChanged();
            // An open memo card is hidden so the new day's list shows.
            if (this.listener.scheduleInfoAct.findViewById(R.id.show_memo_cardview_).getVisibility() == View.VISIBLE) {
                this.listener.scheduleInfoAct.findViewById(R.id.show_memo_cardview_).setVisibility(View.GONE);
            }
            GridView neighbourView;
            // When animateFromTop is set, the page whose id is one below basePageItem is picked;
            // otherwise the one above. Its adapter is notified as well, so that page also redraws.
            if (this.listener.scheduleInfoAct.animateFromTop) {
                neighbourView = (GridView) this.listener.scheduleInfoAct.calendarPager.findViewById(this.listener.scheduleInfoAct.basePageItem - 1);
            } else {
                neighbourView = (GridView) this.listener.scheduleInfoAct.calendarPager.findViewById(this.listener.scheduleInfoAct.basePageItem + 1);
            }
            if (neighbourView != null) {
                ((CalendarAdapter) neighbourView.getAdapter()).notifyDataSetChanged();
            }
        }
    }
}
