// Stand-in for MotiveWave's SDK, written from the study's calls; not part of the study's jar.
package com.motivewave.platform.sdk.common.desc;

import java.util.ArrayList;
import java.util.List;

/** One tab of the settings dialog. */
public class SettingTab {
    private final String name;
    private final List<SettingGroup> groups = new ArrayList<>();

    SettingTab(String name) { this.name = name; }

    public SettingGroup addGroup(String name) {
        SettingGroup g = new SettingGroup(name);
        groups.add(g);
        return g;
    }

    public String getName() { return name; }

    public List<SettingGroup> getGroups() { return groups; }
}
