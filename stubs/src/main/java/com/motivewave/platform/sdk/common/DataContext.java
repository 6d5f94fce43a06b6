// Stand-in for MotiveWave's SDK, written from the study's calls; not part of the study's jar.
package com.motivewave.platform.sdk.common;

/** The chart's base bars, and every coarser bar size built from them. */
public final class DataContext {
    private final DataSeries base;

    public DataContext(DataSeries base) { this.base = base; }

    public DataSeries getDataSeries() { return base; }

    /**
     * Builds the bar size from the base bars: each base bar falls into the bucket that starts at its
     * start rounded down to the bar size. Null for a bar size finer than the base.
     */
    public DataSeries getDataSeries(BarSize size) {
        long ms = size.millis;
        if (base.size() == 0 || ms < base.getEndTime(0) - base.getStartTime(0)) return null;
        DataSeries s = new DataSeries(base);
        for (int i = 0; i < base.size(); i++) {
            long start = base.getStartTime(i) - Math.floorMod(base.getStartTime(i), ms);
            s.addBar(start, start + ms, base.getOpen(i), base.getHigh(i), base.getLow(i), base.getClose(i));
        }
        return s;
    }
}
