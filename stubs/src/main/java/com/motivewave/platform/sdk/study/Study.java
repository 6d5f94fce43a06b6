// Stand-in for MotiveWave's SDK, written from the study's calls; not part of the study's jar.
package com.motivewave.platform.sdk.study;

import com.motivewave.platform.sdk.common.DataContext;
import com.motivewave.platform.sdk.common.Defaults;
import com.motivewave.platform.sdk.common.Settings;
import com.motivewave.platform.sdk.common.desc.SettingsDescriptor;
import com.motivewave.platform.sdk.draw.Figure;

import java.util.ArrayList;
import java.util.List;

/**
 * A study: the host calls initialize for its settings dialog, calculateValues on load and
 * calculate as bars arrive, and shows the figures it draws.
 */
public abstract class Study {
    SettingsDescriptor settingsDescriptor;
    private Settings settings;
    private final List<Figure> figures = new ArrayList<>();

    public abstract void initialize(Defaults defaults);

    protected abstract void calculateValues(DataContext ctx);

    protected abstract void calculate(int index, DataContext ctx);

    /** The settings dialog, whose rows' defaults the settings hold until set. */
    protected SettingsDescriptor createSD() {
        settingsDescriptor = new SettingsDescriptor();
        settings = new Settings(settingsDescriptor);
        return settingsDescriptor;
    }

    /** The plots' descriptor; this stand-in holds no plots. */
    protected void createRD() {}

    public Settings getSettings() { return settings; }

    /** The host repaints once an update ends; here figures are kept as they are added. */
    protected void beginFigureUpdate() {}

    protected void endFigureUpdate() {}

    protected void clearFigures() { figures.clear(); }

    protected void addFigure(Figure f) { figures.add(f); }

    /** The figures on the chart, in the order drawn. */
    public List<Figure> getFigures() { return List.copyOf(figures); }
}
