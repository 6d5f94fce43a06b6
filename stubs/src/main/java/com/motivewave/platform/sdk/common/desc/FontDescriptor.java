// Stand-in for MotiveWave's SDK, written from the study's calls; not part of the study's jar.
package com.motivewave.platform.sdk.common.desc;

import com.motivewave.platform.sdk.common.FontInfo;

import java.awt.Color;
import java.awt.Font;

/** A font row; its value is a FontInfo. */
public class FontDescriptor extends SettingDescriptor {
    public FontDescriptor(String key, String label, Font font, Color color, boolean enabled) {
        super(key, label, new FontInfo(font, color, enabled), null, null);
    }
}
