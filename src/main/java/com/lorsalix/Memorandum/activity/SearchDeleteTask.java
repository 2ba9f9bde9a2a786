/*
 * Deletes the memo at one adapter position when run on the handler thread. The adapter's visible
 * and full lists lose the row. An rc 0 alarm also has its scheduled alarm and notification
 * cancelled. The database row is then deleted. Finally the RecordItemSort row for that date is
 * rewritten from the ids still stored for the day, or removed when none remain. The position is
 * captured at construction, so it must still index visibleTasks when execute runs.
 */
package com.lorsalix.Memorandum.activity;

import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.widget.Toast;

import com.lorsalix.Memorandum.R;
import com.lorsalix.Memorandum.action.UiAction;
import com.lorsalix.Memorandum.bean.AlarmTask;
import com.lorsalix.Memorandum.bean.RecordItemSort;
import com.lorsalix.Memorandum.stat.AlarmScheduler;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * Runs on the UI handler: removes a row, cancels its alarm and notification, deletes the record
 * and rewrites that day's sort order.
 */
class SearchDeleteTask extends UiAction {
    final int position;
    final ScheduleListAdapter adapter;

    SearchDeleteTask(ScheduleListAdapter listAdapter, int position) {
        adapter = listAdapter;
        this.position = position;
    }

    @Override
    public void execute() {
        // The null check covers only a null element at this index, not a position outside the
        // list.
        AlarmTask tmpTask = adapter.visibleTasks.get(position);
        if (tmpTask != null) {
            adapter.visibleTasks.remove(position); //操作当前显示列表
            // Walks backward so that removing index i does not shift entries still to be checked.
            // Every entry with this id is removed.
            for (int i = adapter.allTasks.size() - 1; i >= 0; i--) { // 搜索恢复用的列表也去掉
                if (adapter.allTasks.get(i).getId() == tmpTask.getId()) adapter.allTasks.remove(i);
            }
            // The id is captured before the delete and serves as the alarm key, the lookup key and
            // the delete key.
            int alarmId = tmpTask.getId();
            // Alarm memos also need their scheduled alarm and any posted notification cancelled;
            // the row is read again to get notification_id.
            if (tmpTask.getRc() == 0) {//闹钟
                AlarmScheduler.cancelAlarm(adapter.activity, alarmId);//取消备忘提醒
                // Reads the stored row rather than the in-memory copy to get notification_id. If
                // the row is already gone, no notification is cancelled.
                AlarmTask task = DataSupport.find(AlarmTask.class, tmpTask.getId());
                if (task != null) {
                    NotificationManager manager = (NotificationManager) adapter.activity.
                            getSystemService(Context.NOTIFICATION_SERVICE);
                    // The long id is narrowed to int, keeping only its low 32 bits.
                    manager.cancel((int) task.getNotification_id());
                }
            }
            // delete returns the number of rows removed. Zero only skips the toast, and the sort
            // bookkeeping still runs.
            int result = DataSupport.delete(AlarmTask.class, alarmId);//执行具体的删除操作
            if (result != 0) {
                Toast.makeText(adapter.activity, adapter.activity.getResources()
                                .getString(R.string.text_tips_memo_delte_success),
                        Toast.LENGTH_SHORT).show();
            }
            // This query runs after the delete, so it holds the day's remaining tasks; if none are
            // left, the day's RecordItemSort is removed.
            List<AlarmTask> tmpTasks = DataSupport.where("date = ?", tmpTask.getDate())
                    .find(AlarmTask.class);
            if (tmpTasks.size() <= 0) {
                DataSupport.deleteAll(RecordItemSort.class, "data = ?", tmpTask.getDate());
            }
            List<RecordItemSort> sorts = DataSupport.select("data").where("data = ?",
                    tmpTask.getDate()).find(RecordItemSort.class);
            // After the deleteAll above this query finds nothing for an empty day, so the rewrite
            // happens only when tasks remain.
            if (sorts.size() > 0) {
                // Only the first matching sort row is rewritten.
                RecordItemSort sort = sorts.get(0);
                if (sort != null) {
                    // Rebuilds softItemText from the remaining ids, e.g. ids 3, 7 and 9 give
                    // "3,7,9".
                    StringBuffer sb = new StringBuffer();
                    // The id order follows the date query's result, not the previous softItemText.
                    for (int i = 0; i < tmpTasks.size(); i++) {
                        if (i != tmpTasks.size() - 1)
                            sb.append(tmpTasks.get(i).getId()).append(",");
                        else
                            sb.append(tmpTasks.get(i).getId());
                    }
                    ContentValues values = new ContentValues();
                    values.put("softItemText", sb.toString());
                    DataSupport.update(RecordItemSort.class, values, sort.getId());
                }
            }
            // visibleTasks was already shortened above, so the item count agrees with this
            // removal.
            adapter.notifyItemRemoved(position); //刷新RecycleView及其数据
        }
    }
}
