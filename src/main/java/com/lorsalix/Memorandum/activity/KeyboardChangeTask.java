/*
 * Reacts to the soft keyboard showing or hiding on the search screen. When the activity is enabled
 * and the keyboard hides while the search box is empty, it restores the collapsed search bar: the
 * search layout comes back, the edit box loses focus and is hidden, the sort button returns and
 * the cancel text is hidden. Showing the keyboard changes nothing.
 */
package com.lorsalix.Memorandum.activity;

import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.lorsalix.Memorandum.R;
import com.lorsalix.Memorandum.action.UiAction;

class KeyboardChangeTask extends UiAction {

    final SearchScheduleInfoAct activity;
    final boolean isShow;
    final int keyboardHeight;

    KeyboardChangeTask(SearchScheduleInfoAct activity, boolean isShow, int keyboardHeight) {
        this.activity = activity;
        this.isShow = isShow;
        this.keyboardHeight = keyboardHeight;
    }

    @Override
    public void execute() {
        Log.d("SearchScheduleInfoAct", "onKeyboardChange() called with: isShow = [" + this.isShow + "], keyboardHeight = [" + this.keyboardHeight + "]");
        // The edit box is fetched on each run so the text check below reads the current view.
        this.activity.searchEdit = (EditText) this.activity.findViewById(R.id.search_edittext);
        if (this.activity.enabled) {
            if (!this.isShow) {// 隐藏键盘的时候，若输入框为空，则将其重新隐藏
                if (this.activity.searchEdit.getText() != null && this.activity.searchEdit.getText().toString().equals("")) {
                    this.activity.findViewById(R.id.search_layout).setVisibility(View.VISIBLE);
                    this.activity.searchEdit = (EditText) this.activity.findViewById(R.id.search_edittext);
                    this.activity.searchEdit.clearFocus();
                    this.activity.searchEdit.setVisibility(View.GONE);
                    this.activity.findViewById(R.id.typesetting_image_btn).setVisibility(View.VISIBLE);
                    this.activity.findViewById(R.id.tv_cancle).setVisibility(View.GONE);
                }
            }
        }
    }
}
