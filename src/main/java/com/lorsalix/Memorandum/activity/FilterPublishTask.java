package com.lorsalix.Memorandum.activity;

import android.widget.Filter;

import com.lorsalix.Memorandum.action.UiAction;
import com.lorsalix.Memorandum.bean.AlarmTask;

import java.util.List;

/**
 * Applies the filter results to the list on the handler thread.
 */
class FilterPublishTask extends UiAction {
    final Filter.FilterResults results;
    final CharSequence sequence;
    final SearchFilter filter;

    FilterPublishTask(SearchFilter searchFilter, Filter.FilterResults results, CharSequence chars) {
        this.filter = searchFilter;
        this.results = results;
        this.sequence = chars;
    }

    @Override
    public void execute() {
        filter.adapter.activity.adapter.visibleTasks.clear();
        if (results.values != null)
            filter.adapter.activity.adapter.visibleTasks.addAll((List<AlarmTask>) results.values); // has the filtered values
        // An empty result for a non-empty query shows an empty list; for an empty query, setData
        // reloads everything from allTasks.
        if (results.count > 0) {
            filter.adapter.activity.adapter.notifyDataSetChanged();
        } else {
            if (sequence.length() != 0)
                filter.adapter.notifyDataSetChanged();
            else
                filter.adapter.activity.adapter.setData(filter.adapter.allTasks);
        }
    }
}
