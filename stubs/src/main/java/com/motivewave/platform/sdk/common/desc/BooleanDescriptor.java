// Stand-in for MotiveWave's SDK, written from the study's calls; not part of the study's jar.
package com.motivewave.platform.sdk.common.desc;

public class BooleanDescriptor extends SettingDescriptor {
    public BooleanDescriptor(String key, String label, boolean value) { super(key, label, value, null, null); }
}
