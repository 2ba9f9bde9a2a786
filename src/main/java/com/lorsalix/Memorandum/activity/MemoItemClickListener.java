/*
 * Opens a tapped memo in the detail card. Any running speech is stopped first and selectedPosition
 * is cleared. The rest happens only while the card is hidden: the task becomes selectedAlarm, and
 * the title is built from its date and, for rc 0, its time. The content text is filled in, the
 * list is swapped for the card and the icons are updated for the task's rc and importance.
 */
package com.lorsalix.Memorandum.activity;

import android.support.v7.widget.CardView;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.lorsalix.Memorandum.R;
import com.lorsalix.Memorandum.app.AppMain;
import com.lorsalix.Memorandum.bean.AlarmTask;

import java.text.DecimalFormat;

class MemoItemClickListener implements OnTaskClickListener {
    final ScheduleInfoAct scheduleInfoAct;

    MemoItemClickListener(ScheduleInfoAct scheduleInfoAct) {
        this.scheduleInfoAct = scheduleInfoAct;
    }

    @Override
    public void onTaskClick(View v, AlarmTask task) {
        if (scheduleInfoAct.synthesizer.isSpeaking()) {
            scheduleInfoAct.synthesizer.stopSpeaking();
            scheduleInfoAct.selectedPosition = -1;
        }
        CardView cardView = (CardView) scheduleInfoAct.findViewById(R.id.show_memo_cardview_);
        if (cardView.getVisibility() == View.GONE) {
            scheduleInfoAct.selectedAlarm = task;
            TextView tv_title = (TextView) scheduleInfoAct.findViewById(R.id.tv_title_time);

            String dateTitleDetailed = task.getDate();
            // The date is split on "-" and parts 1 and 2 are used as month and day, so it needs at
            // least three parts.
            String[] arrayString = dateTitleDetailed.split("-");
            if (task.getRc() == 0) {
                // For rc 0 the title also gets a two-digit time. Month "03", day "05", hour 9,
                // minute 5 and second 0 give "03" + month label + "05" + day label + four spaces +
                // "09:05:00".
                String hour = new DecimalFormat("00").format(task.getHour());
                String minute = new DecimalFormat("00").format(task.getMinue());
                String second = new DecimalFormat("00").format(task.getSecond());
                tv_title.setText(arrayString[1].concat(
                        scheduleInfoAct.getResources().getString(R.string.text_month).concat(
                                arrayString[2].concat(scheduleInfoAct.getResources().getString(R.string.text_day).concat("    ").concat(
                                        hour).concat(":").concat(minute).concat(":").concat(second)))));
            } else {
                tv_title.setText(arrayString[1].concat(
                        scheduleInfoAct.getResources().getString(R.string.text_month).concat(
                                arrayString[2].concat(scheduleInfoAct.getResources().getString(R.string.text_day)))));
            }

            TextView showText = (TextView) scheduleInfoAct.findViewById(R.id.tv_content);
            // Three ideographic spaces indent the first line of the memo text.
            showText.setText("\u3000\u3000\u3000" + scheduleInfoAct.selectedAlarm.getText());
            showText.setMovementMethod(ScrollingMovementMethod.getInstance());

            cardView.setVisibility(View.VISIBLE);
            scheduleInfoAct.scheduleList.setVisibility(View.GONE);
            scheduleInfoAct.updateMemoIcons(scheduleInfoAct.selectedAlarm.getRc(), scheduleInfoAct.selectedAlarm.getImportance());
            AppMain.getInstance().getStatRecorder().add("UI.Click.ScheduleInfoAct.MemoItem");
        }
    }
}
