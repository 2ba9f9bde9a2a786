/*
 * Click listener that starts ScheduleInfoAct for a result, carrying nextAlarm under "alarm_clock"
 * and the second page name under "PAGE_TYPE".
 */
package com.lorsalix.Memorandum.activity;

import android.content.Intent;
import android.view.View;

import com.lorsalix.Memorandum.util.CommonUtils;

class OpenScheduleListener implements View.OnClickListener{
    final MainAct activity;
    OpenScheduleListener(MainAct activity)
    {
        this.activity = activity;
    }
    @Override
    public void onClick(View v)
    {
        Intent intent = new Intent(activity, ScheduleInfoAct.class);
        intent.putExtra("alarm_clock",activity.nextAlarm);
        intent.putExtra("PAGE_TYPE", CommonUtils.pageNames[1]);
        // Request code 2 matches the other schedule openers; the voice memo screen uses 1.
        activity.startActivityForResult(intent,2);
    }
}
