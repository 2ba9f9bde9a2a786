/*
 * Row holder for AlarmTaskAdapter that looks up the views of scheduleinfo_list_item once, for
 * bindTask to fill. Through ItemStateListener, the row background turns transparent when the row
 * is picked up and returns to the theme's page colour when it is released.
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

public class TaskViewHolder extends  RecyclerView.ViewHolder implements ItemStateListener {
    final  AlarmTaskAdapter adapter;
    public final LinearLayout mainLayout;
    public final ImageView importanceIcon;
    public final TextView dateText;
    public final TextView timeText;
    public final TextView contentText;
    public final ImageView playButton;
    public TaskViewHolder(AlarmTaskAdapter adapter,View itemView) {
        super(itemView);
        this.adapter =adapter;
        // Each id must exist in the inflated row layout; a missing one leaves the field null, and
        // bindTask then fails on it.
        mainLayout = (LinearLayout) itemView.findViewById(R.id.item_main_linear);
        importanceIcon = (ImageView) itemView.findViewById(R.id.item_left_image);
        dateText = (TextView) itemView.findViewById(R.id.tx_currentday);
        timeText = (TextView) itemView.findViewById(R.id.tx_time);
        contentText = (TextView) itemView.findViewById(R.id.tx_currentcontent);
        playButton = (ImageView) itemView.findViewById(R.id.play_image_btn);
    }

    @Override
    public void onItemSelected() {
       mainLayout.setBackgroundResource(android.R.color.transparent);
    }

    @Override
    public void onItemClear() {
        // Theme ids "1" to "4" map to page colours; any other value leaves the transparent
        // background set by onItemSelected.
        switch (AppMain.settings.getActivityTheme()) {
            case "1":
                mainLayout.setBackgroundResource(R.color.first_theme_page_background);
                break;
            case "2":
                mainLayout.setBackgroundResource(R.color.second_theme_page_background);
                break;
            case "3":
                mainLayout.setBackgroundResource(R.color.three_theme_page_background);
                break;
            case "4":
                mainLayout.setBackgroundResource(R.color.four_theme_page_background);
                 break;
        }
    }
}
