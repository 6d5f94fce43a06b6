// Stand-in for MotiveWave's SDK, written from the study's calls; not part of the study's jar.
package com.motivewave.platform.sdk.draw;

import java.awt.Color;
import java.awt.Font;
import java.time.Instant;

/** Something a study draws on the chart. Its toString is one line that tells all of it. */
public abstract class Figure {
    /** An epoch-millisecond time in ISO form, UTC. */
    public static String time(long millis) { return Instant.ofEpochMilli(millis).toString(); }

    /** A colour as #RRGGBBAA, or none. */
    public static String color(Color c) {
        return c == null ? "none" : String.format("#%02X%02X%02X%02X", c.getRed(), c.getGreen(), c.getBlue(), c.getAlpha());
    }

    /** A font as Font.decode reads it, such as Arial-BOLD-12. */
    public static String font(Font f) {
        String style = f.isBold() ? (f.isItalic() ? "BOLDITALIC" : "BOLD") : (f.isItalic() ? "ITALIC" : "PLAIN");
        return f.getName() + "-" + style + "-" + f.getSize();
    }
}
