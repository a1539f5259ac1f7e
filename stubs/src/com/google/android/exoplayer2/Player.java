// Stand-in for ExoPlayer 2.9's com.google.android.exoplayer2.Player: the ended state and the
// listener interface a SimpleExoPlayer reports to.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

public interface Player {

    /** The source has been played to its end. */
    int STATE_ENDED = 4;

    /**
     * Fewer callbacks than the library's, and none has the library's empty default body, so every
     * implementer must write all five.
     */
    interface EventListener {

        void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections);

        void onLoadingChanged(boolean isLoading);

        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onPlayerError(ExoPlaybackException error);

        void onPlaybackParametersChanged(PlaybackParameters playbackParameters);
    }
}
