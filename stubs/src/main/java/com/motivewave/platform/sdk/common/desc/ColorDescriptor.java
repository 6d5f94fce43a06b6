// Stand-in for MotiveWave's SDK, written from the study's calls; not part of the study's jar.
package com.motivewave.platform.sdk.common.desc;

import java.awt.Color;

public class ColorDescriptor extends SettingDescriptor {
    public ColorDescriptor(String key, String label, Color value) { super(key, label, value, null, null); }
}
