/*
 * Builds one month of a 42-cell calendar grid and styles each cell. The long constructor shifts a
 * base year and month by offset months. setYearMonth then gets the leap year flag, month length,
 * first weekday and previous month length from CalendarHelper, and fillDays writes the cell labels
 * and finds today's cell. getView colours cells by the active theme, separating the day that
 * matches the activity's selected date, today, the other days of the month, and the neighbouring
 * months' days that pad the grid. For in-month cells it also queries AlarmTask rows for that date
 * through LitePal to decide whether to show a reminder dot and in which style.
 */
package com.lorsalix.Memorandum.activity;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorsalix.Memorandum.R;
import com.lorsalix.Memorandum.app.AppMain;
import com.lorsalix.Memorandum.bean.AlarmTask;
import com.lorsalix.Memorandum.stat.AppUtils;
import com.lorsalix.Memorandum.calendar.CalendarHelper;
import com.lorsalix.Memorandum.calendar.LunarCalendar;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.litepal.crud.DataSupport;

public class CalendarAdapter extends BaseAdapter {
	private boolean yearValue =false;
	private int daysInMonth =0;
	private int firstWeekday = 0;
	private int prevMonthDays = 0;
	/**
	 * setYearMonth sets 42 in both branches, so the grid always has six rows of seven.
	 */
	private int itemCount = 42;
	/**
	 * Stays -1 until fillDays finds today's cell in the shown month.
	 */
	private int todayIndex = -1;
	private CalendarHelper calendar;
	private LunarCalendar lunar;
	private String[] dayLabels = new String[42];
	private Context context;
	private String holiday;
	private String extraInfo;
	private int offset;
	private String year;
	private String month;
	private String lunarText;

	private String selectedYear;
	private String selectedMonth;
	private String selectedDay;
	/**
	 * The unpadded pattern lets the today parts compare directly with String.valueOf of the int
	 * year, month and day in fillDays.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-M-d");

	/**
	 * Captured once per adapter, so a page kept past midnight keeps the old today.
	 */
	private String today = dateFormat.format(new Date());
	private String todayYear = today.split("-")[0];
	private String todayMonth = today.split("-")[1];
	private String todayDay = today.split("-")[2];

	final ScheduleInfoAct scheduleInfo;
	private String dayText;

	public CalendarAdapter(ScheduleInfoAct activity){
		super();
		this.scheduleInfo = activity;
	}

	/**
	 * Folds month plus offset into a year and a month from 1 to 12. Month 11 with offset 13 gives
	 * 24, a multiple of 12, so the result is year+1 and month 12. Month 3 with offset -5 gives -2,
	 * so the result is year-1 and -2%12+12 = 10. A sum of 0 gives year-1 and month 12.
	 */
	public CalendarAdapter(ScheduleInfoAct activity, Context context, Resources rs,
						   int offset, int calendarMode, int year, int month,
						   int day) {
		this(activity);
		this.context = context;
		calendar = new CalendarHelper();
		lunar = new LunarCalendar();
		this.offset = offset;
		int stepYear = year+calendarMode;
		int stepMonth = month+offset;
		if(stepMonth>0){
			if(stepMonth%12 == 0){
				stepYear = year+stepMonth/12-1;
				stepMonth = 12;
			}else{
				stepYear = year+stepMonth/12;
				stepMonth = stepMonth%12;
			}
		}else{
			stepYear = year-1+stepMonth/12;
			stepMonth = stepMonth%12+12;
		}

		selectedYear = String.valueOf(stepYear);
		selectedMonth = String.valueOf(stepMonth);
		selectedDay = String.valueOf(day);

		setYearMonth(Integer.parseInt(selectedYear),Integer.parseInt(selectedMonth));
	}

	/**
	 * Fills dayLabels for the given month of year and records todayIndex. Example: firstWeekday 3
	 * and prevMonthDays 30 give leading cells 28, 29, 30.
	 */
	private void fillDays(int month, int year) {
		int days = 1;
		int i = 0;
		for (; i < dayLabels.length; i++) {
			if (i < firstWeekday) {
				int temp = prevMonthDays - firstWeekday + 1;
				dayLabels[i] = (temp + i) +".";
			}else if(i < daysInMonth+firstWeekday){
				String day = String.valueOf(i - firstWeekday + 1);
				dayLabels[i] = (i - firstWeekday + 1) +".";

				// Matches only when year, month and day all equal today's, so todayIndex stays -1
				// for other months.
				if(todayYear.equals(String.valueOf(year))&&todayMonth.equals(String.valueOf(month))&&todayDay.equals(day)){
					todayIndex = i;
				}

				// Year, month and the lunar fields are written again on every in-month cell with
				// the same arguments. holiday reads lunar.holidayIndex after getLunarText and
				// stores 0 as an empty string.
				setYear(String.valueOf(year));
				setMonth(String.valueOf(month));
				setLunarText(lunar.getLunarText(year));
				setHoliday(lunar.holidayIndex == 0?"": String.valueOf(lunar.holidayIndex));
				setExtraInfo(lunar.getExtraInfo(year));
			}else{
				// Trailing cells number the next month from 1, e.g. a 30-day month starting at
				// cell 3 leaves cells 33 to 41 as 1 to 9.
				dayLabels[i] = (days) +".";
				days++;
			}
		}
	}

	/**
	 * Adds 7 to firstWeekday, e.g. 3 gives 10.
	 */
	public int getFirstDayPosition(){
		return firstWeekday+7;
	}
	public String getLabel(int index){
		return dayLabels[index];
	}

	public void setYearMonth(int year, int month){
		// The leap flag must be set first because both month-length lookups take it. The previous
		// month is looked up as month - 1 with the same year's flag.
		yearValue = calendar.isLeapYear(year);
		daysInMonth = calendar.getDaysInMonth(yearValue, month);
		firstWeekday = calendar.getFirstWeekday(year, month);
		prevMonthDays = calendar.getDaysInMonth(yearValue, month - 1);
		if ((daysInMonth + (firstWeekday == 7 ? 0 : firstWeekday)) <= 35){
			itemCount = 42;
		}else{
			itemCount = 42;
		}
		// fillDays runs last because it reads all four values set above.
		fillDays(month, year);
	}
	public void setYear(String year) {
		this.year = year;
	}
	/**
	 * Returns firstWeekday plus daysInMonth plus 6, e.g. 3 and 31 give 40.
	 */
	public int getLastPosition() {

		return firstWeekday+daysInMonth+6;
	}
	public void setMonth(String month) {
		this.month = month;
	}
	public String getYear() {
		return year;
	}
	public void setLunarText(String lunar) {
		this.lunarText = lunar;
	}
	public String getMonth() {
		return month;
	}
	public void setHoliday(String value){ 
		this.holiday = value; 
	}  
	public void setExtraInfo(String extraInfo){ 
		this.extraInfo = extraInfo;
	}
	public int getCount() {
		return itemCount;
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}
	public View getView(int position, View convertView, ViewGroup parent) {
		 CalendarViewHolder holder;

        if (convertView == null) {
            holder = new CalendarViewHolder(this);
            convertView = LayoutInflater.from(context).inflate(R.layout.calendar_item, null);
            holder.textView = (TextView) convertView.findViewById(R.id.tvtext);
			holder.tipsView = convertView.findViewById(R.id.schedule_tips);
			// The inflated colours are kept so each rebind can restore them before applying
			// highlights.
			holder.textColors = holder.textView.getTextColors();
            convertView.setTag(holder);
        } else {
            holder = (CalendarViewHolder) convertView.getTag();
        }

		// Labels end in "." as written by fillDays, so the part before it is the day number.
		dayText = dayLabels[position].split("\\.")[0];
		holder.textView.setText(dayText);
		// A recycled cell comes back as inflated: theme text colour, no background, no dot.
		holder.textView.setTextColor(holder.textColors);
		holder.textView.setBackgroundResource(0);
		holder.tipsView.setVisibility(View.INVISIBLE);
		// 判断是否当前月
			if(position < daysInMonth+firstWeekday && position>=firstWeekday){
				// The selected day matches when the activity's yearText equals selectedYear and
				// its monthText and dayText equal the two-digit forms, e.g. month 3 and day 7
				// compare as "03" and "07".
				if(scheduleInfo.yearText.equals(selectedYear) && scheduleInfo.monthText.equals(new DecimalFormat("00").format(Integer.valueOf(selectedMonth))) && scheduleInfo.dayText.equals(new DecimalFormat("00").format(Integer.valueOf(dayText)))){
					// Theme ids other than "1" to "4" add no background here.
					switch (AppMain.settings.getActivityTheme()){
						case "1":
							holder.textView.setBackgroundResource(R.drawable.first_theme_select_day_bg);
							break;
						case "2":
							holder.textView.setTextColor(context.getResources().getColor(R.color.white_color));
							holder.textView.setBackgroundResource(R.drawable.second_theme_select_day_bg);
							break;
						case "3":
							holder.textView.setBackgroundResource(R.drawable.three_theme_select_day_bg);
							break;
						case "4":
							holder.textView.setBackgroundResource(R.drawable.four_theme_select_day_bg);
							break;
					}
					// White text is set after the switch, so the selected day ends with white text
					// in every theme.
					holder.textView.setTextColor(Color.WHITE);

				}else if(todayIndex == position){
						switch (AppMain.settings.getActivityTheme()){
							case "1":
								holder.textView.setTextColor(Color.WHITE);
								holder.textView.setBackgroundResource(R.drawable.first_theme_today_bg);
								break;
							case "2":
								holder.textView.setTextColor(context.getResources().getColor(R.color.second_theme_calaner_item_text_background));
								holder.textView.setBackgroundResource(R.drawable.second_theme_today_bg);
								break;
							case "3":
								holder.textView.setTextColor(Color.WHITE);
								holder.textView.setBackgroundResource(R.drawable.three_theme_today_bg);
								break;
							case "4":
								holder.textView.setTextColor(Color.WHITE);
								holder.textView.setBackgroundResource(R.drawable.four_theme_today_bg);
									break;
					}
				}else{
					switch (AppMain.settings.getActivityTheme()){
						case "1":
							holder.textView.setBackgroundResource(R.color.first_theme_calaner_item_background);
							break;
						case "2":
							holder.textView.setTextColor(context.getResources().getColor(R.color.second_theme_calaner_item_text_background));
							holder.textView.setBackgroundResource(R.color.second_theme_calaner_item_background);
							break;
						case "3":
							holder.textView.setBackgroundResource(R.color.three_theme_calaner_item_background);
							break;
						case "4":
							holder.textView.setBackgroundResource(R.color.four_theme_calaner_item_background);
							break;

					}
				}
					// The dot rules are checked in order. An rc 0 task on this date with a
					// non-null repeat gives the not-stale dot. Otherwise rc 0 tasks without repeat
					// are sorted newest time first, and the dot is stale if that newest time is
					// before now. Otherwise any rc 4 task gives the stale dot. Each in-month cell
					// runs up to three queries on every bind.
					List<AlarmTask> recordTask = DataSupport.select("date").where("date = ? and rc = ? and repeat not null", selectedYear+"-"+new DecimalFormat("00").format(Integer.valueOf(selectedMonth))+ "-" +new DecimalFormat("00").format(Integer.valueOf(dayText)), String.valueOf(0)).find(AlarmTask.class);
					if(recordTask != null && recordTask.size()>0){
						holder.tipsView.setBackgroundResource(R.drawable.c_tips_not_stale_circle);
						holder.tipsView.setVisibility(View.VISIBLE);
					}else{
							List<AlarmTask> recordTasks = DataSupport.select("date", "time").where("date = ? and rc = ? and repeat is null", selectedYear+"-"+new DecimalFormat("00").format(Integer.valueOf(selectedMonth))+ "-" +new DecimalFormat("00").format(Integer.valueOf(dayText)), String.valueOf(0)).order("time desc").find(AlarmTask.class);
						if (recordTasks != null && recordTasks.size() > 0) {
							if (recordTasks.get(0).getTime() < AppUtils.parseDate(AppUtils.getCurrentDate()).getTime()) {
								holder.tipsView.setBackgroundResource(R.drawable.c_tips_stale_circle);
							} else {
								holder.tipsView.setBackgroundResource(R.drawable.c_tips_not_stale_circle);
							}
							holder.tipsView.setVisibility(View.VISIBLE);
						} else {
							List<AlarmTask> oftenTask = DataSupport.select("date").where("date = ? and rc = ? ", selectedYear + "-" + new DecimalFormat("00").format(Integer.valueOf(selectedMonth)) + "-" + new DecimalFormat("00").format(Integer.valueOf(dayText)), String.valueOf(4)).find(AlarmTask.class);
							if (oftenTask != null && oftenTask.size() > 0) {
								holder.tipsView.setBackgroundResource(R.drawable.c_tips_stale_circle);
								holder.tipsView.setVisibility(View.VISIBLE);
							}
						}
				}
			}else{
				// Padding days from neighbouring months get only the theme's other-day text colour
				// and never a dot.
				switch (AppMain.settings.getActivityTheme()){
					case "1":
						holder.textView.setTextColor(context.getResources().getColor(R.color.first_theme_calaner_other_day_background));
						break;
					case "2":
						holder.textView.setTextColor(context.getResources().getColor(R.color.second_theme_calaner_other_day_background));
						break;
					case "3":
						holder.textView.setTextColor(context.getResources().getColor(R.color.three_theme_calaner_other_day_background));
						break;
					case "4":
						holder.textView.setTextColor(context.getResources().getColor(R.color.four_theme_calaner_other_day_background));
						break;
				}

		}
		return convertView;
	}
}
