/*
 * Stand-in for the speech-to-text server, which can't be had here. It answers the text that the
 * run gave for an audio file: the content of a text file beside it, named as the audio file with
 * ".txt" added (for DIR/wavaudio.amr, DIR/wavaudio.amr.txt). Without the audio file, or without
 * a text for it, it answers an error code with a message.
 */
package com.lanvelor.fnsdk.tool.voice;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class SpeechService {
    public static final String TAG = "SpeechService";
    public static final int ERROR_NO_AUDIO = 3001;
    public static final int ERROR_NO_SPEECH = 3301;

    public static class Result {
        public final int code;
        public final String text;
        public final String msg;

        Result(int code, String text, String msg) {
            this.code = code;
            this.text = text;
            this.msg = msg;
        }
    }

    public static Result recognize(String pluginId, String oauthKey, String gameTag, String voicePath, String format, int rate) {
        Log.i(TAG, "recognize " + voicePath + " (" + format + ", " + rate + " Hz) for plug-in " + pluginId + ", game " + gameTag);
        if (voicePath == null || !new File(voicePath).isFile()) {
            return new Result(ERROR_NO_AUDIO, null, "no audio at " + voicePath);
        }
        File text = new File(voicePath + ".txt");
        try {
            return new Result(0, new String(Files.readAllBytes(text.toPath()), StandardCharsets.UTF_8).trim(), "ok");
        } catch (IOException e) {
            return new Result(ERROR_NO_SPEECH, null, "speech not recognized");
        }
    }
}
