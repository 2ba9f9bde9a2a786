/*
 * Runs when reading finishes. If card playback was marked active, it resets the play button icon
 * when the button is present and clears cardPlaying. Then, unless the memo card is visible, it
 * clears selectedPosition to -1 and refreshes the adapter so the list icon changes back.
 */
package com.lorsalix.Memorandum.activity;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;

import com.lorsalix.Memorandum.R;
import com.lorsalix.Memorandum.action.UiAction;

class SpeechCompletedTask extends UiAction {

    final SearchSpeechSynthesisListener speechListener;

    SpeechCompletedTask(SearchSpeechSynthesisListener speechListener) {
        this.speechListener = speechListener;
    }

    @Override
    public void execute() {
        if (this.speechListener.activity.cardPlaying) {
            ImageView img;
            img = (ImageView) this.speechListener.activity.findViewById(R.id.imagebtn_play);
            if (img != null) {
                img.setImageResource(R.mipmap.c_play_btn_image);
            }
            this.speechListener.activity.cardPlaying = false;
        }
        // 更改listView的图标
        CardView cardView = (CardView) this.speechListener.activity.findViewById(R.id.show_memo_cardview_);
        // A missing card view counts the same as a hidden one, so the list selection is reset in
        // both cases.
        if (cardView == null || cardView.getVisibility() != View.VISIBLE) {
            this.speechListener.activity.selectedPosition = -1;
            if (this.speechListener.activity.adapter != null) {
                this.speechListener.activity.adapter.notifyDataSetChanged();
            }
        }
    }
}
