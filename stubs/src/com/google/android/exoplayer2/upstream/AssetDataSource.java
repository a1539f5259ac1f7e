// Stand-in for ExoPlayer 2.9's com.google.android.exoplayer2.upstream.AssetDataSource: opens a
// file from the app's assets (asset:///path or file:///android_asset/path).
package com.google.android.exoplayer2.upstream;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;

import java.io.IOException;

public final class AssetDataSource implements DataSource {

    private final Context context;
    private Uri uri;

    public AssetDataSource(Context context) {
        this.context = context;
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        String path = dataSpec.uri.getPath();
        if (path.startsWith("/android_asset/")) {
            path = path.substring("/android_asset/".length());
        } else if (path.startsWith("/")) {
            path = path.substring(1);
        }
        // openFd fails on compressed assets, which the library's stream-based open still reads.
        AssetFileDescriptor fd = context.getAssets().openFd(path);
        long length = fd.getLength();
        fd.close();
        uri = dataSpec.uri;
        return length;
    }

    @Override
    public Uri getUri() {
        return uri;
    }
}
