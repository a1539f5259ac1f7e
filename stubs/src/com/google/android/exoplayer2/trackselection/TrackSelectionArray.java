// Stand-in for ExoPlayer 2.9's com.google.android.exoplayer2.trackselection.TrackSelectionArray:
// passed to Player.EventListener.onTracksChanged; it holds nothing.
package com.google.android.exoplayer2.trackselection;

public final class TrackSelectionArray {
}
