/*
 * Tracks a logged-in play session in SharedPreferences through SpresInfoSupport. openByTime stores
 * a start timestamp and starts a periodic tick that persists a running count, and goEnds stores an
 * end timestamp and stops the tick. All state is static, and the tick runs on the shared Timer's
 * background thread, so isLogined and count are read there but set by callers on other threads.
 * selectDataByLastEnd turns the stored values into reports through ReQueenApi.timeInRequest, and
 * the tick itself calls it with RECORD_STATE_ENTER every 60 ticks.
 */
package com.rendavia.hn.sdk.utils.record;

import android.util.Log;

import com.rendavia.hn.sdk.utils.LogUtils;
import com.rendavia.hn.sdk.utils.TimeCalcUtils;
import com.rendavia.hn.sdk.verify.ReQueenApi;

import java.util.Timer;
import java.util.TimerTask;

public class RecordGameTime {
	/**
	 * Type codes passed to selectDataByLastEnd and on to ReQueenApi.timeInRequest; the switch
	 * there handles only these three values.
	 */
	public static final int RECORD_STATE_GAMEIN = 2;

	public static final int RECORD_STATE_EXIT = 3;
	
	public static final int RECORD_STATE_ENTER = 6;

	/**
	 * Preference keys for the user id, start time, end time and tick count; getI returns FLAG_NULL
	 * for any of them that is not stored.
	 */
	private static final String SUBHOOK_ID = "af751iduhi15f41e";
	private static final String SUBHOOK_START = "ddb5246f07c56kjy";
	private static final String SUBHOOK_END = "d0dc5cedfbss75d4";
	private static final String SUBHOOK_TIME = "wt03n5nf9o4p2f86";
	private static final String FLAG_NULL = "NULL";
	private static int setting_time = 1000;


	public RecordGameTime() {
		super();
	}

	public void open() {

	}

	public void end() {
	}

	/**
	 * Tick counter shared with the timer task; it starts at 1 and climbs to 60 before being reset.
	 */
	private static int count = 1;
	/**
	 * One Timer for the whole class, created at class load; every task scheduled here runs on its
	 * single background thread.
	 */
	private static Timer timer = new Timer();

	public static void removeSaveTimeByNow() {
		SpresInfoSupport.getSingleton().remove(SUBHOOK_START);
	}

	public static void removeSaveTimeByEnd() {
		SpresInfoSupport.getSingleton().remove(SUBHOOK_END);
	}

	public static void removeSaveTimeByCount() {
		SpresInfoSupport.getSingleton().remove(SUBHOOK_TIME);
	}

	public static void removeSaveTimeByID() {
		SpresInfoSupport.getSingleton().remove(SUBHOOK_ID);
	}

	public static boolean applySaveTimeByKeyValues(String key, String val) {
		return SpresInfoSupport.getSingleton().saveI(key, val);
	}

	public static boolean applySaveTimeByUserID(String userId) {
		return SpresInfoSupport.getSingleton().saveI(SUBHOOK_ID,
				userId + "");
	}

	public static boolean applySaveTimeByCount(int count) {
		return SpresInfoSupport.getSingleton().saveI(SUBHOOK_TIME,
				count + "");
	}

	public static boolean applySaveTimeByNow() {
		return SpresInfoSupport.getSingleton().saveI(SUBHOOK_START,
				TimeCalcUtils.getInstance().getNowTime() + "");
	}

	public static void applySaveTimeByEnd() {
		SpresInfoSupport.getSingleton()
				.saveI(SUBHOOK_END,
						TimeCalcUtils.getInstance().getNowTime() + "");
	}

	public static Object getSaveTimeByNow() {
		return SpresInfoSupport.getSingleton().getI(SUBHOOK_START, FLAG_NULL);
	}

	public static Object getSaveTimeByEnd() {
		return SpresInfoSupport.getSingleton().getI(SUBHOOK_END, FLAG_NULL);
	}

	public static Object getSaveTimeByCount() {
		return SpresInfoSupport.getSingleton().getI(SUBHOOK_TIME, FLAG_NULL);
	}

	public static Object getSaveTimeByID() {
		return SpresInfoSupport.getSingleton().getI(SUBHOOK_ID, FLAG_NULL);
	}

	public static String getDiffTimeForEnd(String startTime, String endTime) {
		return TimeCalcUtils.getInstance().getTimeDifference(startTime, endTime);
	}

	/**
	 * Returns 1 when either timestamp is missing. Otherwise TimeCalcUtils' difference string must
	 * parse as an int, or NumberFormatException reaches the caller, which selectDataByLastEnd
	 * catches.
	 */
	public static int getDiffTimeForEnd() {
		LogUtils.getInstance().i(
				"A-->>>>" + getSaveTimeByNow() + " " + getSaveTimeByEnd());
		if (!FLAG_NULL.equals(String.valueOf(getSaveTimeByNow()))
				&& !FLAG_NULL.equals(String.valueOf(getSaveTimeByEnd()))) {
			return Integer.valueOf(TimeCalcUtils.getInstance()
					.getTimeDifference(String.valueOf(getSaveTimeByNow()),
							String.valueOf(getSaveTimeByEnd())));
		}
		return 1;
	}

	public static int getDiffTimeForQJ() {
		// A stored count gives 0; getI gives "NULL" when nothing is stored, and then the
		// difference is computed.
		return !FLAG_NULL.equals(String.valueOf(getSaveTimeByCount())) ? 0 : getDiffTimeForEnd();
	}

	/**
	 * Gates the tick: while false, run() only logs, and count stays where it is.
	 */
	public static boolean isLogined = false;

	// Persists the running tick count while logged in
	private static TimerTask timer_saveTask = newSaveTask();

	private static TimerTask newSaveTask() {
		return new TimerTask() {

		@Override
		public void run() {
			LogUtils.getInstance().i("COCO2D-" + setting_time + "");
			if (isLogined) {
				LogUtils.getInstance().i("COCO2D-------------" + setting_time);
				count++;
				applySaveTimeByCount(count);
				// Every 60 ticks it reports, then counts again from 1. setting_time is the timer's
				// period, so it stays as it is for the next openByTime.
				if (count == 60) {
					selectDataByLastEnd(RECORD_STATE_ENTER);
					applySaveTimeByCount(count);
					count = 1;
				}
			}
		}
	};
	}

	public static void openByTime() {
		LogUtils.getInstance().d("----------openByTime---------");
		isLogined = true;
		// A TimerTask can be scheduled only once, so a fresh task replaces the previous one. It
		// fires after one second and then every setting_time milliseconds, 1000 by default;
		// changing setting_time later does not change this period.
		timer_saveTask.cancel();
		timer_saveTask = newSaveTask();
		timer.scheduleAtFixedRate(timer_saveTask, 1000, setting_time);
		// Overwrites any start time left over from an earlier session.
		applySaveTimeByNow();
	}

	public static void goEnds() {
		// The end time stays stored until removeSaveTimeByEnd, so selectDataByLastEnd keeps seeing
		// it until then.
		applySaveTimeByEnd();
		isLogined = false;
		// Stops the ticks; the next openByTime schedules a new task.
		timer_saveTask.cancel();
	}

	/**
	 * Only NumberFormatException from parsing stored values is caught here; other exceptions from
	 * ReQueenApi propagate.
	 */
	public static void selectDataByLastEnd(int typeT) {
		try {
			switch (typeT) {
			case RECORD_STATE_EXIT:
				ReQueenApi.timeInRequest(typeT, getDiffTimeForEnd());
				break;
			case RECORD_STATE_GAMEIN:
				FLAG_NULL.equals(getSaveTimeByEnd());
				break;

			case RECORD_STATE_ENTER:
				// With no end time stored but a count present, the count is sent first, and then
				// the time difference is sent in every case. When this branch runs, that
				// difference is 1 because the end time is missing. For example, on the 60th tick
				// with no stored end, "60" is sent and then 1. A non-numeric count throws
				// NumberFormatException at the parse.
				if (FLAG_NULL.equals(String.valueOf(getSaveTimeByEnd()))
						&& !FLAG_NULL.equals(String
								.valueOf(getSaveTimeByCount()))) {
					ReQueenApi.timeInRequest(typeT,
							Integer.valueOf((String) getSaveTimeByCount()));
				}
				Log.i("test", "i want u.");
				ReQueenApi.timeInRequest(typeT, getDiffTimeForEnd());
				break;
			default:
				break;
			}
		} catch (NumberFormatException e) {
			LogUtils.getInstance().e("time is error:" + e.getMessage());
		}
	}

	public static void selectRecord(int type) {
		if (type == 1) {
			getSaveTimeByNow();
		}
	}

}
