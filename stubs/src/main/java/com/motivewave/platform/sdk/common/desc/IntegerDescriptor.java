// Stand-in for MotiveWave's SDK, written from the study's calls; not part of the study's jar.
package com.motivewave.platform.sdk.common.desc;

/** A whole-number row; the step only sets the dialog's spinner. */
public class IntegerDescriptor extends SettingDescriptor {
    public IntegerDescriptor(String key, String label, int value, int min, int max, int step) {
        super(key, label, value, min, max);
    }
}
