/*
 * UI action run on resume that acts only while the memo detail card is hidden: it rebinds the list
 * rows and reports resume, then page start, to FlowerCollector. With the card showing, nothing is
 * refreshed or reported.
 */
package com.lorsalix.Memorandum.activity;

import android.view.View;

import com.lorsalix.Memorandum.R;
import com.lorsalix.Memorandum.action.UiAction;
import com.iflytek.sunflower.FlowerCollector;

class ResumePageTask extends UiAction {
    final SearchScheduleInfoAct activity;

    ResumePageTask(SearchScheduleInfoAct act) {
        activity = act;
    }

    @Override
    public void execute() {
        if (activity.findViewById(R.id.show_memo_cardview_).getVisibility() != View.VISIBLE) {
            activity.adapter.notifyDataSetChanged();
            FlowerCollector.onResume(activity);
            FlowerCollector.onPageStart("SearchScheduleInfoAct");
        }
    }
}
