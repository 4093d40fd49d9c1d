/*
 * Reports usage events to a stats URL by queueing HTTPRequest objects on the background service.
 * Each report posts the package name, a random uid kept in default preferences, an event code and
 * the app's version code. The uid is generated on first use and reused after that. Widget-update
 * reports are limited to one per hour through a stored timestamp.
 */
package net.brirotix.stats;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.preference.PreferenceManager;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import net.brirotix.stats.http.HTTPRequest;
import net.brirotix.stats.util.RandomString;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AyaStats {

	/**
	 * One hour in milliseconds: 3,600,000.
	 */
	private static final long LONG_1HOUR = 1 * 60 * 60 * 1000;
	private static final String URL_STATS = "http://stats.example/submit.php";

	private static final String STAT_STARTED = "1";
	private static final String STAT_WIDGET_UPDATE = "2";

	public static String getUid(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		String uid = prefs.getString("ayastats_uid", "");

		// An empty stored value means no uid exists yet, so one is generated and saved.
		if (uid.length() == 0)
			uid = generateUid(context);

		return uid;
	}

	public static void pushApplicationStarted(Context context) {
		pushState(context, STAT_STARTED);
	}

	public static void pushWidgetUpdated(Context context) {
		// With a last report at time T, a call at T plus 30 minutes sends nothing, while one at T
		// plus 61 minutes reports and stores the new time. The default of 0 makes the first call
		// always report.
		if (getWidgetUpdateTime(context) < new Date().getTime() - LONG_1HOUR) {
			pushState(context, STAT_WIDGET_UPDATE);
			saveWidgetUpdateTime(context);
		}
	}

	private static void pushState(Context context, String state) {
		List<NameValuePair> values = new LinkedList<NameValuePair>();
		values.add(new BasicNameValuePair("pkg", context.getPackageName()));
		values.add(new BasicNameValuePair("uid", getUid(context)));
		values.add(new BasicNameValuePair("stat", state));
		values.add(new BasicNameValuePair("ver", "" + getVersionNumber(context)));

		HTTPRequest request = new HTTPRequest(URL_STATS, values, context);
		// Returns at once; the service sends the request and retries it after a null response.
		request.executeOnService();
	}

	private static int getVersionNumber(Context context) {
		// Falls back to 1 if the package lookup throws.
		int versionCode = 1;
		try {
			PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionCode = pinfo.versionCode;
		} catch (Exception e) {
		}
		return versionCode;
	}

	private static String generateUid(Context context) {
		String uid = RandomString.getString(32);

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("ayastats_uid", uid);
		editor.commit();

		return uid;
	}

	private static void saveWidgetUpdateTime(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong("ayastats_updatetime_widget", new Date().getTime());
		editor.commit();
	}

	private static long getWidgetUpdateTime(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getLong("ayastats_updatetime_widget", 0);
	}

}
