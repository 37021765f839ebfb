/*
 * Stores true or false flags under string keys in the SharedPreferences file named "DATA", which
 * is separate from the "data" file that PreferencesHelper uses. Each method looks up that file
 * again through the Context kept in the shared instance.
 */
package com.dradavia.femalefitness.sharedpreference;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreItemDate {

    private static SharePreItemDate instance;

    public Context context;

    private SharePreItemDate(Context context) {
        this.context = context;
    }

    /**
     * The first Context passed is kept for as long as the instance lives, and later arguments are
     * ignored.
     */
    public static SharePreItemDate getInstance(Context context) {
        if (instance == null) {
            instance = new SharePreItemDate(context);
        }
        return instance;
    }

    public void addItemDate(String key, boolean value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("DATA", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public boolean getItemDate(String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("DATA", Context.MODE_PRIVATE);
        // A key that was never set or was removed reads as false, so it cannot be told apart from
        // a stored false.
        boolean value = sharedPreferences.getBoolean(key, false);
        return value;
    }

    public void removeItemDate(String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("DATA", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(key);
        editor.apply();
    }
}
