// Stand-in for MotiveWave's SDK, written from the study's calls; not part of the study's jar.
package com.motivewave.platform.sdk.common.desc;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A titled group of rows on a tab; each row holds one or more settings. */
public class SettingGroup {
    private final String name;
    private final List<List<SettingDescriptor>> rows = new ArrayList<>();

    SettingGroup(String name) { this.name = name; }

    public void addRow(SettingDescriptor... row) { rows.add(Arrays.asList(row)); }

    public String getName() { return name; }

    public List<List<SettingDescriptor>> getRows() { return rows; }
}
