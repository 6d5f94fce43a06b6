// Stand-in for MotiveWave's SDK, written from the study's calls; not part of the study's jar.
package com.motivewave.platform.sdk.common;

import java.util.ArrayList;
import java.util.List;

/** Bars in time order: start and end times in epoch milliseconds, and open, high, low, close. */
public final class DataSeries {
    private final List<long[]> times = new ArrayList<>();
    private final List<double[]> prices = new ArrayList<>();
    /** The chart's base series, whose newest bar ends what is complete; null for the base itself. */
    private final DataSeries base;

    public DataSeries() { this(null); }

    DataSeries(DataSeries base) { this.base = base; }

    /** Appends a bar, or updates the newest one when it has the same start: its high, low and close. */
    public void addBar(long start, long end, double open, double high, double low, double close) {
        int last = times.size() - 1;
        if (last >= 0 && times.get(last)[0] == start) {
            double[] p = prices.get(last);
            prices.set(last, new double[] { p[0], Math.max(p[1], high), Math.min(p[2], low), close });
        } else {
            times.add(new long[] { start, end });
            prices.add(new double[] { open, high, low, close });
        }
    }

    public int size() { return times.size(); }

    public long getStartTime(int i) { return times.get(i)[0]; }

    public long getEndTime(int i) { return times.get(i)[1]; }

    public double getOpen(int i) { return prices.get(i)[0]; }

    public double getHigh(int i) { return prices.get(i)[1]; }

    public double getLow(int i) { return prices.get(i)[2]; }

    public double getClose(int i) { return prices.get(i)[3]; }

    /** False for a bar that ends after the newest base bar: it is still forming. */
    public boolean isBarComplete(int i) {
        DataSeries b = base == null ? this : base;
        return getEndTime(i) <= b.getEndTime(b.size() - 1);
    }
}
