// Stand-in for MotiveWave's SDK, written from the study's calls; not part of the study's jar.
package com.motivewave.platform.sdk.common.desc;

import java.util.ArrayList;
import java.util.List;

/** The settings dialog that a study declares in initialize: its tabs. */
public class SettingsDescriptor {
    private final List<SettingTab> tabs = new ArrayList<>();

    public SettingTab addTab(String name) {
        SettingTab t = new SettingTab(name);
        tabs.add(t);
        return t;
    }

    public List<SettingTab> getTabs() { return tabs; }

    /** The declared setting under the key, or null. */
    public SettingDescriptor getDescriptor(String key) {
        for (SettingTab t : tabs)
            for (SettingGroup g : t.getGroups())
                for (List<SettingDescriptor> row : g.getRows())
                    for (SettingDescriptor d : row)
                        if (d.getKey().equals(key)) return d;
        return null;
    }
}
