/*
 * Wraps a private SharedPreferences file named after the app_name string, storing and reading the
 * player's experience and coin totals under keys taken from string resources.
 */
package com.jalterel.good.other;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.jalterel.good.R;

public class UserPrefs {

    public static final String TAG = UserPrefs.class.getSimpleName();

    private Context context;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    public UserPrefs(Context context) {
        this.context = context;
        loadPrefs();
    }

    private void loadPrefs() {
        // loadPrefs runs in the constructor, so prefs is set before any getter or saveProgress
        // call.
        prefs = context.getSharedPreferences(
                context.getString(R.string.app_name)
                , Context.MODE_PRIVATE);
    }

    public void saveProgress(int exp, int coins) {
        Log.d(TAG, "SAVE -> " + String.format("Exp: %s, Coin: %s", exp, coins));
        // Both values go into one edit, and commit writes them synchronously before returning.
        editor = prefs.edit();
        editor.putInt(context.getString(R.string.pref_user_experience), exp);
        editor.putInt(context.getString(R.string.pref_user_coins), coins);
        editor.commit();
    }

    public int getExperience() {
        Log.d(TAG, "getExp: " + prefs.getInt(context.getString(R.string.pref_user_experience), 0));
        return prefs.getInt(context.getString(R.string.pref_user_experience), 0);
    }

    public int getCoins() {
        Log.d(TAG, "getCoins: " + prefs.getInt(context.getString(R.string.pref_user_coins), 1000));
        // With nothing saved, a player starts at 1000 coins and, in getExperience, 0 experience.
        return prefs.getInt(context.getString(R.string.pref_user_coins), 1000);
    }
}
