/*
 * Records microphone audio into a temporary AMR-NB file and hands the result to a
 * RecordOnCompleteListener. startRecord claims the isRecording flag, takes transient audio focus,
 * mutes the music stream and starts a fresh MediaRecorder with a maximum duration. stopRecord
 * restores focus and mute, stops the recorder and measures the length. It then deletes the file if
 * the recording is too short, or reads its bytes otherwise. When the maximum duration is reached,
 * onInfo calls onMaxDuration and then stopRecord. The listener and the minimum and maximum lengths
 * are stored per recording, and the listener is cleared after each stop.
 */
package com.fenberix.video.sdk.media.voice;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaRecorder;

import android.util.Log;
import com.fenberix.video.sdk.interfaces.storage.AudioFileFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 录制AMR格式文件服务
 * 
 *
 */
public class AudioAmrFileRecordService implements AudioManager.OnAudioFocusChangeListener,MediaRecorder.OnInfoListener{
    // 日志标示
    private final String TAG = "AudioAmrFileRecordService";
  
    // 录音临时文件存放地址
    private File mRecAudioTmpFile;
    // 录制媒体
    private MediaRecorder mMediaRecorder;
    // 录音开始时间
    private long recordStartTime;
    // 录音结束时间
    private long recordEndTime;
    // 是否正在录音标示
    private AtomicBoolean isRecording = new AtomicBoolean(false);

    //录音最长时间
    private int maxMillseconds;

    //录音完成监听
    private RecordOnCompleteListener listener;

    //最小时长
    private int minMillseconds;

    //音频管理类
    private AudioManager audioManager;


    public AudioAmrFileRecordService(Context context){
        // Without a Context there is no AudioManager, so focus and mute handling are skipped.
        if(context != null){
            this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }

    }

    /**
     * 开始录音
     * 
     * @param recordFolderPath 录音文件存放临时路径
     * @param listener 录制监听
     * @return 是否开始成功
     */
    public boolean startRecord(String recordFolderPath,RecordOnCompleteListener listener,int minMillseconds,int maxMillseconds) {
        Log.d(TAG, "开始录音");
        try {
            // A second start while a recording runs returns false and leaves the running recorder
            // untouched.
            if (isRecording.compareAndSet(false, true)) {
                File file = new File(recordFolderPath);
                if (!file.exists()) {
                    file.mkdirs();
                }

                //请求音频焦点
                if (audioManager != null) {
                    audioManager.requestAudioFocus(this, AudioManager.STREAM_NOTIFICATION, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                    // The music stream stays muted until stopRecord or a failed start unmutes it.
                    audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
                }
                // Any recorder left over from an earlier run is released and replaced.
                if (mMediaRecorder == null) {
                    mMediaRecorder = new MediaRecorder();
                }else{
                    mMediaRecorder.reset();
                    mMediaRecorder.release();
                    mMediaRecorder = null;
                    mMediaRecorder = new MediaRecorder();
                }
                mMediaRecorder.reset();
                // 来源为麦克风
                mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                // 生成格式为.amr
                mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
                // 音频编码器
                mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                //设置最长录音时间
                mMediaRecorder.setMaxDuration(maxMillseconds);
                //设置监听
                mMediaRecorder.setOnInfoListener(this);
                // The name is a random UUID in upper case with its hyphens removed, for example 32
                // hex characters followed by .amr, placed in the given folder.
                mRecAudioTmpFile = AudioFileFactory.createTempFile(UUID.randomUUID().toString().toUpperCase().replaceAll("-", "").trim(), ".amr", file);

                mMediaRecorder.setOutputFile(mRecAudioTmpFile.getAbsolutePath());
                mMediaRecorder.prepare();
                mMediaRecorder.start();
                // The start time and limits are stored only after start succeeds; a failed start
                // keeps the previous values.
                recordStartTime = System.currentTimeMillis();
                this.maxMillseconds = maxMillseconds;
                this.minMillseconds = minMillseconds;
                this.listener = listener;
                return true;
            }
        } catch (Exception e) {
            // A failed start undoes focus and mute, frees the recorder and clears the flag so the
            // next start can try again.
            if (audioManager != null) {
                audioManager.abandonAudioFocus(this);
                audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
            }
            if (mMediaRecorder != null) {
                mMediaRecorder.release();
                mMediaRecorder = null;
            }
            isRecording.set(false);
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 停止录音
     */
    public void stopRecord() {
        Log.d(TAG, "停止录音");
        try {

            // Focus and mute are restored even when no recording is running.
            if (audioManager != null) {
                audioManager.abandonAudioFocus(this);
                audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
            }

            if (isRecording.get() && mMediaRecorder != null) {
                try {

                    // MediaRecorder.stop throws if no valid audio was captured, such as on a stop
                    // right after start. The exception is swallowed so that release still runs.
                    mMediaRecorder.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                recordEndTime = System.currentTimeMillis();
                mMediaRecorder.reset();
                mMediaRecorder.release();
                mMediaRecorder = null;
                isRecording.set(false);
            }
            byte[] datas = null;
            // If no recording was running, the times of the last recording are reused. For
            // example, a start at 1000 ms and a stop at 1800 ms with a minimum of 1000 gives 800,
            // so the file is deleted and the data stays null.
            long length = recordEndTime - recordStartTime;
            // 录音太短
            if (length < minMillseconds) {
                deleteAudioTmpFile(mRecAudioTmpFile);
            } else {
                datas = getAudioData();
                if (datas == null) {
                    deleteAudioTmpFile(mRecAudioTmpFile);
                }
            }
            // The listener gets null data when the recording was too short or unreadable, and it
            // still receives the file path.
            if (listener != null) {
                listener.onComplete(datas, length, mRecAudioTmpFile.getAbsolutePath());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Clearing the listener means a second stopRecord, such as the one after max duration,
            // does not report again.
            listener = null;
        }

    }

    /**
     * 删除临时文件
     * 
     * @param recordFile 录音临时文件
     */
    private void deleteAudioTmpFile(File recordFile) {
        if (recordFile.exists()) {
            recordFile.delete();
        }
    }

    /**
     * 获取二进制音频数据
     * 
     * @return 二进制音频数据
     */
    private byte[] getAudioData() {
        // Reads the whole temporary file in 512-byte chunks. It returns null when there is no file
        // or when reading fails.
        ByteArrayOutputStream bos;
        try {
            if (mRecAudioTmpFile != null) {
                bos = new ByteArrayOutputStream();
                InputStream is = new FileInputStream(mRecAudioTmpFile);
                int size = 512;
                int count;
                byte[] buffer = new byte[size];
                while ((count = is.read(buffer)) != -1) {
                    bos.write(buffer, 0, count);
                }
                is.close();
                return bos.toByteArray();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }


    @Override
    public void onInfo(MediaRecorder mr, int what, int extra) {
        Log.d(TAG,"what:" + what + " extra:" + extra);
        // Only the max-duration notice is acted on; other info codes are just logged.
        if(what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED){
            recordingTimeEnd(listener);
        }

    }

    @Override
    public void onAudioFocusChange(int focusChange) {

    }

    /**
     * 录音时长到
     * @param listener 录制监听
     */
    private void recordingTimeEnd(RecordOnCompleteListener listener) {
        // onMaxDuration is called before stopRecord, so the listener hears it before onComplete.
        Log.d(TAG,"录音完成");
        try {
            if(listener != null){
                listener.onMaxDuration();
            }
            stopRecord();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
