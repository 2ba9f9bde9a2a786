/*
 * UI action UpdateCheckThread posts when the update query succeeds; running it makes the red
 * update marker on the settings screen visible.
 */
package com.lorsalix.Memorandum.activity;

import android.view.View;

import com.lorsalix.Memorandum.R;
import com.lorsalix.Memorandum.action.UiAction;

class ShowUpdateBadgeTask extends UiAction {
    final UpdateCheckThread owner;

    ShowUpdateBadgeTask(UpdateCheckThread owner) {
        this.owner = owner;
    }

    @Override
    public void execute() {
        owner.activity.findViewById(R.id.view_update_red).setVisibility(View.VISIBLE);
    }
}
