// Stand-in for MotiveWave, the host program: it does the host's part for MTFSupplyDemand and no more.
package com.motivewave.platform.sdk.study;

import com.motivewave.platform.sdk.common.DataContext;
import com.motivewave.platform.sdk.common.DataSeries;
import com.motivewave.platform.sdk.common.Defaults;
import com.motivewave.platform.sdk.common.FontInfo;
import com.motivewave.platform.sdk.common.Settings;
import com.motivewave.platform.sdk.common.desc.SettingDescriptor;
import com.motivewave.platform.sdk.common.desc.SettingGroup;
import com.motivewave.platform.sdk.common.desc.SettingTab;
import com.telnotor.motivewave.MTFSupplyDemand;

import java.awt.Color;
import java.awt.Font;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Usage: Runner [BARS.csv [LIVE.csv]] [key=value ...]. With no bar file it prints the settings dialog;
 * with BARS.csv it loads the chart and prints the figures; LIVE.csv's bars then arrive one by one.
 * A CSV has the header time,open,high,low,close; time is a bar's start, ISO local date-time in UTC.
 */
public final class Runner {
    private record Bar(long start, double open, double high, double low, double close) {}

    public static void main(String[] args) {
        try {
            run(args);
        } catch (IllegalArgumentException e) {
            System.err.println(e.getMessage());
            System.exit(1);
        }
    }

    private static void run(String[] args) {
        Study study = new MTFSupplyDemand();
        // MotiveWave hands initialize a Defaults holding its default colours and fonts, but the
        // one passed here holds none, so any setting default drawn from it would differ from the
        // host's.
        study.initialize(new Defaults());
        List<String> files = new ArrayList<>();
        for (String a : args) {
            int eq = a.indexOf('=');
            if (eq < 0) files.add(a);
            else set(study.getSettings(), a.substring(0, eq), a.substring(eq + 1));
        }
        if (files.size() > 2) throw new IllegalArgumentException("usage: Runner [BARS.csv [LIVE.csv]] [key=value ...]");
        if (files.isEmpty()) {
            printDialog(study);
            return;
        }
        List<Bar> bars = read(files.get(0));
        if (bars.size() < 2 || bars.get(1).start == bars.get(0).start)
            throw new IllegalArgumentException(files.get(0) + ": the first two bars must give the bar size");
        // MotiveWave takes the bar size from the chart's own setting; this runner instead infers
        // it from the gap between the first two starts, so 09:30 and 09:35 give 300000 ms, and a
        // gap in the file there, such as a skipped session, gives a wrong size for every bar.
        long size = bars.get(1).start - bars.get(0).start;
        DataSeries base = new DataSeries();
        DataContext ctx = new DataContext(base);
        for (Bar b : bars) add(base, b, size);
        study.calculateValues(ctx);
        print("after calculateValues", base, study);
        if (files.size() < 2) return;
        for (Bar b : read(files.get(1))) {
            add(base, b, size);
            study.calculate(base.size() - 1, ctx);
        }
        print("after calculate", base, study);
    }

    /** Sets a value from its text, read as the kind of the setting; the settings refuse what does not fit. */
    private static void set(Settings st, String key, String text) {
        Object current = st.get(key);
        Object value = text;
        try {
            if (current instanceof Boolean) value = text.equals("true") || text.equals("false") ? Boolean.valueOf(text) : text;
            else if (current instanceof Integer) value = Integer.valueOf(text);
            else if (current instanceof Double) value = Double.valueOf(text);
            else if (current instanceof Color) value = Color.decode(text);
            else if (current instanceof FontInfo) value = new FontInfo(Font.decode(text), ((FontInfo) current).getColor(), true);
        } catch (NumberFormatException e) {
            value = text;
        }
        st.set(key, value);
    }

    private static List<Bar> read(String file) {
        List<String> lines;
        try {
            lines = Files.readAllLines(Path.of(file));
        } catch (IOException e) {
            throw new IllegalArgumentException("cannot read " + file + " (" + e.getClass().getSimpleName() + ")");
        }
        if (lines.isEmpty() || !lines.get(0).trim().equals("time,open,high,low,close"))
            throw new IllegalArgumentException(file + " line 1: the header must be time,open,high,low,close");
        List<Bar> bars = new ArrayList<>();
        for (int n = 2; n <= lines.size(); n++) {
            String line = lines.get(n - 1).trim();
            if (line.isEmpty()) continue;
            String[] f = line.split(",");
            try {
                if (f.length != 5) throw new IllegalArgumentException();
                long start = LocalDateTime.parse(f[0].trim()).toInstant(ZoneOffset.UTC).toEpochMilli();
                if (!bars.isEmpty() && start < bars.get(bars.size() - 1).start) throw new IllegalArgumentException();
                bars.add(new Bar(start, Double.parseDouble(f[1]), Double.parseDouble(f[2]),
                        Double.parseDouble(f[3]), Double.parseDouble(f[4])));
            } catch (RuntimeException e) {
                throw new IllegalArgumentException(file + " line " + n + ": malformed or out-of-order row: " + line);
            }
        }
        return bars;
    }

    /** Adds a bar to the base; one with the newest bar's start updates it, as a forming bar does. */
    private static void add(DataSeries base, Bar b, long size) {
        base.addBar(b.start, b.start + size, b.open, b.high, b.low, b.close);
    }

    private static void printDialog(Study study) {
        System.out.println(study.getClass().getAnnotation(StudyHeader.class).name());
        for (SettingTab t : study.settingsDescriptor.getTabs()) {
            System.out.println("Tab " + t.getName());
            for (SettingGroup g : t.getGroups()) {
                System.out.println("  Group " + g.getName());
                for (List<SettingDescriptor> row : g.getRows())
                    System.out.println("    " + row.stream().map(String::valueOf).collect(Collectors.joining(" | ")));
            }
        }
    }

    private static void print(String when, DataSeries base, Study study) {
        System.out.println("# " + when + " on " + base.size() + " bars: " + study.getFigures().size() + " figures");
        study.getFigures().forEach(System.out::println);
    }
}
