/*
 * Deletes the swiped task once ScheduleInfoAct runs this UiAction, using the adapter's shared list
 * and the position captured at swipe time. The task leaves the list first. For rc 0, its alarm and
 * shown notification are cancelled, and then its row is deleted from LitePal. The remaining ids
 * are saved as the day's new order, or the day's order record is deleted when nothing is left. The
 * visible calendar page is rebuilt when its reminder dot may have changed, and notifyItemRemoved
 * runs last.
 */
package com.lorsalix.Memorandum.activity;

import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.widget.GridView;
import android.widget.Toast;

import com.lorsalix.Memorandum.R;
import com.lorsalix.Memorandum.action.UiAction;
import com.lorsalix.Memorandum.bean.AlarmTask;
import com.lorsalix.Memorandum.bean.RecordItemSort;
import com.lorsalix.Memorandum.stat.AlarmScheduler;
import com.lorsalix.Memorandum.stat.AppUtils;

import java.util.List;

import org.litepal.crud.DataSupport;

class DeleteAlarmTask extends UiAction {
    final  AlarmTaskAdapter adapter;
    final int position;
    DeleteAlarmTask(AlarmTaskAdapter adapter, int position){
        super();
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void execute() {

        AlarmTask task = adapter.tasks.get(position);
        if (task != null) {
            // Removed before the order is rebuilt, so the saved ids cover only the remaining
            // tasks.
            adapter.tasks.remove(position);
            int id = task.getId();
            if(task.getRc() == 0){
                AlarmScheduler.cancelAlarm(adapter.activity, id);
                // Re-read from the database before the delete below because the notification id
                // comes from the stored row.
                AlarmTask resultTask = DataSupport.find(AlarmTask.class, task.getId());
                if(resultTask!= null){
                    NotificationManager notificationManager = (NotificationManager) adapter.activity.getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.cancel((int)resultTask.getNotification_id());
                }
            }
            // A zero count skips only the toast; the list entry is already gone.
            int deleted = DataSupport.delete(AlarmTask.class, id);
            if(deleted!=0) {
                Toast.makeText(adapter.activity, adapter.activity.getResources().getString(R.string.text_tips_memo_delte_success), Toast.LENGTH_SHORT).show();
            }

            if(adapter.tasks.size()!=0){
                //保存数据项排序的顺序
                List<RecordItemSort> recordItemSorts = DataSupport.select("data").where("data = ?", adapter.activity.yearText + "-" + adapter.activity.monthText + "-" + adapter.activity.dayText).find(RecordItemSort.class);
                // Only an existing order record is updated; when none exists, nothing is created
                // here.
                if(recordItemSorts.size()>0){
                    RecordItemSort recordItemSort = recordItemSorts.get(0);
                    if(recordItemSort!= null){
                        StringBuffer buffer = new StringBuffer();
                        for (int i1 = 0;i1<adapter.tasks.size();i1++){
                            if(i1 == adapter.tasks.size()-1){
                                buffer.append(adapter.tasks.get(i1).getId());
                            }else{
                                buffer.append(adapter.tasks.get(i1).getId()).append(",");
                            }
                        }
                        ContentValues values = new ContentValues();
                        values.put("softItemText",buffer.toString());
                        DataSupport.update(RecordItemSort.class,values,recordItemSort.getId());
                    }
                }
                // Refresh the calendar page only when no pending (not yet expired) alarm remains for the day
                boolean hasPending = false;
                for (int i1 = 0;i1<adapter.tasks.size();i1++){
                    AlarmTask recordTask = adapter.tasks.get(i1);
                    // A task counts as pending when it is rc 0 and its time is now or later, e.g.
                    // one future rc 0 alarm leaves the calendar page untouched.
                    if(recordTask.getTime()>= AppUtils.parseDate(AppUtils.getCurrentDate()).getTime() && recordTask.getRc() == 0){
                        hasPending = true;
                        break;
                    }
                }
                if(!hasPending){
                    // The pager refresh replaces the page whose id is basePageItem. The grid and
                    // its CalendarAdapter are therefore looked up again afterwards and stored on
                    // the activity before it is notified.
                    GridView calendarPageItem = (GridView) adapter.activity.calendarPager.findViewById(adapter.activity.basePageItem);
                    if(calendarPageItem != null){
                        adapter.activity.calendarPagerAdapter.notifyDataSetChanged();
                        adapter.activity.calendarAdapter = (CalendarAdapter) ((GridView) adapter.activity.calendarPager.findViewById(adapter.activity.basePageItem)).getAdapter();
                        adapter.activity.calendarAdapter.notifyDataSetChanged();
                    }
                }
            }else{
                // With the list empty, the page is always refreshed and the day's order records
                // are dropped.
                GridView calendarPageItem = (GridView) adapter.activity.calendarPager.findViewById(adapter.activity.basePageItem);
                if(calendarPageItem != null){
                    adapter.activity.calendarPagerAdapter.notifyDataSetChanged();
                    adapter.activity.calendarAdapter = (CalendarAdapter) ((GridView) adapter.activity.calendarPager.findViewById(adapter.activity.basePageItem)).getAdapter();
                    adapter.activity.calendarAdapter.notifyDataSetChanged();
                }
                //删除该天所有的排序信息
                DataSupport.deleteAll(RecordItemSort.class,"data = ?",adapter.activity.yearText+"-"+adapter.activity.monthText+"-"+adapter.activity.dayText);
            }
            // Sent last, after the list, database and calendar changes.
            adapter.notifyItemRemoved(position);
        }
    }
}
