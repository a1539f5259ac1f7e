// Stand-in for ExoPlayer 2.9's com.google.android.exoplayer2.upstream.DataSpec: the URI of the
// data a DataSource opens.
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

public final class DataSpec {

    public final Uri uri;

    /**
     * Only the URI; the library's spec also carries position, length and flags.
     */
    public DataSpec(Uri uri) {
        this.uri = uri;
    }
}
