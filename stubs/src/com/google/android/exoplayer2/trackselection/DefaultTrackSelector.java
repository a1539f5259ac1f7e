// Stand-in for ExoPlayer 2.9's com.google.android.exoplayer2.trackselection.DefaultTrackSelector:
// MediaPlayer picks the track itself, so it holds nothing.
package com.google.android.exoplayer2.trackselection;

public final class DefaultTrackSelector {
}
