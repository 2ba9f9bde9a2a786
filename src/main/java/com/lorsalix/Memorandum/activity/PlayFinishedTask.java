/*
 * Runs after speech playback finishes cleanly. It restores the play button icon and, when the memo
 * card is not showing, clears the list selection so the schedule list redraws without a
 * highlighted row.
 */
package com.lorsalix.Memorandum.activity;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;

import com.lorsalix.Memorandum.R;
import com.lorsalix.Memorandum.action.UiAction;

class PlayFinishedTask extends UiAction
{
    final SpeechSynthesisListener listener;

    PlayFinishedTask(SpeechSynthesisListener listener){this.listener = listener;}

    @Override
    public void execute() {
        // The play icon is restored only while cardPlaying is set, and clearing the flag makes this
        // happen once.
        if (listener.act.cardPlaying) {
            // If the button is not found, the icon change is skipped, but cardPlaying is still
            // cleared below.
            ImageView playImage = (ImageView) listener.act.findViewById(R.id.imagebtn_play);
            if (playImage != null)
                playImage.setImageResource(R.mipmap.c_play_btn_image);

            listener.act.cardPlaying = false;
        }

        CardView memoCardView = (CardView) listener.act.findViewById(R.id.show_memo_cardview_);
        // If the memo card is absent or hidden, selectedPosition is reset to -1 and the adapter is
        // told to redraw. While the card is visible, the selection is kept.
        if (memoCardView == null || memoCardView.getVisibility() != View.VISIBLE) {
            listener.act.selectedPosition = -1;
            if (listener.act.scheduleAdapter != null) {
                listener.act.scheduleAdapter.notifyDataSetChanged();
            }
        }
    }
}
