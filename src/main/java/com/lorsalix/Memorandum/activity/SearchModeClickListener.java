/*
 * On each click, builds a SearchModeTask from this listener and hands it to postResult. The switch
 * to search mode therefore runs as a later step, not within the click.
 */
package com.lorsalix.Memorandum.activity;

import android.view.View;

/**
 * Enters search mode by posting SearchModeTask to the activity rather than running it inline.
 */
class SearchModeClickListener implements View.OnClickListener {

    final SearchScheduleInfoAct activity;

    SearchModeClickListener(SearchScheduleInfoAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // 进入搜索页面
        this.activity.postResult(new SearchModeTask(this));
    }
}
