/*
 * Serves the voice functions named in FUNCS through one shared instance. invoke picks a branch by
 * name. The record branch drives one MediaRecorder, with a timeout task and a repeating amplitude
 * task on the main looper, and the play branch drives one MediaPlayer. A non-null recorder or
 * player is what marks recording or playing. Event codes 10 to 15 go to the listeners stored by
 * the two setCallback functions, while CODE_OK and CODE_FAIL answer each call's own listener.
 * IflyTekManager also uses the static recorder and player helpers.
 */
package com.lanvelor.fnsdk.tool.voice;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * The SDK's voice tool: records (AMR, 8000 Hz) and plays voices, and turns a recording into text
 * through the speech service. Each call answers its own listener with {@link #CODE_OK} where it
 * was done; record and play events go to the listeners that the game set.
 */
public class FNVoiceTool {
    /**
     * SsjjFNSDK routes a function here only when its name is in this list, matched exactly.
     */
    public static final List<String> FUNCS = Arrays.asList("setCallbackRecordVoice", "setCallbackPlayVoice",
            "startRecordVoice", "finishRecordVoice", "cancelRecordVoice", "isRecordingVoice", "getRecordVoiceAmplitude",
            "startPlayVoice", "stopPlayVoice", "isPlayingVoice", "getPlayingVoicePath", "baiduSpeechToText");

    public static final int CODE_OK = 0;
    public static final int CODE_FAIL = 1;
    public static final int CODE_ON_START = 10;
    public static final int CODE_ON_RECORDING = 11;
    public static final int CODE_ON_COMPLETION = 12;
    public static final int CODE_ON_FAIL = 13;
    public static final int CODE_ON_CANCEL = 14;
    public static final int CODE_ON_TIMEOUT = 15;
    /**
     * The largest value getMaxAmplitude returns; amplitudeLevel is scaled against it.
     */
    public static final int MAX_AMPLITUDE = 32767;

    private static FNVoiceTool instance;
    /**
     * Tasks posted here run on the main thread, so the timeout and amplitude tasks touch recorder
     * on that thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set only by setCallbackRecordVoice and setCallbackPlayVoice; while they are null, answer
     * drops the event codes.
     */
    private SsjjFNListener recordListener;
    private SsjjFNListener playListener;

    private MediaRecorder recorder;
    private String savePath;
    /**
     * Uptime in ms at the recorder's start, used for the duration sent when recording ends.
     */
    private long recordStart;
    /**
     * This and the next two come from the startRecordVoice params; zero, or a missing or
     * non-numeric value, turns the timeout or the amplitude events off.
     */
    private int timeOutMs;
    private int amplitudePeriod;
    private int amplitudeMaxLevel;

    private MediaPlayer player;
    private String playingVoicePath;

    public static synchronized FNVoiceTool getInstance() {
        if (instance == null) {
            instance = new FNVoiceTool();
        }
        return instance;
    }

    /** A recorder already recording to path (AMR, 8000 Hz), its folder made. */
    public static MediaRecorder startRecorder(String path) throws IOException {
        // Creates the target's folders first so that the recorder can open the file.
        new File(path).getAbsoluteFile().getParentFile().mkdirs();
        MediaRecorder recorder = new MediaRecorder();
        // Source, format, encoder, rate and output must be set before prepare, and prepare must
        // come before start. On any failure the recorder is released and the error is rethrown as
        // IOException, so callers catch one type.
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setAudioSamplingRate(8000);
            recorder.setOutputFile(path);
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            recorder.release();
            throw new IOException("can't record to " + path, e);
        }
        return recorder;
    }

    /** Stops and frees a recorder; false where it had recorded nothing. */
    public static boolean stopRecorder(MediaRecorder recorder) {
        try {
            // stop throws when no valid audio was captured, as when it follows start almost at
            // once; that case reads as false.
            recorder.stop();
            return true;
        } catch (RuntimeException e) {
            return false;
        } finally {
            // Runs on both paths, so the recorder is released either way and must not be used
            // after this call.
            recorder.release();
        }
    }

    /** A player already playing path; onEnd hears its end or its failure. */
    public static MediaPlayer startPlayer(String path, MediaPlayer.OnCompletionListener onEnd) throws IOException {
        MediaPlayer player = new MediaPlayer();
        // Same release-and-rethrow pattern as startRecorder; prepare here is synchronous, so a bad
        // path or file fails before start.
        try {
            player.setDataSource(path);
            player.setOnCompletionListener(onEnd);
            player.prepare();
            player.start();
        } catch (IOException | RuntimeException e) {
            player.release();
            throw new IOException("can't play " + path, e);
        }
        return player;
    }

    /**
     * Every answer goes through here, so a null listener is skipped.
     */
    private static void answer(SsjjFNListener listener, int code, String msg, SsjjFNParams data) {
        if (listener != null) {
            listener.onCallback(code, msg, data);
        }
    }

    /**
     * A name that matches no branch gets no answer at all; the two setCallback branches store the
     * listener and do not answer it either.
     */
    public void invoke(String func, SsjjFNParams params, SsjjFNListener listener) {
        if ("setCallbackRecordVoice".equals(func)) {
            recordListener = listener;
        } else if ("setCallbackPlayVoice".equals(func)) {
            playListener = listener;
        } else if ("startRecordVoice".equals(func)) {
            startRecord(params, listener);
        } else if ("finishRecordVoice".equals(func) || "cancelRecordVoice".equals(func)) {
            if (recorder == null) {
                answer(listener, CODE_FAIL, "not recording", null);
                return;
            }
            boolean finish = "finishRecordVoice".equals(func);
            // The record listener hears the outcome from endRecord before this call's listener
            // gets CODE_OK, which is sent even when nothing was recorded.
            endRecord(finish ? CODE_ON_COMPLETION : CODE_ON_CANCEL);
            answer(listener, CODE_OK, func, null);
        } else if ("isRecordingVoice".equals(func)) {
            answer(listener, CODE_OK, func, new SsjjFNParams().put("isRecording", String.valueOf(recorder != null)));
        } else if ("getRecordVoiceAmplitude".equals(func)) {
            if (recorder == null) {
                answer(listener, CODE_FAIL, "not recording", null);
            } else {
                // getMaxAmplitude gives the peak since its previous call, and the amplitude task
                // calls it too, so the two readings share one window.
                answer(listener, CODE_OK, func, new SsjjFNParams().put("amplitude", String.valueOf(recorder.getMaxAmplitude())));
            }
        } else if ("startPlayVoice".equals(func)) {
            startPlay(params.get("voicePath"), listener);
        } else if ("stopPlayVoice".equals(func)) {
            if (player == null) {
                answer(listener, CODE_FAIL, "not playing", null);
                return;
            }
            stopPlay();
            answer(listener, CODE_OK, func, null);
        } else if ("isPlayingVoice".equals(func)) {
            answer(listener, CODE_OK, func, new SsjjFNParams().put("isPlaying", String.valueOf(player != null)));
        } else if ("getPlayingVoicePath".equals(func)) {
            if (player == null) {
                answer(listener, CODE_FAIL, "not playing", null);
            } else {
                answer(listener, CODE_OK, func, new SsjjFNParams().put("playingVoicePath", playingVoicePath));
            }
        } else if ("baiduSpeechToText".equals(func)) {
            // The rate defaults to 8000 where it is missing or not a number; a result that is not
            // OK passes its own code and message through.
            SpeechService.Result result = SpeechService.recognize(FNToolConfig.fn_pluginId, FNToolConfig.oauthKey,
                    FNToolConfig.gameTag, params.get("voicePath"), params.get("format"), params.get("rate", 8000));
            if (result.code == CODE_OK) {
                answer(listener, CODE_OK, func, new SsjjFNParams().put("text", result.text));
            } else {
                answer(listener, result.code, result.msg, null);
            }
        }
    }

    private void startRecord(SsjjFNParams params, SsjjFNListener listener) {
        // Only one recording runs at a time; a second start is refused and leaves the first one
        // running.
        if (recorder != null) {
            answer(listener, CODE_FAIL, "already recording", null);
            return;
        }
        savePath = params.get("savePath");
        // For example, timeOutMs 60000 ends the recording with CODE_ON_TIMEOUT after a minute
        // unless finish or cancel comes first.
        timeOutMs = params.get("timeOutMs", 0);
        amplitudePeriod = params.get("getAmplitudePeriod", 0);
        amplitudeMaxLevel = params.get("amplitudeMaxLevel", 0);
        try {
            recorder = startRecorder(savePath);
        } catch (IOException e) {
            // On failure the record listener hears CODE_ON_FAIL, then the caller hears CODE_FAIL,
            // both with the exception message.
            answer(recordListener, CODE_ON_FAIL, e.getMessage(), null);
            answer(listener, CODE_FAIL, e.getMessage(), null);
            return;
        }
        // Set only once the recorder has started, so the duration leaves out the setup time.
        recordStart = SystemClock.uptimeMillis();
        answer(recordListener, CODE_ON_START, "start", null);
        if (amplitudePeriod > 0) {
            handler.postDelayed(amplitudeTask, amplitudePeriod);
        }
        if (timeOutMs > 0) {
            handler.postDelayed(timeoutTask, timeOutMs);
        }
        answer(listener, CODE_OK, "startRecordVoice", null);
    }

    private final Runnable amplitudeTask = new Runnable() {
        @Override
        public void run() {
            // The task posts itself again every amplitudePeriod ms until endRecord removes it;
            // amplitudeLevel uses integer maths, so amplitude 16384 with amplitudeMaxLevel 10
            // gives 163840 / 32767 = 5.
            int amplitude = recorder.getMaxAmplitude();
            answer(recordListener, CODE_ON_RECORDING, "recording", new SsjjFNParams()
                    .put("amplitude", String.valueOf(amplitude))
                    .put("amplitudeLevel", String.valueOf(amplitude * amplitudeMaxLevel / MAX_AMPLITUDE)));
            handler.postDelayed(this, amplitudePeriod);
        }
    };

    private final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            // Goes through the same endRecord as finish, so a timed-out recording keeps its file
            // and reports CODE_ON_TIMEOUT with maxTime.
            endRecord(CODE_ON_TIMEOUT);
        }
    };

    /** Ends the recording and reports code: finished, cancelled (the file removed) or timed out. */
    private void endRecord(int code) {
        // Both tasks are removed before the recorder is stopped, so neither can run against a
        // released recorder.
        handler.removeCallbacks(amplitudeTask);
        handler.removeCallbacks(timeoutTask);
        boolean recorded = stopRecorder(recorder);
        // Cleared at once, so a null recorder marks the idle state for every branch of invoke.
        recorder = null;
        // Measured on uptime: a start at 10000 and an end at 13500 give a duration of 3500 ms.
        int duration = (int) (SystemClock.uptimeMillis() - recordStart);
        // A cancelled recording and an empty one both lose their file.
        if (code == CODE_ON_CANCEL || !recorded) {
            new File(savePath).delete();
        }
        // Cancel is checked before failure, so cancelling an empty recording still reports
        // CODE_ON_CANCEL.
        if (code == CODE_ON_CANCEL) {
            answer(recordListener, code, "cancel", null);
        } else if (!recorded) {
            answer(recordListener, CODE_ON_FAIL, "nothing recorded", null);
        } else {
            SsjjFNParams data = new SsjjFNParams().put("savePath", savePath).put("duration", String.valueOf(duration));
            if (code == CODE_ON_TIMEOUT) {
                data.put("maxTime", String.valueOf(timeOutMs));
            }
            answer(recordListener, code, code == CODE_ON_TIMEOUT ? "timeout" : "completion", data);
        }
    }

    private void startPlay(String voicePath, SsjjFNListener listener) {
        // Any sound already playing is released first, so startPlay replaces it without sending a
        // stop event.
        stopPlay();
        try {
            player = startPlayer(voicePath, new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // At the natural end the player is released before the play listener hears
                    // CODE_ON_COMPLETION, so isPlayingVoice already reads false inside that
                    // callback.
                    stopPlay();
                    answer(playListener, CODE_ON_COMPLETION, "completion", null);
                }
            });
        } catch (IOException e) {
            answer(playListener, CODE_ON_FAIL, e.getMessage(), null);
            answer(listener, CODE_FAIL, e.getMessage(), null);
            return;
        }
        // The path is stored only after playback has started, so a failed start leaves it null.
        playingVoicePath = voicePath;
        answer(playListener, CODE_ON_START, "start", null);
        answer(listener, CODE_OK, "startPlayVoice", null);
    }

    /**
     * Releases without calling stop and sends no event; does nothing when nothing is playing.
     */
    private void stopPlay() {
        if (player != null) {
            player.release();
            player = null;
            playingVoicePath = null;
        }
    }
}
