// Stand-in for ExoPlayer 2.9's com.google.android.exoplayer2.upstream.DataSource: opens the data
// named by a DataSpec and keeps its URI.
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import java.io.IOException;

/**
 * No read or close here, unlike the library's interface.
 */
public interface DataSource {

    interface Factory {
        DataSource createDataSource();
    }

    /** Opens the data and returns its length in bytes. */
    long open(DataSpec dataSpec) throws IOException;

    /** The URI opened, or null before a successful open. */
    Uri getUri();
}
