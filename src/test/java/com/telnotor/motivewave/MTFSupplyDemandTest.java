/*
 * Feeds MTFSupplyDemand synthetic OHLC bars laid end to end from T0, then compares each figure's
 * one-line toString, in drawing order, with expected text. The bar length passed to bars decides
 * which timeframe the three-bar DEMAND or SUPPLY pattern lands on, because DataContext merges base
 * bars into each coarser bar size. study applies settings after initialize, and draw runs one load
 * through calculateValues. The live tests then append bars and call calculate with an index. Each
 * draw call builds a fresh study, so settings never carry over between calls.
 */
package com.telnotor.motivewave;

import com.motivewave.platform.sdk.common.DataContext;
import com.motivewave.platform.sdk.common.DataSeries;
import com.motivewave.platform.sdk.common.Defaults;
import com.motivewave.platform.sdk.common.FontInfo;
import org.junit.jupiter.api.Test;

import java.awt.Color;
import java.awt.Font;
import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

class MTFSupplyDemandTest {
    /** 2026-12-01T00:00Z. */
    static final long T0 = 1_796_083_200_000L;
    /** Red base, closed green impulse, a bar that does not test the zone: open, high, low, close each. */
    static final double[] DEMAND = { 100, 100.5, 99, 99.5,  99.5, 102.1, 99.4, 102,  102, 103, 101, 101.5 };
    /** Green base, red impulse, a bar that does not test the zone. */
    static final double[] SUPPLY = { 100, 101, 99.5, 100.5,  100.5, 100.6, 98, 98.1,  98.1, 99, 97.5, 98.5 };

    /** Bars of the given hours from T0, four prices a bar. */
    static DataContext bars(int hours, double... ohlc) {
        // Bar i starts at T0 + i × ms and ends where bar i + 1 starts; prices left over after the
        // last full group of four are ignored.
        DataSeries s = new DataSeries();
        // With hours 24 a bar lasts 86,400,000 ms, so the three DEMAND bars end three days after
        // T0, where the expected daily boxes end.
        long ms = hours * 3_600_000L;
        for (int i = 0; i < ohlc.length / 4; i++)
            s.addBar(T0 + i * ms, T0 + (i + 1) * ms, ohlc[4 * i], ohlc[4 * i + 1], ohlc[4 * i + 2], ohlc[4 * i + 3]);
        return new DataContext(s);
    }

    static MTFSupplyDemand study(Object... keyValues) {
        MTFSupplyDemand study = new MTFSupplyDemand();
        study.initialize(new Defaults());
        // Keys and values alternate, so an odd count fails on keyValues[i + 1]. Each value must be
        // the setting's own kind, such as Integer 60 for opacity or Double 2.5 for impulsePct, or
        // Settings.set throws.
        for (int i = 0; i < keyValues.length; i += 2) study.getSettings().set((String) keyValues[i], keyValues[i + 1]);
        return study;
    }

    static List<String> figures(MTFSupplyDemand study) {
        return study.getFigures().stream().map(Object::toString).toList();
    }

    static List<String> draw(DataContext ctx, Object... keyValues) {
        MTFSupplyDemand study = study(keyValues);
        study.calculateValues(ctx);
        return figures(study);
    }

    static double[] concat(double[] a, double... b) {
        double[] out = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }

    /**
     * The expected box runs from the base bar's start to the third bar's end. Its top is the red
     * base's open, 100, and its bottom is the base's low, 99.
     */
    @Test
    void loadDrawsDemandZoneOnEachTimeframeWithThreeBars() {
        // Hourly bars: 15m and 30m are finer than the base, 90m and coarser have under 3 bars.
        assertEquals(List.of(
                "Box 2026-12-01T00:00:00Z..2026-12-01T03:00:00Z top 100.0 bottom 99.0 fill #00B40026 line #00B4004C",
                "Label \"1H\" at 2026-12-01T03:00:00Z 100.0 TOP_LEFT font Arial-BOLD-12 color #00B400FF background none"),
                draw(bars(1, DEMAND)));
    }

    @Test
    void supplyZoneSpansBaseHighToBaseOpen() {
        // For the green base (open 100, high 101), the expected zone runs from the high down to
        // the open, drawn in red.
        assertEquals(List.of(
                "Box 2026-12-01T00:00:00Z..2026-12-04T00:00:00Z top 101.0 bottom 100.0 fill #C8000026 line #C800004C",
                "Label \"1D\" at 2026-12-04T00:00:00Z 101.0 TOP_LEFT font Arial-BOLD-12 color #C80000FF background none"),
                draw(bars(24, SUPPLY)));
    }

    @Test
    void onlyUntestedZonesAndOnlyTheNewestAreDrawn() {
        // The fourth bar's low of 99 reaches into the zone 99..100, so the zone counts as tested.
        assertEquals(List.of(), draw(bars(24, concat(DEMAND, 101.5, 101.6, 99, 99.5))));
        // Here the fourth bar's high of 101 reaches into the zone 100..101.
        assertEquals(List.of(), draw(bars(24, concat(SUPPLY, 98.5, 101, 98.4, 100.9))));
        // The second zone's base is bar 3 (open 104, low 101.5). No later low falls to 100, so
        // both zones stay untested, and each gives a box and a label.
        double[] twoZones = concat(DEMAND, 104, 104.2, 101.5, 103.5,  103.5, 106.1, 103.4, 106,  106, 107, 105, 105.5);
        assertEquals(4, draw(bars(24, twoZones)).size());
        List<String> newest = draw(bars(24, twoZones), "maxZones", 1);
        assertEquals(2, newest.size());
        assertEquals("Box 2026-12-04T00:00:00Z..2026-12-07T00:00:00Z top 104.0 bottom 101.5 fill #00B40026 line #00B4004C",
                newest.get(0));
    }

    @Test
    void detectionSettingsDecide() {
        // The impulse moves 2.51%, closes at 96.3% of its range; the base body is 20% of the impulse's.
        DataContext ctx = bars(24, DEMAND);
        assertEquals(2, draw(ctx, "impulsePct", 2.5).size());
        assertEquals(0, draw(ctx, "impulsePct", 2.6).size());
        assertEquals(2, draw(ctx, "closePosPct", 96.0).size());
        assertEquals(0, draw(ctx, "closePosPct", 97.0).size());
        assertEquals(2, draw(ctx, "baseBodyPct", 21.0).size());
        assertEquals(0, draw(ctx, "baseBodyPct", 19.0).size());
    }

    @Test
    void switchedOffTimeframesAndSidesDrawNothing() {
        assertEquals(List.of(), draw(bars(24, DEMAND), "tfDay", false));
        assertEquals(List.of(), draw(bars(24, DEMAND), "showDemand", false));
        assertEquals(List.of(), draw(bars(24, SUPPLY), "showSupply", false));
    }

    @Test
    void appearanceSettingsAreUsed() {
        // Fill alpha 0x99 is 153, which is 60% of 255; the default's 0x26 is 38, about 15%.
        assertEquals(List.of("Box 2026-12-01T00:00:00Z..2026-12-04T00:00:00Z top 100.0 bottom 99.0 fill #00B40099 line #00B400FF"),
                draw(bars(24, DEMAND), "opacity", 60, "showLabel", false));
        // With boxes off, the zone becomes a line at its top, 100. The label takes the FontInfo's
        // font but the demand colour, not the FontInfo's gray.
        assertEquals(List.of(
                "Line 2026-12-01T00:00:00Z 100.0 to 2026-12-04T00:00:00Z 100.0 color #0000FFFF stroke 1.5 extendRight",
                "Label \"1D\" at 2026-12-04T00:00:00Z 100.0 TOP_LEFT font Courier-ITALIC-9 color #0000FFFF background none"),
                draw(bars(24, DEMAND), "showBoxes", false, "demandColor", Color.BLUE,
                        "labelFont", new FontInfo(new Font("Courier", Font.ITALIC, 9), Color.GRAY, true)));
    }

    @Test
    void liveBarRebuildsOnlyOnTheNewestIndex() {
        MTFSupplyDemand study = study();
        DataContext ctx = bars(24, DEMAND);
        study.calculateValues(ctx);
        ctx.getDataSeries().addBar(T0 + 3 * 86_400_000L, T0 + 4 * 86_400_000L, 101.5, 101.6, 99, 99.5);
        // Index 2 is not the newest bar (3), so the box from the load is still expected.
        study.calculate(2, ctx);
        assertEquals("Box 2026-12-01T00:00:00Z..2026-12-04T00:00:00Z top 100.0 bottom 99.0 fill #00B40026 line #00B4004C",
                figures(study).get(0));
        // On the newest index, the testing fourth bar is taken into account and no zone remains.
        study.calculate(3, ctx);
        assertEquals(List.of(), figures(study));
    }

    @Test
    void dailyBarStillFormingIsNoImpulse() {
        // Twelve-hour bars: the third day holds one of its two bars, so its green impulse is still forming.
        DataContext ctx = bars(12, 100, 101, 99.5, 100.5,  100.5, 101, 99.5, 100,  100, 100.5, 99, 99.8,
                99.8, 100, 99.2, 99.5,  99.5, 102.1, 99.4, 102);
        MTFSupplyDemand study = study();
        study.calculateValues(ctx);
        assertEquals(List.of(), figures(study));
        // This bar starts at T0 + 60 h, a new start, so addBar appends it. It ends at T0 + 72 h,
        // the third day's end, so that day's bar now passes isBarComplete.
        ctx.getDataSeries().addBar(T0 + 5 * 43_200_000L, T0 + 6 * 43_200_000L, 102, 102.1, 101.9, 102);
        study.calculate(5, ctx);
        assertEquals(2, figures(study).size());
    }

    @Test
    void unfitBarsAndSeriesAreSkipped() {
        // Each case ends with DEMAND's third bar, whose low of 101 tests nothing, so only the flaw
        // named beside the case can keep the zone away.
        for (double[] baseAndImpulse : List.of(
                new double[] { 0.5, 0.6, 0.1, 0.2,  0, 2, 0, 2 },                  // impulse opens at zero
                new double[] { 100, 100.5, 99, 99.5,  99.5, 100, 100, 102 },      // impulse has no range
                new double[] { 100, 100.5, 99, 100,  100, 102.6, 99.9, 102.5 },   // doji base
                new double[] { 99.5, 100.5, 99, 100,  100, 102.6, 99.9, 102.5 })) // green base
            assertEquals(List.of(), draw(bars(24, concat(baseAndImpulse, 102, 103, 101, 101.5))));
        assertEquals(List.of(), draw(bars(24, 100, 101, 99.5, 100,  100, 100.1, 97.5, 97.6,  97.6, 98, 97, 97.5))); // doji base, supply
        assertEquals(List.of(), draw(bars(24, Arrays.copyOf(DEMAND, 8))));           // under 3 bars
        // DataContext as shown gives null for every bar size when the base has no bars.
        assertEquals(List.of(), draw(new DataContext(new DataSeries())));
    }
}
