/*
 * Feeds a RecyclerView with one day's AlarmTask rows and shares that list object with
 * ScheduleInfoAct and DeleteAlarmTask. bindTask fills each TaskViewHolder with the date, time,
 * text and play button, and picks an icon from importance and rc. It then stores the task as the
 * row's tag so onClick can pass it to the OnTaskClickListener. A drag reaches onItemMove, which
 * swaps two entries and saves the whole id order in a RecordItemSort row keyed by the activity's
 * year-month-day text. A swipe reaches onItemSwiped, which only passes a DeleteAlarmTask to the
 * activity; removing and saving happen when that action runs.
 */
package com.lorsalix.Memorandum.activity;

import android.content.ContentValues;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorsalix.Memorandum.R;
import com.lorsalix.Memorandum.bean.AlarmTask;
import com.lorsalix.Memorandum.bean.RecordItemSort;
import com.lorsalix.Memorandum.stat.AppUtils;
import com.lorsalix.Memorandum.swipe.ItemTouchListener;

import java.text.DecimalFormat;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.litepal.crud.DataSupport;

public class AlarmTaskAdapter extends RecyclerView.Adapter<TaskViewHolder> implements  View.OnClickListener, ItemTouchListener {

    /**
     * Stays null until setListener is called; until then onClick does nothing.
     */
    private OnTaskClickListener listener = null;
    /**
     * Package-visible because DeleteAlarmTask removes entries from it directly. The constructor
     * stores the caller's list without copying it, so swaps and removals here change that same
     * list.
     */
    List<AlarmTask> tasks;
    final ScheduleInfoAct activity;
    /**
     * Held around the swap-and-save in onItemMove and around the hand-off in onItemSwiped, so the
     * two do not interleave on the list.
     */
    private Lock lock = new ReentrantLock();

    public AlarmTaskAdapter(ScheduleInfoAct activity, List tasks) {
        super();
        this.activity = activity;
        this.tasks = tasks;
    }

    @Override
    public int getItemCount() {
        return tasks.size();
    }

    @Override
    public TaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createTaskViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(TaskViewHolder holder, int position) {
        bindTask(holder, position);
    }

    public void setListener(OnTaskClickListener l) {
        listener = l;
    }

    public void bindTask(TaskViewHolder holder, int position) {
        // The date is split on "-", and parts 1 and 2 are shown with the month and day suffix
        // strings; a date with fewer than three parts throws.
        AlarmTask task = tasks.get(position);
        if(task!= null){
             String date = task.getDate();
            String[] split = date.split("-");
            holder.dateText.setText(split[1].concat(activity.getResources().getString(R.string.text_month)).concat(split[2].concat(activity.getResources().getString(R.string.text_day))));

            // rc 0 shows the time zero-padded, e.g. hour 7, minute 5 and second 0 give "07:05:00".
            // rc 4 hides the time, and any other rc keeps whatever visibility the recycled view
            // last had.
            if(task.getRc() == 0){
                String hour = new DecimalFormat("00").format(task.getHour());
                String minute = new DecimalFormat("00").format(task.getMinue());
                String second = new DecimalFormat("00").format(task.getSecond());
                holder.timeText.setVisibility(View.VISIBLE);
                holder.timeText.setText(hour.concat(":").concat(minute).concat(":").concat(second));
            }else if(task.getRc() == 4){
                holder.timeText.setVisibility(View.INVISIBLE);
            }

                holder.contentText.setText(task.getText());
                // Only the row at the activity's selectedPosition shows the stop image;
                // MemoPlayClickListener sets and clears that position.
                if(position == activity.selectedPosition){
                    holder.playButton.setImageResource(R.mipmap.stop_play_image);
                }else{
                    holder.playButton.setImageResource(R.mipmap.c_play_image);
                }
                holder.playButton.setOnClickListener(new MemoPlayClickListener(this, position, task));
                // With no importance set, rc 0 gets the plain alarm icon and every other rc gets
                // the text icon.
                if (task.getImportance() == null) {
                    if(task.getRc()==0){
                        holder.importanceIcon.setImageResource(R.mipmap.c_white_alarm_image);
                    }else{
                        holder.importanceIcon.setImageResource(R.mipmap.c_text_image);
                    }
                } else {
                    String importance = task.getImportance();
                    // Only these three exact strings match; any other value leaves the icon the
                    // holder showed before.
                    switch (importance) {
                        case "VERY_IMPORTAN": {
                            if(task.getRc()==0) {
                                holder.importanceIcon.setImageResource(R.mipmap.c_very_important_alarm);
                            }else{
                                holder.importanceIcon.setImageResource(R.mipmap.c_very_important_text);
                            }
                            break;
                        }
                        case "GENERALL_IPPORTANT": {
                            if(task.getRc()==0) {
                                holder.importanceIcon.setImageResource(R.mipmap.c_generally_important_alarm);
                            }else{
                                holder.importanceIcon.setImageResource(R.mipmap.c_generally_important_text);
                            }
                            break;
                        }
                        case "UNIMPORTANCE": {
                            if(task.getRc()==0) {
                                holder.importanceIcon.setImageResource(R.mipmap.c_unimportance_alarm);
                            }else{
                                holder.importanceIcon.setImageResource(R.mipmap.c_unimportance_text);
                            }
                            break;
                        }
                    }
                }
            // Runs after the importance icon is chosen, so an rc 0 task whose time is before now
            // always ends with the expired icon.
            if(task.getRc() == 0 && task.getTime()<AppUtils.parseDate(AppUtils.getCurrentDate()).getTime()){
                //设置过期
                holder.importanceIcon.setImageResource(R.mipmap.c_expired_alarm);
            }
            // onClick reads this back through v.getTag().
            holder.itemView.setTag(task);
        }

    }
    public void setTasks(List<AlarmTask> tasks){this.tasks = tasks;}

    /**
     * Swaps the two entries, then rewrites the day's saved order as ids joined by commas, e.g. ids
     * 5, 9, 3 give "5,9,3". An existing RecordItemSort row is updated by its id; otherwise a new
     * one is saved. The adapter is told of the move only after the save, and the method always
     * returns true.
     */
    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        lock.lock();

        Collections.swap(tasks, fromPosition, toPosition);
        // The key is yearText-monthText-dayText from the activity, the same string DeleteAlarmTask
        // uses to find or drop this record.
        List<RecordItemSort> recordItemSorts = DataSupport.select("data").where("data = ?", activity.yearText + "-" + activity.monthText + "-" + activity.dayText).find(RecordItemSort.class);
        if(recordItemSorts.size()>0){
            RecordItemSort recordItemSort = recordItemSorts.get(0);
            if(recordItemSort!= null){
                StringBuffer buffer = new StringBuffer();
                for (int i = 0;i<tasks.size();i++){
                    if(i == tasks.size()-1){
                        buffer.append(tasks.get(i).getId());
                    }else{
                        buffer.append(tasks.get(i).getId()).append(",");
                    }
                }
                ContentValues values = new ContentValues();
                values.put("softItemText",buffer.toString());
                DataSupport.updateAll(RecordItemSort.class,values,"id = ?",String.valueOf(recordItemSort.getId()));
            }
        }else {
            RecordItemSort recordItemSort = new RecordItemSort();
            recordItemSort.setData(activity.yearText + "-" + activity.monthText + "-" + activity.dayText);
            StringBuffer buffer = new StringBuffer();
            for(int i = 0;i<tasks.size();i++){
                if(i == tasks.size()-1){
                    buffer.append(tasks.get(i).getId());
                }else{
                    buffer.append(tasks.get(i).getId()).append(",");
                }

            }
            recordItemSort.setSoftItemText(buffer.toString());
            recordItemSort.save();
        }
        notifyItemMoved(fromPosition, toPosition);
        lock.unlock();
        return true;
    }

    public TaskViewHolder createTaskViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.scheduleinfo_list_item, parent, false);
        // Every row view shares this adapter as its click listener.
        v.setOnClickListener(this);
        return new TaskViewHolder(this,v);
    }

    public List<AlarmTask> getTasks() {
        return tasks;
    }

    /**
     * Deletion is deferred: the activity receives a DeleteAlarmTask for this position, and the
     * lock covers only that hand-off.
     */
    @Override
    public void onItemSwiped(int position) {
        lock.lock();
        activity.sendScheduleEvent(new DeleteAlarmTask(this, position));
        lock.unlock();
    }

    @Override
    public void onClick(View v) {
        if(listener != null){
           listener.onTaskClick(v, (AlarmTask) v.getTag());
        }
    }
}
