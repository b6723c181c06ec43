/*
 * Runs a video search on top of SearchMethod. In API mode it sets hd, adult as 1 or 0, and
 * filters. In web mode it sets c[section]=video on both parameter sets and c[quality]. The setters
 * go through putParam, so each one resets the offset.
 */
package me.belratro.method.api;

import me.belratro.method.SearchMethod;

import org.apache.commons.lang3.ArrayUtils;

public class VideoSearchMethod extends SearchMethod {
    
    public static final String HD = "hd";
    private static final String FILTERS = "filters";
    
    /**
     * Indexed by setDurationFilter: 1 selects "short" and 2 selects "long".
     */
    protected static final String[] DURATIONS = { "", "short", "long" };
    
    public VideoSearchMethod(String query, Integer sort, Integer quality,
            boolean adultFilter, String durationFilter) {
        super(query, sort);
        
        if (apiMode) {
            params.putParam(HD, quality);
            params.putParam("adult", adultFilter ? 1 : 0);
            params.putParam(FILTERS, durationFilter);
        } else {
            params.putParam("c[section]", "video");
            probeParams.putParam("c[section]", "video");
            
            // quality 0 is sent as -1 to the web search
            if (quality == 0) {
                params.putParam("c[quality]", -1);
            } else {
                params.putParam("c[quality]", quality);
            }
        }
        methodName = apiMode ? "video.search" : "search";
    }
    
    public void setDurationFilter(int filter) {
        // filter must be 0, 1 or 2, or the array lookup throws ArrayIndexOutOfBoundsException.
        putParam(FILTERS, DURATIONS[filter]);
    }
    
    public void setHd(int quality) {
        if (apiMode) {
            putIntParam(HD, quality);
        } else {
            if (quality == 0) {
                putIntParam("c[quality]", -1);
            } else {
                putIntParam("c[quality]", quality);
            }
        }
    }
    
    public static String[] getQualities() {
        String[] q = new String[] { "240", "480", "720" };
        // subarray's end index is exclusive, so API mode offers {"240", "480"} and web mode offers
        // all three.
        return apiMode ? (String[]) ArrayUtils.subarray(q, 0, 2) : q;
    }
}
