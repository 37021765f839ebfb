/*
 * Contract for storing typed values and a FlastStorge list under string keys, with a separate pair
 * of methods for one fixed counter.
 */
package com.dradavia.femalefitness.sharedpreference;

import com.dradavia.femalefitness.data.FlastStorge;

import java.util.ArrayList;

public interface RxPreferenceHelper {
    void saveString(String key, String val);

    String getString(String key);

    void saveBoolean(String key, boolean val);

    boolean getBoolean(String key);

    void removeString(String key);

    void saveInt(String key, int val);

    Integer getInt(String key);

    void saveFlastStorge(String key, ArrayList<FlastStorge> val);

    ArrayList<FlastStorge> getFlastStorge(String key);
    
    /**
     * Takes no key because the implementation supplies a fixed key of its own.
     */
    void saveCheckStart(int num);
    
    Integer getCheckStart();
}
