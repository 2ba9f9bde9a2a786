/*
 * Reacts to each edit of the search text. If the memo detail card is open, it closes it the way
 * the detail back button does. It then clears the activity's enabled flag and starts filtering the
 * list with the new text.
 */
package com.lorsalix.Memorandum.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import com.lorsalix.Memorandum.R;

class SearchTextWatcher implements TextWatcher {
    final SearchScheduleInfoAct activity;

    SearchTextWatcher(SearchScheduleInfoAct act) {
        activity = act;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (activity.findViewById(R.id.show_memo_cardview_).getVisibility() == View.VISIBLE) {
            activity.findViewById(R.id.show_memo_cardview_).setVisibility(View.GONE);
            activity.listView.setVisibility(View.VISIBLE);
            if (activity.synthesizer.isSpeaking()) {
                activity.synthesizer.stopSpeaking();
            } else {
                // The selection is cleared only when no speech was playing.
                if (activity.selectedPosition != -1) {
                    activity.selectedPosition = -1;
                }
            }
            if (activity.tipsSortType.getText() != null && !activity.tipsSortType.getText().toString().contains("s")) {
                activity.tipsSortType.setVisibility(View.VISIBLE);
            }
            ((ImageView) activity.findViewById(R.id.imagebtn_play)).setImageResource(R.mipmap.c_play_btn_image);
            activity.adapter.notifyDataSetChanged();
        }
        activity.enabled = false;
        // Filter.filter returns before filtering runs, so the lock covers only queuing the
        // request, not the search or the later publish.
        activity.lock.lock();
        activity.adapter.getFilter().filter(s);
        activity.lock.unlock();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
