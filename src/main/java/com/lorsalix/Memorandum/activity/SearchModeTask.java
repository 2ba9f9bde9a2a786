/*
 * Switches the search screen into typing mode. It hides the collapsed search bar, shows and
 * focuses the edit box with the activity as editor-action listener and searchWatcher attached,
 * opens the soft keyboard, and swaps the sort button for the cancel text. It also hides the sort
 * hint and, if a memo card is open, closes it back to the list and resets playback state.
 */
package com.lorsalix.Memorandum.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.lorsalix.Memorandum.R;
import com.lorsalix.Memorandum.app.AppMain;
import com.lorsalix.Memorandum.action.UiAction;

class SearchModeTask extends UiAction {

    final SearchModeClickListener parent;

    SearchModeTask(SearchModeClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void execute() {
        AppMain.getInstance().getStatRecorder().add("UI.Click.SearchScheduleInfoAct.Search");
        this.parent.activity.findViewById(R.id.search_layout).setVisibility(View.GONE);
        this.parent.activity.searchEdit = (EditText) this.parent.activity.findViewById(R.id.search_edittext);
        this.parent.activity.searchEdit.setVisibility(View.VISIBLE);
        this.parent.activity.searchEdit.setOnEditorActionListener(this.parent.activity);
        // The activity's one watcher is removed first, so entering search mode again adds none.
        this.parent.activity.searchEdit.removeTextChangedListener(this.parent.activity.searchWatcher);
        this.parent.activity.searchEdit.addTextChangedListener(this.parent.activity.searchWatcher);
        this.parent.activity.searchEdit.requestFocus();
        // This is called after requestFocus so the keyboard is shown for the focused edit box.
        InputMethodManager manager = (InputMethodManager) this.parent.activity.searchEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(this.parent.activity.searchEdit, 0);
        this.parent.activity.findViewById(R.id.typesetting_image_btn).setVisibility(View.GONE);
        this.parent.activity.findViewById(R.id.tv_cancle).setVisibility(View.VISIBLE);
        this.parent.activity.tipsSortType.setVisibility(View.GONE);
        // Only an open memo card triggers the reset below; when the list is already showing,
        // nothing else changes.
        if (this.parent.activity.findViewById(R.id.show_memo_cardview_).getVisibility() == View.VISIBLE) {
            this.parent.activity.findViewById(R.id.show_memo_cardview_).setVisibility(View.GONE);
            this.parent.activity.listView.setVisibility(View.VISIBLE);
            // If reading is in progress it is stopped but selectedPosition is kept; only when
            // nothing is being read is the selection cleared to -1.
            if (this.parent.activity.synthesizer.isSpeaking()) {
                // 停止朗读
                this.parent.activity.synthesizer.stopSpeaking();
            } else if (this.parent.activity.selectedPosition != -1) {
                this.parent.activity.selectedPosition = -1;
            }
            // The play button goes back to its play icon in either case.
            ImageView img = (ImageView) this.parent.activity.findViewById(R.id.imagebtn_play);
            img.setImageResource(R.mipmap.c_play_btn_image);
        }
    }
}
