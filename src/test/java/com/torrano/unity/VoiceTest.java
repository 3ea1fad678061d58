/*
 * Covers voice features by two routes. One is the activity's startTalk, stopTalk, cancelTalk,
 * playSound and stopSound. The other is the SDK's invoke calls, whose answers the listener appends
 * to events as "code msg data". recording() writes a two-byte file where the microphone would
 * leave it, and can add a .txt beside it whose text the speech service returns. playable()
 * registers a 1-second media info so ShadowMediaPlayer can prepare the file. The IflyTekManager
 * singleton is checked on its own at the end.
 */
package com.torrano.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;

import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.SsjjFNSDK;
import com.torrano.iflytek.IflyTekManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class VoiceTest extends AppTestBase {
    final List<String> events = new ArrayList<String>();
    /**
     * Keeps every answer in arrival order, so tests read them by index: the first invoke's answer
     * is events.get(0).
     */
    final SsjjFNListener listener = (code, msg, data) -> events.add(code + " " + msg + " " + data);

    void invoke(String func, SsjjFNParams params) {
        SsjjFNSDK.getInstance().invoke(activity, func, params, listener);
    }

    /** The recording that the microphone leaves at DIR/wavaudio.amr (under Robolectric it writes none). */
    String recording(String text) throws Exception {
        File audio = new File(path("voice/wavaudio.amr"));
        audio.getParentFile().mkdirs();
        // The bytes don't matter, only that the file exists; without it the speech service answers
        // ERROR_NO_AUDIO (3001).
        Files.write(audio.toPath(), new byte[]{1, 2});
        if (text != null) {
            // Written as UTF-8, the charset the speech service reads it in.
            Files.write(new File(audio + ".txt").toPath(), text.getBytes("UTF-8"));
        }
        return audio.getPath();
    }

    String playable(String name) throws Exception {
        Files.write(new File(path(name)).toPath(), new byte[]{1});
        // Without media info, ShadowMediaPlayer cannot prepare this source and playback would
        // fail.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path(name)), new ShadowMediaPlayer.MediaInfo(1000, 0));
        return path(name);
    }

    @Test
    public void stopTalkTurnsTheRecordingIntoText() throws Exception {
        recording("你好 world");
        activity.startTalk(path("voice"));
        activity.stopTalk();
        idle();
        // The .txt content, trimmed by the speech service, reaches Unity as BaiduSpeechToText.
        assertEquals("BaiduSpeechToText: 你好 world", lastUnity());

        // Deleting the .txt makes the speech service answer ERROR_NO_SPEECH with "speech not
        // recognized".
        new File(recording(null) + ".txt").delete();
        int before = unity().size();
        activity.startTalk(path("voice"));
        activity.stopTalk();
        idle();
        // A failed recognition sends nothing to Unity and only writes a log line.
        assertEquals(before, unity().size());
        assertTrue(logged("Unity", "翻译文本失败:speech not recognized"));
    }

    @Test
    public void recordingReportsLevelsThenTimesOutAfter15s() throws Exception {
        String audio = recording(null);
        invoke("setCallbackRecordVoice", new SsjjFNParams());
        activity.startTalk(path("voice"));
        idle();
        // Code 10 arrives when recording starts. A level report with code 11 follows after 150 ms
        // of main-looper time.
        assertTrue(events.get(0).startsWith("10 "));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        assertTrue(events.get(1).startsWith("11 ") && events.get(1).contains("amplitudeLevel=0"));
        // Advancing 15 s more reaches the limit. The last answer has code 15 with maxTime=15000
        // and the save path, and recording has stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        String last = events.get(events.size() - 1);
        assertTrue(last, last.startsWith("15 ") && last.contains("maxTime=15000") && last.contains("savePath=" + audio));
        invoke("isRecordingVoice", new SsjjFNParams());
        assertTrue(events.get(events.size() - 1).contains("isRecording=false"));
    }

    @Test
    public void cancelTalkRemovesTheRecording() throws Exception {
        String audio = recording(null);
        activity.startTalk(path("voice"));
        activity.cancelTalk();
        idle();
        // cancelTalk deletes the recording file.
        assertFalse(new File(audio).exists());
    }

    @Test
    public void playSoundThenStopSound() throws Exception {
        activity.playSound(playable("a.amr"));
        idle();
        invoke("getPlayingVoicePath", new SsjjFNParams());
        // While playing, getPlayingVoicePath answers the file that was passed to playSound.
        assertTrue(events.get(0).contains("playingVoicePath=" + path("a.amr")));
        activity.stopSound();
        idle();
        invoke("isPlayingVoice", new SsjjFNParams());
        assertTrue(events.get(1).contains("isPlaying=false"));
    }

    @Test
    public void callsThatCannotBeDoneAnswerFailure() {
        invoke("finishRecordVoice", new SsjjFNParams());
        invoke("stopPlayVoice", new SsjjFNParams());
        invoke("startPlayVoice", new SsjjFNParams().put("voicePath", path("missing.amr")));
        invoke("baiduSpeechToText", new SsjjFNParams().put("voicePath", path("missing.amr")));
        invoke("selfSpread", new SsjjFNParams());
        // With nothing recording or playing, finish and stop both answer code 1.
        assertEquals("1 not recording null", events.get(0));
        assertEquals("1 not playing null", events.get(1));
        assertTrue(events.get(2).startsWith("1 can't play"));
        assertTrue(logged("Unity", "播放失败"));
        // A missing file gives ERROR_NO_AUDIO (3001) from the speech service.
        assertTrue(events.get(3).startsWith("3001 "));
        assertEquals("1 not support: selfSpread null", events.get(4));
    }

    @Test
    public void iflyTekRecordsKeepsOrRemovesAndPlays() throws Exception {
        IflyTekManager ifly = IflyTekManager.getInstance();
        String audio = recording(null);
        ifly.StartTalk(audio);
        ifly.stopTalk();
        // stopTalk keeps the file, while the cancelTalk below deletes it.
        assertTrue(new File(audio).exists());
        ifly.StartTalk(audio);
        ifly.cancelTalk();
        assertFalse(new File(audio).exists());

        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Collects the shadow of each MediaPlayer created, so the state of the one playSound makes
        // can be read.
        ShadowMediaPlayer.setCreateListener((MediaPlayer player, ShadowMediaPlayer shadow) -> players.add(shadow));
        ifly.playSound(playable("b.amr"));
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        ifly.stopSound();
        // stopSound leaves the player in END, the state it reaches after release.
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
    }
}
