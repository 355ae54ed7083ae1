package com.priteria.play;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

public class VideoView extends SurfaceView implements SurfaceHolder.Callback, MediaPlayer.OnCompletionListener {
    public interface OnFinishListener {
        void onVideoFinish();
    }

    private MediaPlayer mPlayer           = null;
    private OnFinishListener mListener    = null;

    public VideoView(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    public void setOnFinishListener(OnFinishListener listener) {
        mListener = listener;
    }

    public void setVideo(AssetFileDescriptor afd) throws IOException {
        mPlayer = new MediaPlayer();
        mPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
        afd.close();
        mPlayer.setOnCompletionListener(this);
        mPlayer.prepare();
        mPlayer.start();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (null != mPlayer) {
            mPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mp.release();
        mPlayer = null;
        if (null != mListener) {
            mListener.onVideoFinish();
        }
    }
}
