// Stand-in for MotiveWave's SDK, written from the study's calls; not part of the study's jar.
package com.motivewave.platform.sdk.common.desc;

/** A number row; the step only sets the dialog's spinner. */
public class DoubleDescriptor extends SettingDescriptor {
    public DoubleDescriptor(String key, String label, double value, double min, double max, double step) {
        super(key, label, value, min, max);
    }
}
