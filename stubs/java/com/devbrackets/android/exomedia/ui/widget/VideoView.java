// Stand-in for ExoMedia's VideoView (renderer): a plain view that decodes nothing. It keeps its video
// URI, reports onPrepared on the main looper once it has both a URI and a listener, and tracks whether
// it is playing, paused or released. The preview image, repeat mode and release on detach are ignored.
package com.devbrackets.android.exomedia.ui.widget;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.devbrackets.android.exomedia.listener.OnPreparedListener;

public class VideoView extends FrameLayout {

    private Uri videoUri;
    private OnPreparedListener onPreparedListener;
    private boolean playing;
    private boolean released;

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoURI(Uri uri) {
        videoUri = uri;
        released = false;
        prepareWhenReady();
    }

    public void setPreviewImage(Uri uri) {
    }

    public void setRepeatMode(int repeatMode) {
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
        prepareWhenReady();
    }

    public void setReleaseOnDetachFromWindow(boolean release) {
    }

    public boolean isPlaying() {
        return playing;
    }

    public void start() {
        playing = !released;
    }

    public void pause() {
        playing = false;
    }

    /** Drops the video: the view waits for a new URI. */
    public void reset() {
        playing = false;
        videoUri = null;
    }

    public void release() {
        playing = false;
        released = true;
    }

    private void prepareWhenReady() {
        if (videoUri == null || onPreparedListener == null) {
            return;
        }
        final OnPreparedListener listener = onPreparedListener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onPrepared();
            }
        });
    }
}
