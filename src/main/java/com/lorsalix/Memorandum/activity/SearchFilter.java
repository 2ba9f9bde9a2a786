/*
 * Filter behind the search box. Filtering runs off the UI thread, and publishing hands the outcome
 * to the activity as a FilterPublishTask.
 */
package com.lorsalix.Memorandum.activity;

import android.widget.Filter;

import com.lorsalix.Memorandum.bean.AlarmTask;

import java.util.List;

import org.litepal.crud.DataSupport;

class SearchFilter extends Filter {
    final ScheduleListAdapter adapter;

    SearchFilter(ScheduleListAdapter listAdapter) {
        adapter = listAdapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        if (constraint != null && constraint.length() != 0) {
            // A non-empty query searches every stored AlarmTask, not just allTasks, with a SQL
            // LIKE on text, newest createTime first. For example, "milk" becomes "%milk%", and a
            // typed % or _ acts as a wildcard.
            List<AlarmTask> tasks = DataSupport.where("text like ?", "%" + constraint.toString() + "%")
                    .order("createTime desc").find(AlarmTask.class);
            results.values = tasks;
            results.count = tasks.size();
        } else {
            // An empty or null query yields the full unfiltered list.
            results.values = adapter.allTasks;
            results.count = adapter.allTasks.size();
        }
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // Runs on the thread that started the filter, like the UI that reads visibleTasks;
        // performFiltering's worker thread leaves the adapter's lists alone.
        if (results.values == null) {
            // With no values, the visible list is reset to the full one before the action is
            // posted.
            adapter.visibleTasks.clear();
            adapter.visibleTasks.addAll(adapter.allTasks);
        }
        adapter.activity.postResult(new FilterPublishTask(this, results.values, results.count, constraint));
    }
}
