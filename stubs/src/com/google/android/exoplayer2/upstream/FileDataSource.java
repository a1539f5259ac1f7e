// Stand-in for ExoPlayer 2.9's com.google.android.exoplayer2.upstream.FileDataSource: opens a
// local file.
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public final class FileDataSource implements DataSource {

    private Uri uri;

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        File file = new File(dataSpec.uri.getPath());
        if (!file.isFile()) {
            // The library wraps this in its FileDataSourceException; here a plain
            // FileNotFoundException is thrown.
            throw new FileNotFoundException(file.getPath());
        }
        uri = dataSpec.uri;
        return file.length();
    }

    @Override
    public Uri getUri() {
        return uri;
    }
}
