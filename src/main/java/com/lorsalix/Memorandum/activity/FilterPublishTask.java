/*
 * UI action that applies a finished search: visibleTasks is refilled with the filtered list, and
 * rows rebind if anything matched. With no match, a non-empty query refreshes the filter's
 * adapter. An empty query calls setData with allTasks, which makes that list the visible one and
 * allTasks a fresh copy of it.
 */
package com.lorsalix.Memorandum.activity;

import com.lorsalix.Memorandum.action.UiAction;
import com.lorsalix.Memorandum.bean.AlarmTask;

import java.util.List;

class FilterPublishTask extends UiAction {
    final Object values;
    final int count;
    final CharSequence sequence;
    final SearchFilter filter;

    FilterPublishTask(SearchFilter searchFilter, Object values, int count, CharSequence chars) {
        this.filter = searchFilter;
        this.values = values;
        this.count = count;
        this.sequence = chars;
    }

    @Override
    public void execute() {
        filter.adapter.activity.adapter.visibleTasks.clear();
        if (values != null)
            filter.adapter.activity.adapter.visibleTasks.addAll((List<AlarmTask>) values); // has the filtered values
        if (count > 0) {
            filter.adapter.activity.adapter.notifyDataSetChanged();
        } else {
            if (sequence.length() != 0)
                filter.adapter.notifyDataSetChanged();
            else
                filter.adapter.activity.adapter.setData(filter.adapter.allTasks);
        }
    }
}
