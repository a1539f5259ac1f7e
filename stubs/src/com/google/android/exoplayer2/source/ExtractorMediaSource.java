// Stand-in for ExoPlayer 2.9's com.google.android.exoplayer2.source.ExtractorMediaSource: the
// media a SimpleExoPlayer is prepared with, named by its URI.
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.upstream.DataSource;

public final class ExtractorMediaSource {

    /** Load events of a source; the stand-in reports none. */
    public interface EventListener {
    }

    private final Uri uri;

    public ExtractorMediaSource(Uri uri, DataSource.Factory dataSourceFactory,
            DefaultExtractorsFactory extractorsFactory, Handler eventHandler, EventListener eventListener) {
        // Only the URI is kept; the other arguments are ignored, while the library loads through
        // them.
        this.uri = uri;
    }

    /** The URI the player opens (the stand-in's hand-over to MediaPlayer). */
    public Uri getUri() {
        return uri;
    }
}
