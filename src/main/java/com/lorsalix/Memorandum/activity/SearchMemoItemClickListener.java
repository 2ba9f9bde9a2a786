/*
 * Tap handler for result items in SearchScheduleInfoAct. It first stops any running speech, even
 * when the card is already open. It then builds the card title from the task's date, plus the time
 * for rc 0, and the body from its text. Finally it shows the card, hides the list, sort hint and
 * keyboard, resets the search header and refreshes the icons for the task's rc and importance.
 */
package com.lorsalix.Memorandum.activity;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.lorsalix.Memorandum.R;
import com.lorsalix.Memorandum.app.AppMain;
import com.lorsalix.Memorandum.bean.AlarmTask;

import java.text.DecimalFormat;

/**
 * Opens the detail card for a tapped memo and leaves search mode; the tap does nothing while the
 * card is not GONE.
 */
class SearchMemoItemClickListener implements OnTaskClickListener {

    final SearchScheduleInfoAct activity;

    SearchMemoItemClickListener(SearchScheduleInfoAct activity) {
        this.activity = activity;
    }

    @Override
    public void onTaskClick(View v, AlarmTask alarmTask) {
        // 切换到备忘页面
        if (this.activity.synthesizer.isSpeaking()) {
            // 停止朗读
            this.activity.synthesizer.stopSpeaking();
            // The reset to -1 happens only when speech was actually playing.
            this.activity.selectedPosition = -1;
        }
        CardView cv = (CardView) this.activity.findViewById(R.id.show_memo_cardview_);
        if (cv.getVisibility() == View.GONE) {
            // Set before the views are filled, so the body and icon calls below read the tapped
            // task.
            this.activity.currentTask = alarmTask;
            TextView tv_title = (TextView) this.activity.findViewById(R.id.tv_title_time);
            String date = alarmTask.getDate();
            // The date must split on "-" into at least three parts; [1] is used as the month and
            // [2] as the day.
            String[] dateTemp = date.split("-");
            // With rc 0 the title also carries the time, zero-padded: hour 9, minute 5, second 0
            // gives "09:05:00" after four spaces.
            if (alarmTask.getRc() == 0) {
                // DecimalFormat("00") pads to at least two digits, so 7 becomes 07 and 123 stays
                // 123.
                String hour = new DecimalFormat("00").format(alarmTask.getHour());
                String minute = new DecimalFormat("00").format(alarmTask.getMinue());
                String second = new DecimalFormat("00").format(alarmTask.getSecond());
                // Order: part [1], the month label, part [2], the day label, four spaces, then
                // hh:mm:ss. The date parts are used as stored, so their padding is whatever the
                // date string holds.
                String alertDate = dateTemp[1].concat(this.activity.getResources().getString(R.string.text_month).concat(dateTemp[2]).concat(this.activity.getResources().getString(R.string.text_day).concat("    ").concat(hour).concat(":").concat(minute).concat(":").concat(second)));
                tv_title.setText(alertDate);
            } else {
                // Other rc values show only the month and day.
                tv_title.setText(dateTemp[1].concat(this.activity.getResources().getString(R.string.text_month).concat(dateTemp[2]).concat(this.activity.getResources().getString(R.string.text_day))));
            }
            TextView tv_content = (TextView) this.activity.findViewById(R.id.tv_content);
            // The leading full-width spaces indent the first line of the content.
            tv_content.setText("　　　" + this.activity.currentTask.getText());
            // Lets long content scroll inside the TextView.
            tv_content.setMovementMethod(ScrollingMovementMethod.getInstance());
            cv.setVisibility(View.VISIBLE);

            // The list and the sort hint are hidden while the card shows.
            this.activity.listView.setVisibility(View.GONE);
            this.activity.tipsSortType.setVisibility(View.GONE);
            // isActive() without a view reports whether any view is using the input method. The
            // hide request uses the decor view's window token.
            InputMethodManager imm = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(this.activity.getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }

            // Restores the plain header: search bar back, edit box unfocused and hidden, sort
            // button in place of the cancel text.
            this.activity.findViewById(R.id.search_layout).setVisibility(View.VISIBLE);
            // Looked up from the layout again and stored back into the activity's field.
            this.activity.searchEdit = (EditText) this.activity.findViewById(R.id.search_edittext);
            this.activity.searchEdit.clearFocus();
            this.activity.searchEdit.setVisibility(View.GONE);
            this.activity.findViewById(R.id.typesetting_image_btn).setVisibility(View.VISIBLE);
            this.activity.findViewById(R.id.tv_cancle).setVisibility(View.GONE);

            // The icons follow the task's rc and importance.
            this.activity.updateMemoIcons(this.activity.currentTask.getRc(), this.activity.currentTask.getImportance());
            // The stat event is recorded only when the card was actually opened.
            AppMain.getInstance().getStatRecorder().add("UI.Click.SearchScheduleInfoAct.MemoItem");
        }
    }
}
