package com.lorsalix.Memorandum.calendar;

import java.util.Calendar;

public class CalendarHelper {

	private int daysInMonth = 0;// 1-12月每月的天数
	private int firstWeekday = 0;// 1日是星期几

	/**
	 * 计算每月1日是星期几（0为星期日）
	 * 
	 * @param year 当前年份
	 * @param month 当前月份
	 */
	public int getFirstWeekday(int year, int month) {
		Calendar cal = Calendar.getInstance();
		// Calendar months are zero-based, so month 1 maps to January.
		cal.set(year, month - 1, 1);// 设置1号
		// DAY_OF_WEEK runs from 1 for Sunday to 7, so subtracting 1 gives 0 to 6.
		firstWeekday = cal.get(Calendar.DAY_OF_WEEK) - 1;
		return firstWeekday;
	}

	/**
	 * 每月多少天
	 * 
	 * @param isLeapyear 是否是闰年
	 * @param month 当前月份
	 */
	public int getDaysInMonth(boolean isLeapyear, int month) {
		switch (month) {
			case 1:
			case 3:
			case 5:
			case 7:
			case 8:
			case 10:
			case 12:
				daysInMonth = 31;// 大月31天
				break;
			case 2:
				// 闰年2月是29天
				if (isLeapyear) {
					daysInMonth = 29;
				} else {// 不是闰年2月是28天
					daysInMonth = 28;
				}
				break;
			case 4:
			case 6:
			case 9:
			case 11:
				daysInMonth = 30;
				break;
		}
		// A month outside 1-12 returns the last stored value, or 0 on a new instance.
		return daysInMonth;
	}

	/**
	 * 判断闰年
	 * 
	 * @param year 当前年份
	 */
	public boolean isLeapYear(int year) {
		// 1900 is not a leap year; 2000 and 2024 are.
		if (((year % 100 == 0) && (year % 400 == 0)) || (year % 100 != 0) && (year % 4) == 0) {
			return true;
		} else {
			return false;
		}
	}
}
