/*
 * Parses integer strings with a fallback value and an optional warning, both set through chained
 * setters before parseOrDefault is called.
 */
package com.a.mraid;

public class IntParser {
    private int defaultValue;
    private String logTag;
    private String logMessage;

    public IntParser setDefaultValue(final int defaultValue) {
        this.defaultValue = defaultValue;
        return this;
    }

    public IntParser setLogMessage(final String logMessage) {
        this.logMessage = logMessage;
        return this;
    }

    public IntParser setLogTag(final String logTag) {
        this.logTag = logTag;
        return this;
    }

    /**
     * With default 5, "42" gives 42 and "abc" gives 5. The warning is logged only when both tag
     * and message were set, and the default is 0 if setDefaultValue was never called.
     */
    public int parseOrDefault(String value) {
        int ret = defaultValue;
        if (!StringUtils.isEmpty(value)) {
            try {
                ret = Integer.parseInt(value);
            }
            catch (NumberFormatException e) {
                if (logTag != null && logMessage != null) {
                    Logger.warn(logTag, logMessage);
                }
            }
        }
        return ret;

    }
}
