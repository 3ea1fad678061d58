/*
 * A second, simpler voice front. It reuses FNVoiceTool's static recorder and player helpers but
 * keeps its own single recorder and player, and it reports failures only to the log.
 */
package com.torrano.iflytek;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.util.Log;

import com.lanvelor.fnsdk.tool.voice.FNVoiceTool;

import java.io.File;
import java.io.IOException;

/**
 * The game's voice where the SDK has no voice tool: records to a file, keeps it on stop and
 * removes it on cancel; plays a file and stops it.
 */
public class IflyTekManager {
    public static final String TAG = "IflyTek";
    private static IflyTekManager instance;

    MediaRecorder recorder;
    String recordPath;
    MediaPlayer player;

    public static synchronized IflyTekManager getInstance() {
        if (instance == null) {
            instance = new IflyTekManager();
        }
        return instance;
    }

    /**
     * Ends any recording in progress first, keeping its file. recordPath changes only once the new
     * recorder has started, so a failed start leaves recorder null and nothing for cancelTalk to
     * delete.
     */
    public void StartTalk(String path) {
        stopTalk();
        try {
            recorder = FNVoiceTool.startRecorder(path);
            recordPath = path;
        } catch (IOException e) {
            Log.e(TAG, "record failed", e);
        }
    }

    /**
     * Frees the recorder through stopRecorder; a call made while not recording does nothing.
     */
    public void stopTalk() {
        if (recorder != null) {
            FNVoiceTool.stopRecorder(recorder);
            recorder = null;
        }
    }

    /**
     * Deletes recordPath only while a recording is running, so calling it after stopTalk keeps the
     * saved file.
     */
    public void cancelTalk() {
        if (recorder != null) {
            stopTalk();
            new File(recordPath).delete();
        }
    }

    /**
     * Only one player at a time: any earlier sound is released before the new one starts, and the
     * completion callback releases this one when it ends.
     */
    public void playSound(String path) {
        stopSound();
        try {
            player = FNVoiceTool.startPlayer(path, new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopSound();
                }
            });
        } catch (IOException e) {
            Log.e(TAG, "play failed", e);
        }
    }

    public void stopSound() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
