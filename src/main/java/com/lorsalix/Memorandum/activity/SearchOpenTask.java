/*
 * Opens the search box. The collapsed search layout is hidden, and the edit box is shown, wired to
 * the activity for editor actions and to searchWatcher for text changes, focused, and given the
 * soft keyboard. The sort button gives way to the cancel text. Unlike the search-mode task, it
 * leaves the sort hint and any open memo card untouched.
 */
package com.lorsalix.Memorandum.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.lorsalix.Memorandum.R;
import com.lorsalix.Memorandum.action.UiAction;

class SearchOpenTask extends UiAction {

    final SearchScheduleInfoAct activity;

    SearchOpenTask(SearchScheduleInfoAct activity) {
        this.activity = activity;
    }

    @Override
    public void execute() {
        this.activity.findViewById(R.id.search_layout).setVisibility(View.GONE);
        this.activity.searchEdit = (EditText) this.activity.findViewById(R.id.search_edittext);
        this.activity.searchEdit.setVisibility(View.VISIBLE);
        this.activity.searchEdit.setOnEditorActionListener(this.activity);
        // addTextChangedListener adds rather than replaces, so the activity's one watcher is
        // removed first.
        this.activity.searchEdit.removeTextChangedListener(this.activity.searchWatcher);
        this.activity.searchEdit.addTextChangedListener(this.activity.searchWatcher);
        this.activity.searchEdit.requestFocus();
        InputMethodManager manager = (InputMethodManager) this.activity.searchEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 requests the keyboard with no extra show options.
        manager.showSoftInput(this.activity.searchEdit, 0);
        this.activity.findViewById(R.id.typesetting_image_btn).setVisibility(View.GONE);
        this.activity.findViewById(R.id.tv_cancle).setVisibility(View.VISIBLE);
    }
}
