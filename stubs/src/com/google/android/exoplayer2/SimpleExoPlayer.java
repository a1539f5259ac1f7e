// Stand-in for ExoPlayer 2.9's com.google.android.exoplayer2.SimpleExoPlayer: plays one prepared
// source at a time through android.media.MediaPlayer and reports to its Player.EventListeners.
package com.google.android.exoplayer2;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;

import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class SimpleExoPlayer {

    /** What ExoPlayer reports while the duration is unknown (C.TIME_UNSET). */
    private static final long TIME_UNSET = Long.MIN_VALUE + 1;

    private final Context context;
    private final List<Player.EventListener> listeners = new ArrayList<>();
    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private PlaybackParameters playbackParameters = new PlaybackParameters(1f, 1f);
    private float volume = 1f;
    private boolean playWhenReady;
    private boolean prepared;
    private boolean ended;

    SimpleExoPlayer(Context context) {
        this.context = context;
        // Only the ended state is ever reported to onPlayerStateChanged; the library also reports
        // idle, buffering and ready.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                ended = true;
                for (Player.EventListener listener : new ArrayList<>(listeners)) {
                    listener.onPlayerStateChanged(playWhenReady, Player.STATE_ENDED);
                }
            }
        });
    }

    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    /**
     * Replaces the current source. file: and content: URIs are opened by MediaPlayer, asset URIs
     * (asset:///x or file:///android_asset/x) from the app's assets.
     */
    public void prepare(ExtractorMediaSource mediaSource) {
        mediaPlayer.reset();
        prepared = false;
        ended = false;
        for (Player.EventListener listener : new ArrayList<>(listeners)) {
            listener.onLoadingChanged(true);
        }
        try {
            Uri uri = mediaSource.getUri();
            if (uri == null) {
                throw new FileNotFoundException("no source opened");
            }
            String assetPath = assetPath(uri);
            if (assetPath != null) {
                AssetFileDescriptor fd = context.getAssets().openFd(assetPath);
                mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                fd.close();
            } else {
                mediaPlayer.setDataSource(context, uri);
            }
            // Preparation blocks the calling thread, so an error reaches onPlayerError before
            // prepare returns; the library prepares on its own playback thread and reports later.
            mediaPlayer.prepare();
        } catch (Exception e) {
            ExoPlaybackException error = new ExoPlaybackException(e);
            for (Player.EventListener listener : new ArrayList<>(listeners)) {
                listener.onPlayerError(error);
            }
            return;
        }
        prepared = true;
        mediaPlayer.setVolume(volume, volume);
        for (Player.EventListener listener : new ArrayList<>(listeners)) {
            listener.onLoadingChanged(false);
            listener.onTracksChanged(new TrackGroupArray(), new TrackSelectionArray());
        }
        if (playWhenReady) {
            play();
        }
    }

    private static String assetPath(Uri uri) {
        String path = uri.getPath();
        if ("asset".equals(uri.getScheme()) && path != null) {
            return path.startsWith("/") ? path.substring(1) : path;
        }
        if (path != null && path.startsWith("/android_asset/")) {
            return path.substring("/android_asset/".length());
        }
        return null;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (!prepared || ended) {
            return;
        }
        if (playWhenReady) {
            play();
        } else if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    private void play() {
        if (!mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            applyPlaybackParameters();
        }
    }

    /**
     * MediaPlayer starts playing when it gets a speed, so the parameters are only handed on while
     * it plays (and again whenever it starts).
     */
    private void applyPlaybackParameters() {
        if (playbackParameters.speed == 1f && playbackParameters.pitch == 1f) {
            return;
        }
        mediaPlayer.setPlaybackParams(new PlaybackParams()
                .setSpeed(playbackParameters.speed)
                .setPitch(playbackParameters.pitch));
    }

    public void setPlaybackParameters(PlaybackParameters playbackParameters) {
        this.playbackParameters = playbackParameters;
        if (prepared && mediaPlayer.isPlaying()) {
            applyPlaybackParameters();
        }
        for (Player.EventListener listener : new ArrayList<>(listeners)) {
            listener.onPlaybackParametersChanged(playbackParameters);
        }
    }

    public void setVolume(float volume) {
        this.volume = volume;
        if (prepared) {
            mediaPlayer.setVolume(volume, volume);
        }
    }

    public long getDuration() {
        // MediaPlayer gives -1 when no duration is known, such as for live content, where the
        // library gives TIME_UNSET.
        return prepared ? mediaPlayer.getDuration() : TIME_UNSET;
    }

    public long getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    public void seekTo(long positionMs) {
        if (prepared) {
            ended = false;
            mediaPlayer.seekTo((int) positionMs);
        }
    }

    public void stop() {
        if (prepared) {
            mediaPlayer.stop();
            prepared = false;
        }
    }

    public void release() {
        prepared = false;
        listeners.clear();
        mediaPlayer.release();
    }
}
