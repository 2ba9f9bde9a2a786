/*
 * Cell cache that CalendarAdapter.getView stores as each cell view's tag, holding the day text,
 * the reminder dot and the original text colours.
 */
package com.lorsalix.Memorandum.activity;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.TextView;

final class CalendarViewHolder {
    TextView textView;
    View tipsView;
    ColorStateList textColors;
    final  CalendarAdapter calendarAdapter;
    CalendarViewHolder(CalendarAdapter calendarAdapter){
        this.calendarAdapter = calendarAdapter;
    }
}
