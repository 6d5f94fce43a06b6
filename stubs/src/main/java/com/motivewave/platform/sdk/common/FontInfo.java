// Stand-in for MotiveWave's SDK, written from the study's calls; not part of the study's jar.
package com.motivewave.platform.sdk.common;

import com.motivewave.platform.sdk.draw.Figure;

import java.awt.Color;
import java.awt.Font;

/** A font setting's value: the font, its colour and whether it is shown. */
public final class FontInfo {
    private final Font font;
    private final Color color;
    private final boolean enabled;

    public FontInfo(Font font, Color color, boolean enabled) {
        this.font = font; this.color = color; this.enabled = enabled;
    }

    public Font getFont() { return font; }

    public Color getColor() { return color; }

    @Override
    public String toString() { return Figure.font(font) + " " + Figure.color(color) + (enabled ? "" : " hidden"); }
}
