/*
 * Plays a recorded AMR file through a single MediaPlayer and reports the end of each playback to a
 * VoicePlayCompletionListener. playAudio subscribes to telephony events and stops any clip still
 * playing, calling that clip's pending listener first. It then starts the new file on the music
 * stream and, when a Context was given, registers for the proximity sensor. onSensorChanged
 * restarts the current file on the speaker or the earpiece stream depending on distance. filePath
 * and oldListener are shared with the three completion listener classes, which clear them when
 * playback ends.
 */
package com.fenberix.video.sdk.media.voice;

import de.greenrobot.event.EventBus;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;

import android.util.Log;
import com.fenberix.video.sdk.constant.TelephonyStateEnum;
import com.fenberix.video.sdk.interfaces.logic.event.TelephonyStateEvent;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 播放AMR格式文件服务
 *
 */
public class AudioAmrFilePlayService implements SensorEventListener {

    // 日志标示
    private final String TAG = "AudioAmrFilePlayService";

    // 播放媒体
    private MediaPlayer mMediaPlayer;


    // 当前播放录音文件路径
    String filePath;

    /**
     * Null while not registered for the proximity sensor; set once by playAudio and cleared by
     * stopAudio or release.
     */
    private SensorManager mSenserManager;

    private Context context;

    public AudioAmrFilePlayService() {

    }

    public AudioAmrFilePlayService(Context context) {
        this.context = context;
    }

    /**
     * Listener of the clip now playing. Each path that ends playback early calls it and then sets
     * it to null, so an interrupted clip is reported once.
     */
    VoicePlayCompletionListener oldListener;

    /**
     * 播放录音
     *
     * @param filePath 文件路径
     * @param listener 完成回调函数
     */
    public void playAudio(final String filePath, final VoicePlayCompletionListener listener) {
        // 重新注册电话状态事件监听
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // With greenrobot EventBus 2 the handler is found by the name prefix; the Async suffix of
        // onTelephonyStateEventAsync makes it run on a background thread.
        EventBus.getDefault().register(this,"onTelephonyStateEvent");

        this.filePath = filePath;
        Log.d(TAG, "开始播放录音");
        FileInputStream fis = null;
        try {
            if (mMediaPlayer == null)
                mMediaPlayer = new MediaPlayer();
            // A clip still playing is stopped, its listener is told it finished, and the player is
            // replaced by a new one. A player that is idle is reused as it is.
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
                mMediaPlayer.reset();
                if (oldListener != null) {
                    oldListener.playCompletion();
                    oldListener = null;
                }
                mMediaPlayer.release();
                mMediaPlayer = null;
                mMediaPlayer = new MediaPlayer();
            }
            // Stored before prepare so that stopAudio or a sensor switch can report the end of
            // this clip.
            oldListener = listener;
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            fis = new FileInputStream(new File(filePath));
            mMediaPlayer.setDataSource(fis.getFD());
            // MediaPlayer allows the caller to close the descriptor as soon as setDataSource
            // returns.
            fis.close();
            mMediaPlayer.prepare();
            mMediaPlayer.start();

            mMediaPlayer.setOnCompletionListener(new ServicePlayCompletionListener(this, listener));
            // The sensor is registered only on the first play after a stop or release; later plays
            // reuse the registration.
            if (context != null && mSenserManager == null) {
                mSenserManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
                mSenserManager.registerListener(this, mSenserManager.getDefaultSensor(Sensor.TYPE_PROXIMITY), SensorManager.SENSOR_DELAY_NORMAL);
            }
        } catch (IOException e) {
            e.printStackTrace();
            oldListener = null;
            if (listener != null) {
                listener.playCompletion();
            }
        }
    }

    /**
     * 停止播放
     */
    public void stopAudio() {
        // The EventBus subscription and the sensor are dropped even when nothing is playing. The
        // player is only reset, not released, so playAudio can reuse it.
        EventBus.getDefault().unregister(this);
        if (mSenserManager != null) {
            mSenserManager.unregisterListener(this);
            mSenserManager = null;
        }

        filePath = null;
        Log.d(TAG, "停止播放录音");
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
            mMediaPlayer.reset();
            if (oldListener != null) {
                oldListener.playCompletion();
                oldListener = null;
            }

        }
    }

    /**
     * 释放资源
     */
    public void release() {
        // Unlike stopAudio, this frees the player and never calls the pending listener.
        EventBus.getDefault().unregister(this);

        if (mSenserManager != null) {
            mSenserManager.unregisterListener(this);
            mSenserManager = null;
        }

        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.release();
            mMediaPlayer = null;

        }

    }

    /**
     * 判断是否正在播放
     *
     * @return 是否正在播放
     */
    public boolean isPlaying() {
        return mMediaPlayer != null ? mMediaPlayer.isPlaying() : false;
    }

    public void onTelephonyStateEventAsync(TelephonyStateEvent event) {
        // Any telephony state other than RINGOFF stops playback.
        if (event.getTelephonyStateEnum() != TelephonyStateEnum.RINGOFF) {
            stopAudio();
        }
    }


    @Override
    public void onSensorChanged(SensorEvent event) {
        try {
            if (event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
                float distance = event.values[0];
                // A reading at or beyond the sensor's maximum range means nothing is near, so the
                // file plays on the music stream. For example, with a maximum range of 5.0, a
                // reading of 5.0 selects the speaker and a reading of 0.0 selects the earpiece.
                if (distance >= event.sensor.getMaximumRange()) {
                    if (mMediaPlayer != null && filePath != null) {
                        if (mMediaPlayer.isPlaying()) {
                            // The file restarts from its beginning in both branches; a player that
                            // is still playing is replaced by a new instance.
                            mMediaPlayer.stop();
                            mMediaPlayer.reset();
                            mMediaPlayer.release();
                            mMediaPlayer = null;
                            mMediaPlayer = new MediaPlayer();
                        } else {
                            mMediaPlayer.stop();
                        }
                        mMediaPlayer.reset();
                        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        FileInputStream fis = new FileInputStream(new File(filePath));
                        mMediaPlayer.setDataSource(fis.getFD());
                        fis.close();
                        mMediaPlayer.prepare();
                        mMediaPlayer.start();

                        // The restart listener reports to oldListener, not to the listener
                        // captured by playAudio.
                        mMediaPlayer.setOnCompletionListener(new SpeakerRestartCompletionListener(this));
                    }
                    return;
                } else {
                    if (mMediaPlayer != null && filePath != null) {
                        if (mMediaPlayer.isPlaying()) {
                            mMediaPlayer.stop();
                            mMediaPlayer.reset();
                            mMediaPlayer.release();
                            mMediaPlayer = null;
                            mMediaPlayer = new MediaPlayer();
                        } else {
                            mMediaPlayer.stop();
                        }
                        mMediaPlayer.reset();
                        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);//切换到听筒
                        FileInputStream fis = new FileInputStream(new File(filePath));
                        mMediaPlayer.setDataSource(fis.getFD());
                        fis.close();
                        mMediaPlayer.prepare();
                        mMediaPlayer.start();

                        mMediaPlayer.setOnCompletionListener(new EarpieceRestartCompletionListener(this));
                    }
                    return;
                }
            }
        } catch (Exception e) {
            filePath = null;
            if (oldListener != null) {
                oldListener.playCompletion();
            }
            oldListener = null;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }


}
