// Stand-in for MotiveWave's SDK, written from the study's calls; not part of the study's jar.
package com.motivewave.platform.sdk.common;

public final class Enums {
    private Enums() {}

    /** Where a label sits against its location. */
    public enum Position { TOP_LEFT }
}
