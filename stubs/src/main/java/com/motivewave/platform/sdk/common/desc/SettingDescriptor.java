// Stand-in for MotiveWave's SDK, written from the study's calls; not part of the study's jar.
package com.motivewave.platform.sdk.common.desc;

import com.motivewave.platform.sdk.draw.Figure;

import java.awt.Color;

/** One setting in the dialog: its key, label and default, and for a number its range. */
public abstract class SettingDescriptor {
    private final String key;
    private final String label;
    private final Object defaultValue;
    private final Number min;
    private final Number max;

    protected SettingDescriptor(String key, String label, Object defaultValue, Number min, Number max) {
        this.key = key; this.label = label; this.defaultValue = defaultValue; this.min = min; this.max = max;
    }

    public String getKey() { return key; }

    public Object getDefaultValue() { return defaultValue; }

    /** Why the dialog would refuse the value, or null when it allows it. */
    public String check(Object value) {
        if (!defaultValue.getClass().isInstance(value)) return "wrong kind, wants " + defaultValue.getClass().getSimpleName();
        if (min == null) return null;
        double v = ((Number) value).doubleValue();
        return v >= min.doubleValue() && v <= max.doubleValue() ? null : "outside " + min + ".." + max;
    }

    @Override
    public String toString() {
        String def = defaultValue instanceof Color ? Figure.color((Color) defaultValue) : String.valueOf(defaultValue);
        return key + " \"" + label + "\" default " + def + (min == null ? "" : " (" + min + ".." + max + ")");
    }
}
