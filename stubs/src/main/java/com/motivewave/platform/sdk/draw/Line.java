// Stand-in for MotiveWave's SDK, written from the study's calls; not part of the study's jar.
package com.motivewave.platform.sdk.draw;

import java.awt.BasicStroke;
import java.awt.Color;

/** A line between two time/price points, optionally extended past the right one. */
public class Line extends Figure {
    private final long time1;
    private final double price1;
    private final long time2;
    private final double price2;
    private Color color;
    private BasicStroke stroke = new BasicStroke(1f);
    private boolean extendRight;

    public Line(long time1, double price1, long time2, double price2) {
        this.time1 = time1; this.price1 = price1; this.time2 = time2; this.price2 = price2;
    }

    public void setColor(Color c) { color = c; }

    public void setStroke(BasicStroke s) { stroke = s; }

    public void setExtendRightBounds(boolean b) { extendRight = b; }

    @Override
    public String toString() {
        return "Line " + time(time1) + " " + price1 + " to " + time(time2) + " " + price2 + " color " + color(color)
                + " stroke " + stroke.getLineWidth() + (extendRight ? " extendRight" : "");
    }
}
