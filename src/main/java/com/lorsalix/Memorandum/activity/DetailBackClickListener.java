/*
 * Back action for the memo detail card, which does nothing while the card is hidden. When the card
 * is showing, it hides the card and shows the list again, stops any speech or clears the selected
 * row, and resets the play button icon. It then rebinds the rows and records a stat.
 */
package com.lorsalix.Memorandum.activity;

import android.view.View;
import android.widget.ImageView;

import com.lorsalix.Memorandum.R;
import com.lorsalix.Memorandum.app.AppMain;

class DetailBackClickListener implements View.OnClickListener {
    final SearchScheduleInfoAct activity;

    DetailBackClickListener(SearchScheduleInfoAct act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        if (activity.findViewById(R.id.show_memo_cardview_).getVisibility() == View.VISIBLE) {
            activity.findViewById(R.id.show_memo_cardview_).setVisibility(View.GONE);
            activity.listView.setVisibility(View.VISIBLE);
            if (activity.synthesizer.isSpeaking()) {
                activity.synthesizer.stopSpeaking();
            } else {
                // The selection goes back to -1 only when nothing was speaking; stopping speech
                // leaves selectedPosition as it was.
                if (activity.selectedPosition != -1) {
                    activity.selectedPosition = -1;
                }
            }
            // The sort tip reappears only when its text lacks the letter "s".
            if (activity.tipsSortType.getText() != null && !activity.tipsSortType.getText().toString().contains("s")) {
                activity.tipsSortType.setVisibility(View.VISIBLE);
            }
            ((ImageView) activity.findViewById(R.id.imagebtn_play)).setImageResource(R.mipmap.c_play_btn_image);
            activity.adapter.notifyDataSetChanged();
            AppMain.getInstance().getStatRecorder().add("UI.Click.SearchScheduleInfoAct.DetailsMemoBack");
        }
    }
}
