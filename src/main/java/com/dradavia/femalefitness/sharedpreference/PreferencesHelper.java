/*
 * Keeps app settings in the private SharedPreferences file "data" through typed save and get
 * methods, and stores a list of FlastStorge objects as a single JSON string built with Gson.
 * Callers normally share one lazily created instance from getInstance, but the public constructor
 * can also make extra instances over the same file. Every write uses apply, so a later read
 * through the same preferences sees the new value at once while the disk write finishes in the
 * background. Missing keys read back as "", false or 0.
 */
package com.dradavia.femalefitness.sharedpreference;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dradavia.femalefitness.data.FlastStorge;

import java.util.ArrayList;

public class PreferencesHelper implements RxPreferenceHelper {
    private SharedPreferences mPrefs;
    private static PreferencesHelper sPreferencesHelper;

    /**
     * The Context from the first call is kept, and the contexts passed on later calls are ignored.
     */
    public static PreferencesHelper getInstance(Context context) {
        if (sPreferencesHelper == null) {
            sPreferencesHelper = new PreferencesHelper(context);
        }
        return sPreferencesHelper;
    }

    public PreferencesHelper(Context context) {
        mPrefs = context.getSharedPreferences("data", Context.MODE_PRIVATE);
    }

    @Override
    public void saveString(String key, String val) {
        mPrefs.edit().putString(key, val).apply();
    }

    @Override
    public String getString(String key) {
        return mPrefs.getString(key, "");
    }

    @Override
    public void saveBoolean(String key, boolean val) {
        mPrefs.edit().putBoolean(key, val).apply();
    }
    @Override
    public boolean getBoolean(String key) {
        return mPrefs.getBoolean(key, false);
    }
    @Override
    public void removeString(String key) {
        mPrefs.edit().remove(key).apply();
    }
    @Override
    public void saveInt(String key, int val) {
        mPrefs.edit().putInt(key, val).apply();
    }
    @Override
    public Integer getInt(String key) {
        // The value is boxed from a primitive, so it is 0 rather than null when the key is absent.
        return mPrefs.getInt(key, 0);
    }
    @Override
    public void saveFlastStorge(String key, ArrayList<FlastStorge> val) {
        Gson gson = new Gson();
        // The whole list becomes one JSON array string, so saving again under the same key
        // replaces the stored list.
        String json = gson.toJson(val);
        mPrefs.edit().putString(key, json).apply();
    }

    @Override
    public ArrayList<FlastStorge> getFlastStorge(String key) {
        ArrayList<FlastStorge> flastStorge = new ArrayList<>();
        String json = mPrefs.getString(key, null);
        Gson gson = new Gson();
        flastStorge = gson.fromJson(json, new TypeToken<ArrayList<FlastStorge>>(){}.getType());
        // An absent key gives a null json string, which Gson parses to null, so callers get an
        // empty list rather than null.
        if (flastStorge == null){
            ArrayList<FlastStorge> flastStorges = new ArrayList<>();
            return flastStorges;
        } else {
            return flastStorge;
        }
        
    }

    @Override
    public void saveCheckStart(int num) {
        // "CheckStart" is an ordinary key in the same file, so getInt("CheckStart") reads this
        // same value.
        mPrefs.edit().putInt("CheckStart", num).apply();
    }

    @Override
    public Integer getCheckStart() {
        return mPrefs.getInt("CheckStart", 0);
    }

}
