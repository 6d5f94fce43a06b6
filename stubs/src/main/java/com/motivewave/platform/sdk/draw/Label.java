// Stand-in for MotiveWave's SDK, written from the study's calls; not part of the study's jar.
package com.motivewave.platform.sdk.draw;

import com.motivewave.platform.sdk.common.Enums;

import java.awt.Color;
import java.awt.Font;

/** Text at a time and price, placed by its position against that point. */
public class Label extends Figure {
    private final String text;
    private final Font font;
    private final Color color;
    private final Color background;
    private long time;
    private double price;
    private Enums.Position position;

    public Label(String text, Font font, Color color, Color background) {
        this.text = text; this.font = font; this.color = color; this.background = background;
    }

    public void setLocation(long time, double price) { this.time = time; this.price = price; }

    public void setPosition(Enums.Position p) { position = p; }

    @Override
    public String toString() {
        return "Label \"" + text + "\" at " + time(time) + " " + price + " " + position + " font " + font(font)
                + " color " + color(color) + " background " + color(background);
    }
}
