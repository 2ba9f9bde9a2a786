/*
 * Bound to the first row of the sort popup, it halts any reading, releases the activity's
 * synthesizer and finishes the activity, reaching it through the popup listener that created it.
 */
package com.lorsalix.Memorandum.activity;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

    final SortPopupClickListener parent;

    CloseClickListener(SortPopupClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        if (this.parent.activity.synthesizer.isSpeaking()) {
            // 停止朗读
            this.parent.activity.synthesizer.stopSpeaking();
        }
        this.parent.activity.synthesizer.destroy();
        this.parent.activity.finish();
    }
}
