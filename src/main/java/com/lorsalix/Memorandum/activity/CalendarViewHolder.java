package com.lorsalix.Memorandum.activity;

import android.view.View;
import android.widget.TextView;

/**
 * Cached views of one calendar cell, stored as the cell's tag.
 */
final class CalendarViewHolder {
    TextView textView;
    View tipsView;
    final  CalendarAdapter calendarAdaper;
    CalendarViewHolder(CalendarAdapter calendarAdapter){
        this.calendarAdaper = calendarAdapter;
    }
}
