/*
 * String-keyed settings for one app item, with typed accessors that store every value as a string;
 * equality uses the item by reference plus the value map.
 */
package com.dalbenex.mindgames.apiservice;

import java.util.HashMap;
import java.util.Map;

public class Preferences {

    private AppItem item = null;

    private Map<String, String> values = new HashMap<String, String>();

    public Preferences() {}

    /**
     * The copy gets its own map, so later puts on either object don't reach the other; the item
     * reference is shared.
     */
    public Preferences(Preferences preferences) {
        this.item = preferences.getItem();
        this.values.putAll(preferences.getValues());
    }

    public int getInt(String key) {
        int value = 0;
        try {
            // A missing key or a non-numeric value yields 0, since the parse exception is
            // swallowed.
            value = Integer.parseInt(values.get(key));
        } catch (Exception ignore) {}
        return value;
    }

    public AppItem getItem() {
        return item;
    }

    public void setItem(AppItem item) {
        this.item = item;
    }

    public void putInt(String key, int i) {
        putString(key, String.valueOf(i));
    }

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public void putBoolean(String key, boolean b) {
        putString(key, String.valueOf(b));
    }

    public Map<String, String> getValues() {
        return values;
    }

    public boolean getBoolean(String key) {
        // Only a stored "true", in any letter case, gives true; a missing key gives false.
        return new Boolean(values.get(key));
    }

    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if (this == o) {
            result = true;
        } else if (o != null && getClass() == o.getClass()) {
            Preferences that = (Preferences) o;
            // Items are compared by reference, not with equals.
            if (item == that.item) {
                result = values.equals(that.values);
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        return (item == null ? 0 : item.hashCode()) * 31 + values.hashCode();
    }
}
