/*
 * RecyclerView adapter for the searchable memo list. setData keeps a private copy in allTasks and
 * displays the caller's list as visibleTasks. SearchFilter and FilterPublishTask refill
 * visibleTasks, and every count, bind and click reads it. Row taps reach the OnTaskClickListener
 * with the task stored in the row's tag, play buttons get a PlayClickListener each, and swipes
 * post a delete action to the activity.
 */
package com.lorsalix.Memorandum.activity;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import com.lorsalix.Memorandum.R;
import com.lorsalix.Memorandum.bean.AlarmTask;
import com.lorsalix.Memorandum.swipe.ItemTouchListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ScheduleListAdapter extends RecyclerView.Adapter implements View.OnClickListener,
        Filterable, ItemTouchListener {

    private OnTaskClickListener itemClickListener = null;
    /**
     * Copy made by setData, used as the unfiltered list when the search text is empty.
     */
    volatile List<AlarmTask> allTasks;
    /**
     * Rows shown now; it starts null, so setData must run before the adapter is used.
     */
    volatile List<AlarmTask> visibleTasks;
    final SearchScheduleInfoAct activity;

    public ScheduleListAdapter(SearchScheduleInfoAct activity) {
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return visibleTasks.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createItemHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindItem((ScheduleViewHolder) viewHolder, position);
    }

    public void setItemClickListener(OnTaskClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void bindItem(ScheduleViewHolder holder, final int position) {
        AlarmTask task = visibleTasks.get(position);
        // A null task leaves the recycled holder showing its previous content.
        if (task != null) {
            // The date is split on '-' and parts 1 and 2 are shown with the month and day
            // suffixes, so a date with fewer than three parts throws.
            String[] date = task.getDate().split("-");
            holder.dayText.setText(date[1].concat(activity.getResources().getString(R.string.text_month))
                    .concat(date[2].concat(activity.getResources().getString(R.string.text_day))));
            if (task.getRc() == 0) {
                // Alarms (rc 0) show a zero-padded clock: hour 7, minute 5, second 0 becomes
                // 07:05:00.
                String hour = new DecimalFormat("00").format(task.getHour());
                String minute = new DecimalFormat("00").format(task.getMinue());
                String second = new DecimalFormat("00").format(task.getSecond());
                holder.timeText.setVisibility(View.VISIBLE);
                holder.timeText.setText(hour.concat(":").concat(minute).concat(":").concat(second));
            } else if (task.getRc() == 4) {
                holder.timeText.setVisibility(View.INVISIBLE);
            }
            holder.contentText.setText(task.getText());
            if (position == activity.selectedPosition) {
                holder.playButton.setImageResource(R.mipmap.stop_play_image);
            } else {
                holder.playButton.setImageResource(R.mipmap.c_play_image);
            }
            // The listener is replaced on each bind so its captured position matches this row's
            // current index.
            holder.playButton.setOnClickListener(new PlayClickListener(this, position));
            // Icons pair importance with kind: rc 0 takes the alarm variant and other rc values
            // the text variant. An importance string outside the three cases keeps the previous
            // image.
            if (task.getImportance() == null) {
                if (task.getRc() == 0)
                    holder.leftImage.setImageResource(R.mipmap.c_white_alarm_image);
                else
                    holder.leftImage.setImageResource(R.mipmap.c_text_image);
            } else {
                switch (task.getImportance()) {
                    case "VERY_IMPORTAN":
                        if (task.getRc() == 0)
                            holder.leftImage.setImageResource(R.mipmap.c_very_important_alarm);
                        else
                            holder.leftImage.setImageResource(R.mipmap.c_very_important_text);
                        break;
                    case "GENERALL_IPPORTANT":
                        if (task.getRc() == 0)
                            holder.leftImage.setImageResource(R.mipmap.c_generally_important_alarm);
                        else
                            holder.leftImage.setImageResource(R.mipmap.c_generally_important_text);
                        break;
                    case "UNIMPORTANCE":
                        if (task.getRc() == 0)
                            holder.leftImage.setImageResource(R.mipmap.c_unimportance_alarm);
                        else
                            holder.leftImage.setImageResource(R.mipmap.c_unimportance_text);
                        break;
                }
            }
            // This runs after the importance choice so that an alarm whose time is before now
            // shows the expired icon instead.
            if (task.getRc() == 0 && task.getTime() < System.currentTimeMillis()) {
                holder.leftImage.setImageResource(R.mipmap.c_expired_alarm);
            }
            // onClick reads the task back from this tag.
            holder.itemView.setTag(task);
        }
    }

    //设置适配器返回的结果
    public void setData(List<AlarmTask> data) {
        // allTasks is a copy, but visibleTasks is the caller's own list, so filtering clears and
        // refills that list.
        this.allTasks = new ArrayList<>();
        this.allTasks.addAll(data);
        this.visibleTasks = data;
        notifyDataSetChanged();
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        return true;
    }

    //整个页面子项的内容布局父布局
    public ScheduleViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself; the parent still
        // supplies its layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.scheduleinfo_list_item, parent, false);
        view.setOnClickListener(this);
        return new ScheduleViewHolder(this, view);
    }

    public List<AlarmTask> getData() {
        return visibleTasks;
    }

    //删除item
    @Override
    public void onItemSwiped(int position) {
        // The delete action is posted while holding the activity's lock, the same lock the search
        // text watcher holds while starting a filter.
        activity.lock.lock();
        activity.postResult(new SearchDeleteTask(this, position));
        activity.lock.unlock();
    }

    @Override
    public Filter getFilter() {
        return new SearchFilter(this);
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored until setItemClickListener supplies a listener.
        if (itemClickListener != null) {
            itemClickListener.onTaskClick(v, (AlarmTask) v.getTag());
        }
    }
}
