// Stand-in for MotiveWave's SDK, written from the study's calls; not part of the study's jar.
package com.motivewave.platform.sdk.common;

/** The host's default colours and fonts; the study reads none of them. */
public class Defaults {
}
