/*
 * Converts between Date, strings and calendar fields using format patterns read from the app's
 * string resources, and derives week ranges, fiscal years, elapsed-time values and the current
 * time. Parsers return null after printing the stack trace when the text does not fit the pattern;
 * formatters and int extractors use the same resource patterns the other way. getNowTime adds the
 * local time elapsed since lastNowTimeLocalMillis to the server time from the newest response
 * header. It falls back to the device clock when offline or when no server time is held.
 */
package jp.co.nordatro.targetnotomo.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import jp.co.nordatro.targetnotomo.R;
import jp.co.nordatro.targetnotomo.application.CustomApplication;

public class DateUtil {

	/**
	 * Round-trips through the date_format pattern so only the fields that pattern carries survive;
	 * a null from the parse is passed through.
	 */
	public static Date toDateNotTime(Date date, CustomApplication applicationContext) {
		String dateStr_ymd = toString_YYYYMMDD(date, applicationContext);
		return toDate_YYYYMMDD(dateStr_ymd, applicationContext);
	}

	/**
	 * Each parser catches only ParseException, returning null, so callers must check for null; a
	 * new SimpleDateFormat is built per call with the default locale and time zone.
	 */
	public static Date toDate_YYYYMMDD_NO_FORMAT(String dateStr, CustomApplication applicationContext) {
		try {
			final SimpleDateFormat sdf = new SimpleDateFormat(applicationContext.getString(R.string.date_no_format));
			return sdf.parse(dateStr);
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static Date toDate_YYYYMMDD_DB(String dateStr, CustomApplication applicationContext) {
		try {
			final SimpleDateFormat sdf = new SimpleDateFormat(applicationContext.getString(R.string.date_format_db));
			return sdf.parse(dateStr);
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static Date toDate_YYYYMMDD(String dateStr, CustomApplication applicationContext) {
		try {
			final SimpleDateFormat sdf = new SimpleDateFormat(applicationContext.getString(R.string.date_format));
			return sdf.parse(dateStr);
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static Date toDate_YYYYMMDDHHMMSS(String dateStr, CustomApplication applicationContext) {
		try {
			final SimpleDateFormat sdf = new SimpleDateFormat(applicationContext.getString(R.string.date_time_format));
			return sdf.parse(dateStr);
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
	}

    public static Date toDate_YYYYMMDDHHMMSS_API(String dateStr, CustomApplication applicationContext) {
        try {
            final SimpleDateFormat sdf = new SimpleDateFormat(applicationContext.getString(R.string.date_time_format_api));
            return sdf.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

	public static String toString_YYYYMMDD_NO_FORMAT(Date date, CustomApplication applicationContext) {
		final SimpleDateFormat sdf = new SimpleDateFormat(applicationContext.getString(R.string.date_no_format));
		return sdf.format(date);
	}

	public static String toString_YYYYMMDD(Date date, CustomApplication applicationContext) {
		final SimpleDateFormat sdf = new SimpleDateFormat(applicationContext.getString(R.string.date_format));
		return sdf.format(date);
	}

	public static String toString_YYYYMM_NO_FORMAT(Date date, CustomApplication applicationContext) {
		final SimpleDateFormat sdf = new SimpleDateFormat(applicationContext.getString(R.string.date_yyyymm_no_format));
		return sdf.format(date);
	}

	public static String toString_YYYYMMDDHHMMSS(Date date, CustomApplication applicationContext) {
		final SimpleDateFormat sdf = new SimpleDateFormat(applicationContext.getString(R.string.date_time_format));
		return sdf.format(date);
	}

	public static String toString_YYYYMMDDHHMMSS_API(Date date, CustomApplication applicationContext) {
		final SimpleDateFormat sdf = new SimpleDateFormat(applicationContext.getString(R.string.date_time_format_api));
		return sdf.format(date);
	}

	public static String toString_HHMM(Date date, CustomApplication applicationContext) {
		final SimpleDateFormat sdf = new SimpleDateFormat(applicationContext.getString(R.string.date_time_format_hour));
		return sdf.format(date);
	}

	/**
	 * Formats with a resource pattern and parses the text as an int, so the pattern must yield
	 * digits only or Integer.valueOf throws NumberFormatException.
	 */
	public static int toInt_YEAR(Date date, CustomApplication applicationContext) {
		final SimpleDateFormat sdf = new SimpleDateFormat(applicationContext.getString(R.string.date_time_format_year));
		return Integer.valueOf(sdf.format(date));
	}

	public static int toInt_MONTH(Date date, CustomApplication applicationContext) {
		final SimpleDateFormat sdf = new SimpleDateFormat(applicationContext.getString(R.string.date_time_format_month));
		return Integer.valueOf(sdf.format(date));
	}

	public static int toInt_DAY(Date date, CustomApplication applicationContext) {
		final SimpleDateFormat sdf = new SimpleDateFormat(applicationContext.getString(R.string.date_time_format_day));
		return Integer.valueOf(sdf.format(date));
	}

	/**
	 * A month value of 3 or less moves the result back one year, e.g. month 2 of year Y gives Y-1
	 * and month 4 gives Y.
	 */
	public static int toFiscalYear(Date date, CustomApplication applicationContext) {
		int toInt_YEAR = toInt_YEAR(date, applicationContext);
		if (toInt_MONTH(date, applicationContext) <= 3) {
			toInt_YEAR--;
		}
		return toInt_YEAR;
	}

    /**
     * Splits on ':' and uses only the first two parts, returning hours plus minutes/60, e.g.
     * "7:30" gives 7.5; any seconds part is ignored, and input without ':' throws
     * ArrayIndexOutOfBoundsException.
     */
    public static Float toFloat_HHMM(String hhmmss) {
		String[] h = hhmmss.split(":");
		int int_h = Integer.valueOf(h[0]);
		int int_m = Integer.valueOf(h[1]);
		Float result = (float) int_h;
		if (int_m == 0) {
			return result;
		}
		result += (float) int_m / (float) 60;
		return result;
    }

	/**
	 * Returns only the minutes part, e.g. "7:30:00" gives 30; the hour is still parsed, so a
	 * non-numeric hour throws.
	 */
	public static Integer toIntMM_HHMM(String hhmmss) {
		String[] h = hhmmss.split(":");
		int int_h = Integer.valueOf(h[0]);
		int int_m = Integer.valueOf(h[1]);
		return int_m;
	}

	/**
	 * Returns seven Dates from Monday through Sunday of temp's week, each keeping temp's time of
	 * day; Sunday counts as the last day, so a Sunday input steps back six days.
	 */
	public static List<Date> toThisWeekDates(final Date temp, CustomApplication applicationContext) {
		final Calendar calendar = Calendar.getInstance();
		calendar.setTime(temp);
		final int week = getDecrementWeek(calendar.get(Calendar.DAY_OF_WEEK));
		calendar.add(Calendar.DATE, -week);
		final List<Date> list = new ArrayList<>();
		for (int i = 0; i < 7; i++) {
			Date time = calendar.getTime();
			list.add(time);
			calendar.add(Calendar.DATE, 1);
		}
		return list;
	}

	/**
	 * Strips the time first, so unlike toThisWeekDates the Monday returned carries only the fields
	 * kept by toDateNotTime.
	 */
	public static Date toThisWeekMonday(Date temp, CustomApplication applicationContext) {
		temp = DateUtil.toDateNotTime(temp, applicationContext);
		final Calendar calendar = Calendar.getInstance();
		calendar.setTime(temp);
		final int week = getDecrementWeek(calendar.get(Calendar.DAY_OF_WEEK));
		calendar.add(Calendar.DATE, -week);
		return calendar.getTime();
	}

	/**
	 * Same range moved seven more days back, giving Monday to Sunday of the previous week.
	 */
	public static List<Date> toLastWeekDates(final Date temp, CustomApplication applicationContext) {
		final Calendar calendar = Calendar.getInstance();
		calendar.setTime(temp);
		final int week = getDecrementWeek(calendar.get(Calendar.DAY_OF_WEEK));
		calendar.add(Calendar.DATE, -(week + 7));
		final List<Date> list = new ArrayList<>();
		for (int i = 0; i < 7; i++) {
			Date time = calendar.getTime();
			list.add(time);
			calendar.add(Calendar.DATE, 1);
		}
		return list;
	}

	/**
	 * Days since Monday for a Calendar DAY_OF_WEEK value: Tuesday 1 through Saturday 5, Sunday 6,
	 * and Monday or any other value falls to the default 0.
	 */
	private static int getDecrementWeek(final int dayOfWeek) {
		switch (dayOfWeek) {
			case Calendar.TUESDAY:
				return 1;
			case Calendar.WEDNESDAY:
				return 4 - 2;
			case Calendar.THURSDAY:
				return 5 - 2;
			case Calendar.FRIDAY:
				return 6 - 2;
			case Calendar.SATURDAY:
				return 7 - 2;
			case Calendar.SUNDAY:
				return 1 + 5;
		}
		return 0;
	}

	public static long getLocalTime() {
		return System.currentTimeMillis();
	}

	/**
	 * ミリ秒間の差を日に
	 */
	public static int diffDay(long serverNowTime, long lastLocalTime) {
		long diff = serverNowTime - lastLocalTime;
		// Long division truncates toward zero, so 36 hours of millis gives 1 day and a difference
		// under one day gives 0.
		long d = diff / 1000 / 60 / 60 / 24;
		return (int) Math.ceil(d);
	}

	/**
	 * ミリ秒間の差を時に
	 */
	public static int diffHour(long serverNowTime, long lastLocalTime) {
		long diff = serverNowTime - lastLocalTime;
		// Truncates the same way, e.g. 90 minutes gives 1 hour.
		long d = diff / 1000 / 60 / 60;
		return (int) Math.ceil(d);
	}

	/**
	 * ミリ秒間の差を秒に
	 */
	public static int diffSecond(long serverNowTime, long lastLocalTime) {
		long diff = serverNowTime - lastLocalTime;
		// Truncates the same way, e.g. 1999 ms gives 1 second.
		long d = diff / 1000;
		return (int) Math.ceil(d);
	}

	/**
	 * 秒を分に
	 */
	public static int toMinutes(int diff) {
		if (diff == 0) {
			return 0;
		}
		// Rounds up: 61 seconds gives 2 minutes and 60 gives 1; a negative input rounds toward
		// zero, e.g. -90 gives -1.
		double d = ((double)diff / 60);
		return (int) Math.ceil(d);
	}

	/**
	 * Calendar.add carries across month and year boundaries, and a negative days moves backwards.
	 */
	public static Date getAfterDays(Date date, int days) {
		final Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.add(Calendar.DATE, days);
		return calendar.getTime();
	}

	public static boolean isReferenceLocalTime(CustomApplication applicationContext) {
		// True when offline or when no server time has been received, in which case getNowTime
		// uses the device clock.
		return (applicationContext.isOffline || applicationContext.newestResponseHeader == null || applicationContext.newestResponseHeader.now_time == null) ? true : false;
	}

	public static Date getNowTime(CustomApplication applicationContext) {
		if (isReferenceLocalTime(applicationContext)) {
			return new Date(getLocalTime());
		}
		// Elapsed local time is added in whole seconds, so any sub-second remainder is dropped.
		Calendar cal = Calendar.getInstance();
		cal.setTime(applicationContext.newestResponseHeader.now_time);
		// ヘッダー取得時からの秒間を足す=現在時間
		cal.add(Calendar.SECOND, diffSecond(getLocalTime(), applicationContext.lastNowTimeLocalMillis));
		return cal.getTime();
	}

	/**
	 * 秒数を時間で取得
	 */
	public static String toTimeHHMM_FromSeconds(int diff) {
		// e.g. 3725 seconds gives 01:02; leftover seconds are dropped and hours are not wrapped at
		// 24.
		int hour = diff / 3600;
		int min = (diff % 3600) / 60;
		return String.format("%02d", hour) + ":" + String.format("%02d", min);
	}

	/**
	 * ミリ秒間を時間で取得
	 */
	public static String toTimeMMSS_FromMillSeconds(long diff) {
		// Minutes are not wrapped into hours, e.g. 3725000 ms gives 62:05.
		diff = diff / 1000;
		int min = (int)(diff / 60);
		int seconds = (int)(diff % 60);
		return String.format("%02d", min) + ":" + String.format("%02d", seconds);
	}
}
