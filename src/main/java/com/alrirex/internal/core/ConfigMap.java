/*
 * Settings backed by an untyped HashMap: put stores any object, and each typed getter casts the
 * stored value and falls back to the given default when the key is absent. Only getLongOrDefault
 * converts values, accepting a String or any Number; the other getters throw ClassCastException if
 * the stored type differs. Two feature accessors read fixed keys with built-in defaults.
 */
package com.alrirex.internal.core;

import com.alrirex.internal.Settings;

import java.util.HashMap;
import java.util.Map;

public class ConfigMap extends Settings {
    private HashMap values = new HashMap();

    @Override
    public Settings put(String key, Object value) {
        // Callers holding the Settings type get back the same instance that put2 returns, so calls
        // can be chained.
        return put2(key, value);
    }

    @Override
    public String getString(String key, String d) {
        String v = (String) values.get(key);
        return (v == null) ? d : v;
    }

    @Override
    public long getLong(String key, long d) {
        Long v = (Long) values.get(key);
        return (v != null) ? v.longValue() : d;
    }

    public int getInt(String key, int d) {
        Integer v = (Integer) values.get(key);
        return (v != null) ? v.intValue() : d;
    }

    @Override
    public long getLongOrDefault(String key, long d) {
        Object v = values.get(key);
        if (v != null) {
            if (v instanceof String) {
                // A String such as "250" becomes 250; unparseable text throws
                // NumberFormatException.
                d = Long.parseLong((String) v);
            } else if (v instanceof Number) {
                // Other Number types are truncated, so a Double of 2.9 yields 2.
                d = ((Number) v).longValue();
            }
            else
                throw new IllegalStateException("cannot convert to long, key: " + key + ", value: " + v);
        }
        return d;
    }

    public boolean getBoolean(String key, boolean d) {
        Boolean v = (Boolean) values.get(key);
        return (v != null) ? v : d;
    }

    @Override
    public boolean isRedundantMagneticFieldSensorEnabled() {
        return getBoolean("featureRedundantMagneticFieldSensor", true);
    }

    @Override
    public int getCalibrationBackgroundTimeout() {
        return getInt("calibrationBackgroundTimeout", 0);
    }

    public ConfigMap put2(String key, Object value) {
        values.put(key, value);
        return this;
    }

    @Override
    public String toString() {
        String ret = "";
        if (values != null && !values.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (Object o : values.entrySet()) {
                Map.Entry ent = (Map.Entry) o;
                sb.append((String) ent.getKey()).append("=").append(ent.getValue()).append(',');
            }
            // The map is non-empty here, so a trailing comma always exists; a=1 and b=2 build
            // "a=1,b=2," and end as "a=1,b=2", in HashMap iteration order.
            sb.delete(sb.length() - 1, sb.length());
            ret = sb.toString();
        }

        return ret;
    }
}
