// Stand-in for MotiveWave's SDK, written from the study's calls; not part of the study's jar.
package com.motivewave.platform.sdk.draw;

import java.awt.Color;

/** A rectangle from one time and price to another. */
public class Box extends Figure {
    private final long startTime;
    private final double top;
    private final long endTime;
    private final double bottom;
    private Color fillColor;
    private Color lineColor;

    public Box(long startTime, double top, long endTime, double bottom) {
        this.startTime = startTime; this.top = top; this.endTime = endTime; this.bottom = bottom;
    }

    public void setFillColor(Color c) { fillColor = c; }

    public void setLineColor(Color c) { lineColor = c; }

    @Override
    public String toString() {
        return "Box " + time(startTime) + ".." + time(endTime) + " top " + top + " bottom " + bottom
                + " fill " + color(fillColor) + " line " + color(lineColor);
    }
}
