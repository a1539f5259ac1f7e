// Stand-in for ExoPlayer 2.9's com.google.android.exoplayer2.ExoPlaybackException: the error a
// player reports to its listeners when a source cannot be opened or played.
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {

    /**
     * Wraps any failure; the library's exception also records a type: source, renderer or
     * unexpected.
     */
    ExoPlaybackException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
