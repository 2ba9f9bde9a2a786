/*
 * Holds the views of one memo row and changes its background during touch gestures. A selected row
 * turns transparent, and a cleared row gets the page background of the theme named in settings.
 */
package com.lorsalix.Memorandum.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsalix.Memorandum.R;
import com.lorsalix.Memorandum.app.AppMain;
import com.lorsalix.Memorandum.swipe.ItemStateListener;

public class ScheduleViewHolder extends RecyclerView.ViewHolder implements ItemStateListener {
    public final TextView dayText;//日期
    public final TextView timeText;//时间
    public final TextView contentText;//内容
    public final ImageView leftImage;//左侧的重要指示图片
    public final ImageView playButton;//播放按钮
    public final LinearLayout itemLayout;//每个RecycleView item的父布局
    final ScheduleListAdapter adapter;

    public ScheduleViewHolder(ScheduleListAdapter listAdapter, View itemView) {
        super(itemView);
        this.adapter = listAdapter;
        itemLayout = (LinearLayout) itemView.findViewById(R.id.item_main_linear);
        leftImage = (ImageView) itemView.findViewById(R.id.item_left_image);
        dayText = (TextView) itemView.findViewById(R.id.tx_currentday);
        timeText = (TextView) itemView.findViewById(R.id.tx_time);
        contentText = (TextView) itemView.findViewById(R.id.tx_currentcontent);
        playButton = (ImageView) itemView.findViewById(R.id.play_image_btn);
    }

    @Override
    public void onItemSelected() {
        // Called when a drag or swipe picks up this row.
        itemLayout.setBackgroundResource(android.R.color.transparent);
    }

    @Override
    public void onItemClear() {
        // Theme values "1" to "4" map to the four page colours; any other value leaves the
        // transparent background from onItemSelected.
        switch (AppMain.settings.getActivityTheme()) {
            case "1":
                itemLayout.setBackgroundResource(R.color.first_theme_page_background);
                break;
            case "2":
                itemLayout.setBackgroundResource(R.color.second_theme_page_background);
                break;
            case "3":
                itemLayout.setBackgroundResource(R.color.three_theme_page_background);
                break;
            case "4":
                itemLayout.setBackgroundResource(R.color.four_theme_page_background);
                break;
        }
    }
}
