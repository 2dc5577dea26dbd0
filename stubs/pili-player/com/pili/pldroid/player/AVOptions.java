/* Stand-in for the Pili player SDK's AVOptions (not served by any registry): keeps the integer
 * options the app sets; the stand-in video view reads "start-on-prepared" from it. */
package com.pili.pldroid.player;

import java.util.HashMap;
import java.util.Map;

public class AVOptions {
    private final Map<String, Integer> values = new HashMap<String, Integer>();

    public void setInteger(String key, int value) {
        values.put(key, value);
    }

    public int getInteger(String key, int fallback) {
        Integer value = values.get(key);
        return value == null ? fallback : value;
    }
}
