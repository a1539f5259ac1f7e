// Stand-in for ExoPlayer 2.9's com.google.android.exoplayer2.source.TrackGroupArray: passed to
// Player.EventListener.onTracksChanged; MediaPlayer exposes no track groups, so it holds nothing.
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {
}
