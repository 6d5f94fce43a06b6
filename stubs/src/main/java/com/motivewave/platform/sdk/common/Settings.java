// Stand-in for MotiveWave's SDK, written from the study's calls; not part of the study's jar.
package com.motivewave.platform.sdk.common;

import com.motivewave.platform.sdk.common.desc.SettingDescriptor;
import com.motivewave.platform.sdk.common.desc.SettingsDescriptor;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

/** A study's setting values: each declared row's default until set, as the settings dialog allows. */
public final class Settings {
    private final SettingsDescriptor descriptor;
    private final Map<String, Object> values = new HashMap<>();

    public Settings(SettingsDescriptor descriptor) { this.descriptor = descriptor; }

    /** The value under a declared key. */
    public Object get(String key) { return values.getOrDefault(key, find(key).getDefaultValue()); }

    /** Sets a value, refusing one of the wrong kind or outside the row's range. */
    public void set(String key, Object value) {
        String why = find(key).check(value);
        if (why != null) throw new IllegalArgumentException("setting " + key + "=" + value + " refused: " + why);
        values.put(key, value);
    }

    private SettingDescriptor find(String key) {
        SettingDescriptor d = descriptor.getDescriptor(key);
        if (d == null) throw new IllegalArgumentException("unknown setting " + key);
        return d;
    }

    public double getDouble(String key) { return (Double) get(key); }

    public int getInteger(String key) { return (Integer) get(key); }

    public boolean getBoolean(String key) { return (Boolean) get(key); }

    public Color getColor(String key) { return (Color) get(key); }

    public FontInfo getFont(String key) { return (FontInfo) get(key); }
}
