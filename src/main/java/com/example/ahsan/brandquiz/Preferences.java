/*
 * Wraps the app's default SharedPreferences in static getters and setters for download flags,
 * first-run and install markers, hint-claim state and timer, sound and notification switches, and
 * daily-challenge progress. Every static accessor fetches the default store from the passed
 * Context on each call, so callers need no setup and the constructor's field plays no part. Each
 * setter writes one key and commits before returning, and each getter supplies its own default
 * when the key is absent.
 */
package com.example.ahsan.brandquiz;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Preferences {

    /**
     * Set only by the constructor, from a named private preferences file; none of the static
     * methods here read it.
     */
    public static SharedPreferences sharedPreferences;

    public Preferences(String preference, Context context) {
        sharedPreferences = context.getSharedPreferences(preference,
                Context.MODE_PRIVATE);
    }

    /**
     * Every accessor goes through here, so all keys live in the one default preferences file of
     * the package.
     */
    public static SharedPreferences getSharedPreferences(Context cntxt) {
        return PreferenceManager.getDefaultSharedPreferences(cntxt);
    }

    /**
     * The pack name itself is the key, so these flags share a namespace with the other keys in the
     * default file, such as the app-name keys written by setAppHintsClaim.
     */
    public static void setDownloadStatus(Context ctx, String packName, Boolean status) {

        SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
        editor.putBoolean(packName, status);
        // commit() writes to disk synchronously before returning; its success result is ignored.
        editor.commit();
    }

    public static boolean getDownloadStatus(Context ctx, String packName) {
        return getSharedPreferences(ctx).getBoolean(packName, false);
    }

    public static void setFirstInstall(Context ctx, Boolean firstgame) {

        SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
        editor.putBoolean("first_time", firstgame);
        editor.commit();
    }

    public static void setInstallDate(Context ctx, String installDate) {

        SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
        editor.putString("install_date", installDate);
        editor.commit();
    }

    public static String getInstallDate(Context ctx) {
        // Returns null, not an empty string, until setInstallDate has run.
        return getSharedPreferences(ctx).getString("install_date", null);
    }


    public static boolean getFirstInstall(Context ctx) {
        return getSharedPreferences(ctx).getBoolean("first_time", false);
    }

    public static void setHintsClaim(Context ctx, Boolean claim) {

        SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
        editor.putBoolean("hintsClaim", claim);
        editor.commit();
    }

    public static boolean getHintsClaim(Context ctx) {
        // Defaults to true, so hints count as claimable before anything is saved.
        return getSharedPreferences(ctx).getBoolean("hintsClaim", true);
    }

    public static void setHintStartTime(Context ctx, long startTime) {

        SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
        editor.putLong("startTime", startTime);

        editor.commit();
    }

    public static long getHintStartTime(Context ctx) {
        // When no start time has been saved, the fixed value 12345 is returned instead.
        return getSharedPreferences(ctx).getLong("startTime", 12345);

    }
     public static void setSoundSettings(Context ctx, boolean  sound) {

        SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
        editor.putBoolean("sound", sound);

        editor.commit();
    }

    public static boolean getSoundSettings(Context ctx) {
        return getSharedPreferences(ctx).getBoolean("sound", true);

    }

    public static  void setNotificationSetting(Context ctx, boolean notificationSetting) {
        SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
        editor.putBoolean("notification", notificationSetting);

        editor.commit();
    }

    public static boolean getNotificationSettings(Context ctx) {
        return getSharedPreferences(ctx).getBoolean("notification", true);
    }

    //app hints claim status

    public static void setAppHintsClaim(Context ctx, String Appname, boolean Appclaim) {

        SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
        editor.putBoolean(Appname, Appclaim);
        editor.commit();
    }

    public static boolean getAppHintsClaim(Context ctx, String AppName) {
        return getSharedPreferences(ctx).getBoolean(AppName, false);
    }

    //Daily challenge num

    public static void setDailyChallengeNum(Context ctx, int num) {
        SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
        editor.putInt("dailychallenge", num);
        editor.commit();

    }

    public static int getDailyChallengeNum(Context ctx) {
        // Yields 0 before setDailyChallengeNum is first called.
        return getSharedPreferences(ctx).getInt("dailychallenge", 0);
    }

    public static void setDailyDownloadStatus(Context ctx, String date) {
        SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
        // The key joins the prefix and the date, e.g. a date of "D1" gives "dailychallengeD1";
        // only true is ever stored, so this flag can be set but not cleared here.
        editor.putBoolean("dailychallenge" + date, true);
        editor.commit();

    }

    public static boolean getDailyDownloadStatus(Context ctx, String date) {
        return getSharedPreferences(ctx).getBoolean("dailychallenge" + date, false);
    }

    public static void setDailyChallengeCompleteStatus(Context ctx, String date) {
        SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
        // Uses its own prefix, so the same date gives "dailychallengecompleteD1", kept apart from
        // the download flag for that date.
        editor.putBoolean("dailychallengecomplete" + date, true);
        editor.commit();

    }

    public static boolean getDailyChallengeCompleteStatus(Context ctx, String date) {
        return getSharedPreferences(ctx).getBoolean("dailychallengecomplete" + date, false);
    }

}
