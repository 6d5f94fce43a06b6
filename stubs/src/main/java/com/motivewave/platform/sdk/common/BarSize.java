// Stand-in for MotiveWave's SDK, written from the study's calls; not part of the study's jar.
package com.motivewave.platform.sdk.common;

/** A bar's length. A day is a UTC day. */
public final class BarSize {
    final long millis;

    private BarSize(long millis) { this.millis = millis; }

    public static BarSize minute(int minutes) { return new BarSize(minutes * 60_000L); }

    public static BarSize day(int days) { return new BarSize(days * 86_400_000L); }
}
