// Stand-in for ExoPlayer 2.9's com.google.android.exoplayer2.extractor.DefaultExtractorsFactory:
// the container formats are left to android.media.MediaPlayer, so it holds nothing.
package com.google.android.exoplayer2.extractor;

public final class DefaultExtractorsFactory {
}
