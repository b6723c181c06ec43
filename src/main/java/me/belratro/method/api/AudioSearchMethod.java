/*
 * Runs an audio search on top of SearchMethod. In web mode both the user's and the probe
 * parameters get c[section]=audio. The chosen sort order is kept in preferences and read by the
 * one-argument constructor.
 */
package me.belratro.method.api;

import me.belratro.method.SearchMethod;

public class AudioSearchMethod extends SearchMethod {
    
    private static final byte SORT_DEFAULT = 0;
    private static final String SORT_PREFERENCE = "music_search_sort";
    
    private AudioSearchMethod(String query, Integer offset, Integer sort, Integer count) {
        super(query, sort);
        
        if (!apiMode) {
            params.putParam("c[section]", "audio");
            
            // The probe searches the same section as the user's query.
            probeParams.putParam("c[section]", "audio");
        }
        
        methodName = apiMode ? "audio.search" : "search";
    }
    
    public AudioSearchMethod(String query) {
        // A search built with only a query uses the saved sort order, or 0 if none has been saved.
        this(query, null, getSortPreference(), null);
    }
    
    public AudioSearchMethod() {
        this(null);
    }
    
    public static void saveSortPreference(int sort) {
        putIntPref(SORT_PREFERENCE, sort);
    }
    
    public static int getSortPreference() {
        return getIntPref(SORT_PREFERENCE, SORT_DEFAULT);
    }
}
