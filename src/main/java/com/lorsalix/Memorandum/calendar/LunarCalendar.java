/*
 * Maps a Gregorian year onto the 60-year stem-branch cycle and the 12-animal cycle by plain
 * modular arithmetic, with year 4 as both cycles' start. Both methods are pure and independent of
 * each other.
 */
package com.lorsalix.Memorandum.calendar;

/**
 * Chinese calendar names of a year, taken by its Gregorian number (the year that begins at that
 * year's Spring Festival).
 */
public class LunarCalendar {
	private static final String[] STEMS = {"甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸"};
	private static final String[] BRANCHES = {"子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥"};
	private static final String[] ANIMALS = {"鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪"};

	// 节日序号，0表示无节日；按年计算时没有节日
	public int holidayIndex = 0;

	/**
	 * 干支纪年，如2024年为"甲辰年"（公元4年为甲子年）
	 */
	public String getLunarText(int year) {
		// The second modulo keeps the index in 0..59 for years before 4, where Java's % is
		// negative; e.g. year 1 gives -3 % 60 = -3, then 57.
		int cycle = ((year - 4) % 60 + 60) % 60;
		return STEMS[cycle % 10] + BRANCHES[cycle % 12] + "年";
	}

	/**
	 * 生肖，如2024年为"龙"
	 */
	public String getExtraInfo(int year) {
		return ANIMALS[((year - 4) % 12 + 12) % 12];
	}
}
