package com.telnotor.motivewave;

import com.motivewave.platform.sdk.common.BarSize;
import com.motivewave.platform.sdk.common.DataContext;
import com.motivewave.platform.sdk.common.DataSeries;
import com.motivewave.platform.sdk.common.Defaults;
import com.motivewave.platform.sdk.common.Enums;
import com.motivewave.platform.sdk.common.FontInfo;
import com.motivewave.platform.sdk.common.Settings;
import com.motivewave.platform.sdk.common.desc.BooleanDescriptor;
import com.motivewave.platform.sdk.common.desc.ColorDescriptor;
import com.motivewave.platform.sdk.common.desc.DoubleDescriptor;
import com.motivewave.platform.sdk.common.desc.FontDescriptor;
import com.motivewave.platform.sdk.common.desc.IntegerDescriptor;
import com.motivewave.platform.sdk.common.desc.SettingDescriptor;
import com.motivewave.platform.sdk.common.desc.SettingGroup;
import com.motivewave.platform.sdk.common.desc.SettingTab;
import com.motivewave.platform.sdk.draw.Box;
import com.motivewave.platform.sdk.draw.Label;
import com.motivewave.platform.sdk.draw.Line;
import com.motivewave.platform.sdk.study.Study;
import com.motivewave.platform.sdk.study.StudyHeader;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

/**
 * Multi-timeframe Supply & Demand (Gorilla variant) — DEMAND FIRST.
 *
 * Detects demand zones (and mirrored supply zones) on any subset of user-chosen
 * timeframes and projects them to the right as colored rectangles or origin lines.
 *
 * Detection (per timeframe):
 *  - DEMAND: red basing candle followed by a closed impulsive green candle
 *    (move >= X% above open, close in top Y% of range, basing body <= Z% of the
 *    impulse body). Zone = basing candle's open/low.
 *    A zone is "tested" once a bar after the impulse trades at or below its low -> excluded.
 *  - SUPPLY: the mirror (green base then impulsive red drop).
 * Only the latest N untested zones are drawn per timeframe.
 *
 * Recalculation: calculateValues() draws on load/recalc and calculate() redraws
 * only when the newest bar of the base series is calculated.
 */
@StudyHeader(
	    namespace = "com.telnotor",
	    id = "PFG_MTF_SUPPLY_DEMAND",
	    name = "MTF Supply & Demand (Gorilla)",
	    desc = "Multi-timeframe supply & demand zones (demand first).",
	    menu = "Prop Firm Gorilla",
	    overlay = true
	)
	public class MTFSupplyDemand extends Study {

	    // Detection
	    static final String IMPULSE_PCT  = "impulsePct";
	    static final String CLOSE_POS_PCT= "closePosPct";
	    static final String BASE_BODY_PCT= "baseBodyPct";
	    static final String MAX_ZONES    = "maxZones";
	    // Toggles
	    static final String SHOW_DEMAND  = "showDemand";
	    static final String SHOW_SUPPLY  = "showSupply";
	    // Colors + appearance
	    static final String DEMAND_COLOR = "demandColor";
	    static final String SUPPLY_COLOR = "supplyColor";
	    static final String OPACITY      = "opacity";
	    static final String SHOW_BOXES   = "showBoxes";
	    static final String SHOW_LABEL   = "showLabel";
	    static final String LABEL_FONT   = "labelFont";
	    // Timeframes
	    static final String TF_15  = "tf15";
	    static final String TF_30  = "tf30";
	    static final String TF_60  = "tf60";
	    static final String TF_90  = "tf90";
	    static final String TF_120 = "tf120";
	    static final String TF_240 = "tf240";
	    static final String TF_690 = "tf690";
	    static final String TF_DAY = "tfDay";

	    /*================================================================================================ DATA TYPES */

	    /** Lightweight zone record (start time of the basing bar; zone price bounds). */
	    private static final class Zone {
	        /**
	         * Basing bar start time, the zone's left edge.
	         */
	        final long   startTime;
	        /**
	         * For demand, the base open. For supply, the base high.
	         */
	        final double top;     // high of zone
	        /**
	         * For demand, the base low. For supply, the base open.
	         */
	        final double bottom;  // low of zone
	        Zone(long startTime, double top, double bottom) {
	            this.startTime = startTime; this.top = top; this.bottom = bottom;
	        }
	    }

	    /** A configured timeframe with the label drawn on its zones. */
	    private static final class TF {
	        /**
	         * The key is also the name of the boolean setting that enables this timeframe.
	         */
	        final String key; final BarSize barSize; final String label;
	        TF(String key, BarSize b, String label) { this.key = key; this.barSize = b; this.label = label; }
	    }

	    /** Fixed timeframe list; each maps to a boolean setting that gates it. */
	    private TF[] timeframes() {
	        // A new array is built on each call. Order sets the order in which timeframes are
	        // drawn.
	        return new TF[] {
	            new TF(TF_15,  BarSize.minute(15),  "15m"),
	            new TF(TF_30,  BarSize.minute(30),  "30m"),
	            new TF(TF_60,  BarSize.minute(60),  "1H"),
	            new TF(TF_90,  BarSize.minute(90),  "90m"),
	            new TF(TF_120, BarSize.minute(120), "2H"),
	            new TF(TF_240, BarSize.minute(240), "4H"),
	            new TF(TF_690, BarSize.minute(690), "690m"),
	            new TF(TF_DAY, BarSize.day(1),      "1D")
	        };
	    }

	    /*=============================================================================================== INITIALIZE */

	    @Override
	    public void initialize(Defaults defaults) {
	        SettingTab tab = createSD().addTab("General");

	        // ---- Zone detection parameters ----
	        SettingGroup det = tab.addGroup("Zone Detection");
	        det.addRow(new DoubleDescriptor(IMPULSE_PCT, "Impulse min move up (%)", 0.30, 0.0, 100.0, 0.05));
	        det.addRow(new DoubleDescriptor(CLOSE_POS_PCT, "Impulse close in top of range (%)", 70.0, 0.0, 100.0, 1.0));
	        det.addRow(new DoubleDescriptor(BASE_BODY_PCT, "Basing body max vs impulse (%)", 50.0, 0.0, 100.0, 1.0));
	        // The minimum of 1 means drawZoneList is never asked for zero zones.
	        det.addRow(new IntegerDescriptor(MAX_ZONES, "Max zones per timeframe", 20, 1, 500, 1));

	        // ---- Timeframes (multi-select) ----
	        SettingGroup tfs = tab.addGroup("Timeframes");
	        tfs.addRow(new BooleanDescriptor(TF_15,  "15m",   true),  new BooleanDescriptor(TF_30,  "30m",   true));
	        tfs.addRow(new BooleanDescriptor(TF_60,  "1H",    true),  new BooleanDescriptor(TF_90,  "90m",   true));
	        tfs.addRow(new BooleanDescriptor(TF_120, "2H",    true),  new BooleanDescriptor(TF_240, "4H",    true));
	        tfs.addRow(new BooleanDescriptor(TF_690, "690m",  true),  new BooleanDescriptor(TF_DAY, "Daily", true));

	        // ---- Appearance ----
	        SettingGroup app = tab.addGroup("Appearance");
	        app.addRow(new BooleanDescriptor(SHOW_DEMAND, "Show demand zones", true),
	                   new BooleanDescriptor(SHOW_SUPPLY, "Show supply zones", true));
	        app.addRow(new ColorDescriptor(DEMAND_COLOR, "Demand color", new Color(0, 180, 0)),
	                   new ColorDescriptor(SUPPLY_COLOR, "Supply color", new Color(200, 0, 0)));
	        // Border alpha is derived as twice this, so values of 50% and above give a fully
	        // opaque border.
	        app.addRow(new IntegerDescriptor(OPACITY, "Fill opacity (%)", 15, 0, 100, 1));
	        app.addRow(new BooleanDescriptor(SHOW_BOXES, "Fill boxes (off = origin line only)", true));
	        app.addRow(new BooleanDescriptor(SHOW_LABEL, "Show timeframe label", true));
	        app.addRow(new FontDescriptor(LABEL_FONT, "Label font", new Font("Arial", Font.BOLD, 12), new Color(60, 60, 60), true));

	        createRD(); // no plot descriptors (everything is drawn)
	    }

	    /*============================================================================================ LIFECYCLE */

	    @Override
	    protected void calculateValues(DataContext ctx) {
	        // Historical pass: draw zones across the full loaded history.
	        drawAllZones(ctx);
	    }

	    @Override
	    protected void calculate(int index, DataContext ctx) {
	        // Redraw only when the newest bar is calculated.
	        DataSeries series = ctx.getDataSeries();
	        if (series == null) return;
	        // A full rebuild runs only for the newest bar. Running it for every historical index
	        // would repeat the whole detection once per bar.
	        if (index != series.size() - 1) return;
	        drawAllZones(ctx);
	    }

	    /*========================================================================================= CORE DRAW PASS */

	    private void drawAllZones(DataContext ctx) {
	        DataSeries base = ctx.getDataSeries();
	        // An empty series returns here, before size() - 1 could be used as index -1 below.
	        if (base == null || base.size() == 0) return;

	        Settings st = getSettings();
	        double impulsePct   = st.getDouble(IMPULSE_PCT);
	        double closePosPct  = st.getDouble(CLOSE_POS_PCT);
	        double baseBodyPct  = st.getDouble(BASE_BODY_PCT);
	        int    maxZones     = st.getInteger(MAX_ZONES);
	        boolean showLabel   = st.getBoolean(SHOW_LABEL);
	        boolean showBoxes   = st.getBoolean(SHOW_BOXES);
	        boolean showDemand  = st.getBoolean(SHOW_DEMAND);
	        boolean showSupply  = st.getBoolean(SHOW_SUPPLY);

	        // Fill = opacity%; border = 2x opacity (clamped to 255).
	        int fillAlpha   = clampAlpha((int) Math.round((st.getInteger(OPACITY) / 100.0) * 255.0));
	        int borderAlpha = clampAlpha(fillAlpha * 2);

	        Color demandColor = st.getColor(DEMAND_COLOR);
	        // Falls back to the same color as the descriptor's default.
	        if (demandColor == null) demandColor = new Color(0, 180, 0);
	        Color demandFill   = withAlpha(demandColor, fillAlpha);
	        Color demandBorder = withAlpha(demandColor, borderAlpha);

	        Color supplyColor = st.getColor(SUPPLY_COLOR);
	        // Falls back to the same color as the descriptor's default.
	        if (supplyColor == null) supplyColor = new Color(200, 0, 0);
	        Color supplyFill   = withAlpha(supplyColor, fillAlpha);
	        Color supplyBorder = withAlpha(supplyColor, borderAlpha);

	        FontInfo fi = st.getFont(LABEL_FONT);
	        // Falls back to the same font as the descriptor's default.
	        Font labelFont = (fi != null) ? fi.getFont() : new Font("Arial", Font.BOLD, 12);

	        // Every box, line and label on every timeframe ends at the newest base bar, whatever
	        // the zone's own bar size.
	        long objEnd = base.getEndTime(base.size() - 1);

	        // All figures are removed and rebuilt on each pass, so nothing from an earlier pass
	        // survives. Zones that became tested simply disappear.
	        beginFigureUpdate();
	        clearFigures();
	        try {
	            for (TF tf : timeframes()) {
	                if (!st.getBoolean(tf.key)) continue;

	                DataSeries s = ctx.getDataSeries(tf.barSize);
	                // Skips a timeframe whose series is null or has fewer than 3 bars.
	                if (s == null || s.size() < 3) continue;

	                if (showDemand) {
	                    List<Zone> zones = detectDemandZones(s, impulsePct, closePosPct, baseBodyPct);
	                    drawZoneList(zones, maxZones, objEnd, /*demand=*/true, showBoxes,
	                            demandFill, demandBorder, showLabel, labelFont, demandColor, tf.label);
	                }
	                if (showSupply) {
	                    List<Zone> zones = detectSupplyZones(s, impulsePct, closePosPct, baseBodyPct);
	                    drawZoneList(zones, maxZones, objEnd, /*demand=*/false, showBoxes,
	                            supplyFill, supplyBorder, showLabel, labelFont, supplyColor, tf.label);
	                }
	            }
	        } finally {
	            // In finally so the update is closed even if detection throws partway through.
	            endFigureUpdate();
	        }
	    }

	    /** Draw one timeframe's most-recent `maxZones` zones (a fill box, or just the origin line if !showBoxes). */
	    private void drawZoneList(List<Zone> zones, int maxZones, long objEnd, boolean demand,
	                              boolean showBoxes,
	                              Color fill, Color border, boolean showLabel, Font labelFont,
	                              Color labelColor, String tfLabel) {
	        // Zones are appended in bar order, so the tail holds the newest. For example, 25 zones
	        // with max 20 starts at index 5. The setting's minimum of 1 keeps at least one zone
	        // drawn when any exist.
	        int start = Math.max(0, zones.size() - maxZones);
	        for (int i = start; i < zones.size(); i++) {
	            Zone z = zones.get(i);
	            // Demand reference line at the TOP of the range; supply at the BOTTOM.
	            double ref = demand ? z.top : z.bottom;
	            // Label sits at the box top; in line-only mode it's at the reference line.
	            double labelY = showBoxes ? z.top : ref;

	            if (showBoxes) {
	                // The box spans from the basing bar's start to the newest base bar, between
	                // the zone top and bottom.
	                Box box = new Box(z.startTime, z.top, objEnd, z.bottom);
	                box.setFillColor(fill);
	                box.setLineColor(border);
	                addFigure(box);
	            } else {
	                // Horizontal line in the series color from the zone origin to the latest bar.
	                Line ln = new Line(z.startTime, ref, objEnd, ref);
	                ln.setColor(labelColor);
	                ln.setStroke(new BasicStroke(1.5f));
	                ln.setExtendRightBounds(true); // stretch past objEnd
	                addFigure(ln);
	            }

	            if (showLabel) {
	                // Plain text in the series color at the latest bar, TOP-LEFT positioned.
	                Label lbl = new Label(tfLabel, labelFont, labelColor, null);
	                lbl.setLocation(objEnd, labelY);
	                lbl.setPosition(Enums.Position.TOP_LEFT);
	                addFigure(lbl);
	            }
	        }
	    }

	    /*============================================================================================== DETECTION */

	    /**
	     * Demand: red basing candle followed by a green impulse.
	     * Zone bounds = basing candle's open/low. The zone is excluded if the basing low
	     * was reached by any bar after the impulse bar.
	     */
	    private List<Zone> detectDemandZones(DataSeries s, double impulsePct,
	                                         double closePosPct, double baseBodyPct) {
	        int n = s.size();
	        List<Zone> out = new ArrayList<>();

	        // minLowAfter[i] = min low of bars strictly AFTER i (for a single-pass "untested" check).
	        double[] minLowAfter = new double[n];
	        // Each entry is written before bar i's own low is folded in, so it covers only bars
	        // after i. The last bar keeps Double.MAX_VALUE, so an impulse on the newest bar can
	        // never count as tested.
	        double running = Double.MAX_VALUE;
	        for (int i = n - 1; i >= 0; i--) {
	            minLowAfter[i] = running;
	            double lo = s.getLow(i);
	            if (lo < running) running = lo;
	        }

	        for (int b = 1; b < n; b++) {
	            // A bar still forming is never used as the impulse, so a zone cannot appear and
	            // vanish within one bar.
	            if (!s.isBarComplete(b)) continue;                 // impulsive candle must be closed

	            double iOpen  = s.getOpen(b), iClose = s.getClose(b);
	            double iHigh  = s.getHigh(b), iLow   = s.getLow(b);
	            if (iClose <= iOpen) continue;                     // green impulse
	            // A zero open would divide by zero. A negative one would flip the sign of the
	            // percentage.
	            if (iOpen <= 0) continue;
	            // The move is measured against the open. For example, open 100 and close 100.30 is
	            // 0.30%, which just meets the default.
	            if (((iClose - iOpen) / iOpen) * 100.0 < impulsePct) continue; // big enough move up

	            double iRange = iHigh - iLow;
	            // Guards the division in the close-position test that follows.
	            if (iRange <= 0) continue;
	            // For example, low 100, high 110 and close 108 is 80% of the range, which passes
	            // the default 70%.
	            if (((iClose - iLow) / iRange) * 100.0 < closePosPct) continue; // closes strong
	            double iBody = iClose - iOpen;

	            // Preceding candle must be the basing body.
	            double bOpen = s.getOpen(b - 1), bClose = s.getClose(b - 1), bLow = s.getLow(b - 1);
	            // A doji base (close == open) is rejected too. A base with no body would otherwise
	            // pass the size check with a body of 0.
	            if (bClose >= bOpen) continue;                     // basing must be red (body below)
	            double bBody = bOpen - bClose;
	            // For example, an impulse body of 4.0 at the default 50% allows a basing body up
	            // to 2.0. A setting of 0 rejects every base, because a base here always has a
	            // non-zero body.
	            if (bBody > baseBodyPct / 100.0 * iBody) continue; // basing body small vs impulse

	            // UNTESTED gate: zone is alive only if the basing low (bLow) was never
	            // reached by a bar after the impulse bar (b).
	            if (minLowAfter[b] <= bLow) continue;

	            // Only zones whose low stays strictly below every later low reach this point. A
	            // later low equal to the zone low already counts as a test. The zone starts at the
	            // basing bar, so its box begins one bar before the impulse.
	            // For demand, the zone top is the base open, which is the upper edge of its red
	            // body, not its high; the bottom is the base low.
	            out.add(new Zone(s.getStartTime(b - 1), bOpen, bLow));
	        }
	        return out;
	    }

	    /**
	     * Supply: green basing candle followed by a red impulse down.
	     * Zone bounds = basing candle's high (TOP) / open (BOTTOM). The zone is excluded if
	     * the basing high was reached by any bar after the impulse bar.
	     */
	    private List<Zone> detectSupplyZones(DataSeries s, double impulsePct,
	                                         double closePosPct, double baseBodyPct) {
	        int n = s.size();
	        List<Zone> out = new ArrayList<>();

	        // maxHighAfter[i] = max high of bars strictly AFTER i (for a single-pass "untested" check up).
	        double[] maxHighAfter = new double[n];
	        // Negative MAX_VALUE is the lowest finite double. Double.MIN_VALUE would be the
	        // smallest positive number, and would not work as a starting maximum.
	        double running = -Double.MAX_VALUE;
	        for (int i = n - 1; i >= 0; i--) {
	            maxHighAfter[i] = running;
	            double hi = s.getHigh(i);
	            if (hi > running) running = hi;
	        }

	        for (int b = 1; b < n; b++) {
	            if (!s.isBarComplete(b)) continue;

	            double iOpen  = s.getOpen(b), iClose = s.getClose(b);
	            double iHigh  = s.getHigh(b), iLow   = s.getLow(b);
	            if (iClose >= iOpen) continue;                     // red impulse (down)
	            if (iOpen <= 0) continue;
	            if (((iOpen - iClose) / iOpen) * 100.0 < impulsePct) continue; // big enough move down

	            double iRange = iHigh - iLow;
	            // Guards the division in the close-position test that follows.
	            if (iRange <= 0) continue;
	            // Measured down from the high. For example, high 110, low 100 and close 102 gives
	            // 80%, meaning the close sits in the bottom 20%.
	            if (((iHigh - iClose) / iRange) * 100.0 < closePosPct) continue; // closes weak (near low)
	            double iBody = iOpen - iClose;

	            // Preceding candle must be the basing body.
	            double bOpen = s.getOpen(b - 1), bClose = s.getClose(b - 1), bHigh = s.getHigh(b - 1);
	            // A doji base (close == open) is rejected, as on the demand side.
	            if (bClose <= bOpen) continue;                     // basing must be green (body above)
	            double bBody = bClose - bOpen;
	            if (bBody > baseBodyPct / 100.0 * iBody) continue; // basing body small vs impulse

	            // UNTESTED gate: zone alive only if range top (bHigh) never reached after the impulse bar.
	            if (maxHighAfter[b] >= bHigh) continue;

	            // Only zones whose high stays strictly above every later high reach this point. A
	            // touch at exactly the zone high counts as a test. Start time is the basing bar's,
	            // as for demand.
	            // For supply, the zone top is the base high and the bottom is the base open, the
	            // lower edge of its green body.
	            out.add(new Zone(s.getStartTime(b - 1), bHigh, bOpen));
	        }
	        return out;
	    }

	    /*=============================================================================================== HELPERS */

	    private static Color withAlpha(Color c, int alpha) {
	        // Clamped again, so callers may pass out-of-range values such as 2x fill.
	        return new Color(c.getRed(), c.getGreen(), c.getBlue(), clampAlpha(alpha));
	    }

	    private static int clampAlpha(int a) {
	        return a < 0 ? 0 : (a > 255 ? 255 : a);
	    }
	}
