/*
 * Wraps string-named commands of an SDK for voice recording, playback and speech-to-text, each
 * sent through SsjjFNSDK.invoke with the stored activity. Init must run first: it stores the
 * activity and registers the long-lived record and play callbacks. When a recording completes, the
 * record callback passes the saved file to BaiduSpeechToText, which forwards the recognised text
 * to Unity through MainActivity. Most other methods only log a non-zero result code, and the query
 * methods return nothing to their caller; GetPlayingVoicePath only logs the path.
 */
package com.torrano.baiduyuyin;

import android.app.Activity;
import android.util.Log;

import com.torrano.unity.MainActivity;
import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.SsjjFNSDK;

public class BaiDuYuYinManger {
	/**
	 * Stays null until Init runs, and every invoke in this class passes it.
	 */
	private Activity _activity;
	/**
	 * Created on the first getInstance call and shared by every later caller.
	 */
	private static BaiDuYuYinManger uniqueInstance = null;
	
	/**
	 * These are compared with the code passed into the two callbacks registered by Init, not with
	 * the results of the one-shot commands.
	 */
	final int CODE_ON_START       = 10;//开始录音
    final int CODE_ON_RECORDING   = 11;//正在录音（回调时获取当前音量振幅）
    final int CODE_ON_COMPLETION  = 12;//完成录音（回调时获取录音路径、时长）
    final int CODE_ON_FAIL        = 13;//录音失败
    final int CODE_ON_CANCEL      = 14;//取消录音
    final int CODE_ON_TIMEOUT     = 15;//录音超时（回调时获取录音路径、时长、设定的最大时长）
    final int CODE_ON_STOP        = 16;//停止录音
	
	public static BaiDuYuYinManger getInstance() {
		if (uniqueInstance == null) {
			uniqueInstance = new BaiDuYuYinManger();           
	   }         
	   return uniqueInstance;
	}
		   
	/**
	 * Registers both callbacks, so a completed recording can reach speech-to-text without any
	 * further call; calling Init again registers them again with the new activity.
	 */
	public void Init(Activity activity){
		_activity = activity;
		
		SetCallBackRecordVoice();
		SetCallBackPlayVoice();
	}
		
	/**
	 * Every message from this class goes to the Android log at info level under the tag "Unity".
	 */
	private void ShowLog(String content){
		Log.i("Unity", content);
	}
		
	/*
	 * 设置语音录制回调，录音完成后将语音转为文字
	 */
	public void SetCallBackRecordVoice(){
		SsjjFNParams params = new SsjjFNParams();
	    // This listener stays registered and receives events for every later recording started by
	    // StartRecordVoice.
	    SsjjFNSDK.getInstance().invoke(_activity, "setCallbackRecordVoice", params, new SsjjFNListener() {			
			@Override
			public void onCallback(int code, String msg, SsjjFNParams data) {
	            switch (code) {
	            case CODE_ON_START:
	                break;
	            case CODE_ON_RECORDING:
	                int amplitude      = data.get("amplitude", 0);
	                int amplitudeLevel = data.get("amplitudeLevel", 0);
	                break;
	            case CODE_ON_COMPLETION:
	                String savePath = data.get("savePath");
	                int duration    = data.get("duration", 0);
	                // Only a completed recording is transcribed; its file is the AMR file named in
	                // StartRecordVoice, which matches the format sent in BaiduSpeechToText.
	                BaiduSpeechToText(savePath);//语音转文字
	                break;
	            case CODE_ON_FAIL:
	                break;
	            case CODE_ON_CANCEL:
	                break;
	            case CODE_ON_TIMEOUT:
	                // A timed-out recording is not passed on for transcription, so Unity receives
	                // no text for it.
	                savePath    = data.get("savePath");
	                duration    = data.get("duration", 0);
	                int maxTime = data.get("maxTime", 0);
	                break;
	            }
			}
		});
	}
		
	/*
	 * 开始录音
	 * savePath：录音文件保存目录，文件保存为该目录下的wavaudio.amr
	 * timeOut：录音时长超时设定，单位是秒
	 */
	public void StartRecordVoice(String savePath,int timeOut){
		SsjjFNParams params = new SsjjFNParams();
		// Appends a fixed file name, so each recording overwrites the last one in that directory;
		// for example "/sdcard/voice" becomes "/sdcard/voice/wavaudio.amr".
		savePath = savePath + "/wavaudio.amr";
	    params.put("savePath", savePath);
	    // Converts seconds to milliseconds as a string, for example 60 becomes "60000"; the int
	    // product overflows for values above 2147483 seconds.
	    params.put("timeOutMs", ""+(timeOut*1000));
	    params.put("getAmplitudePeriod", "100");
	    params.put("amplitudeMaxLevel", "10");
	    SsjjFNSDK.getInstance().invoke(_activity, "startRecordVoice", params, new SsjjFNListener() {
			
			@Override
			public void onCallback(int code, String msg, SsjjFNParams data) {
				// A non-zero code is only logged, and Unity is not told that recording failed to
				// start.
				if(code != 0){
					ShowLog("开始录音失败:" + msg);
				}
			}
		});
	}
		
	/*
	 * 录音完成（不传参）
	 */
	public void FinishRecordVoice(){
		SsjjFNParams params = new SsjjFNParams();
	    // Completing the recording here leads to the CODE_ON_COMPLETION event in the callback
	    // registered by Init, which starts transcription.
	    SsjjFNSDK.getInstance().invoke(_activity, "finishRecordVoice", params, new SsjjFNListener() {
			
			@Override
			public void onCallback(int code, String msg, SsjjFNParams data) {
				 if (code != 0) {
		                ShowLog("完成录音失败:" + msg);
		            }
			}
		});
	}
	     
	/*
	 * 录音取消，不传参
	 */
	public void CancelRecordVoice(){
		SsjjFNParams params = new SsjjFNParams();
		SsjjFNSDK.getInstance().invoke(_activity, "cancelRecordVoice", params, new SsjjFNListener() {
			
			@Override
			public void onCallback(int code, String msg, SsjjFNParams data) {
				if (code != 0) {
	                ShowLog("取消录音失败:" + msg);
	            }
			}
		});
	}
		
	/*
	 * 判断当前是否录音
	 */
	public void IsRecoredingVoice(){
		SsjjFNParams params = new SsjjFNParams();
		// The recording state is not returned or forwarded; only a failure code is logged.
		SsjjFNSDK.getInstance().invoke(_activity, "isRecordingVoice", params, new SsjjFNListener() {
			
			@Override
			public void onCallback(int code, String msg, SsjjFNParams data) {
				 if (code != 0) {
		                ShowLog("判断当前是否录音失败:" + msg);
		            }
			}
		});
	}
	
	/*
	 * 获取话筒音量振幅，不传参
	 */
	public void GetRecordVoiceAmplitude(){
		SsjjFNParams params = new SsjjFNParams();
		SsjjFNSDK.getInstance().invoke(_activity, "getRecordVoiceAmplitude", params, new SsjjFNListener() {
					
			@Override
			public void onCallback(int code, String msg, SsjjFNParams data) {
				if (code != 0) {
	                ShowLog("获取话筒音量振幅失败:" + msg);
	            }
			}
		});
	}
	
	/******************************************播放扩展部分************************************************************/
	/*
	 * 接受播放语音回调
	 */
	public void SetCallBackPlayVoice(){
		SsjjFNParams params = new SsjjFNParams();
		// Uses the same code values as the record callback, and only a playback failure produces a
		// log line.
		SsjjFNSDK.getInstance().invoke(_activity, "setCallbackPlayVoice", params, new SsjjFNListener() {
					
			@Override
			public void onCallback(int code, String msg, SsjjFNParams data) {
	            switch (code) {
	            case CODE_ON_START:
	                break;
	            case CODE_ON_COMPLETION:
	                break;
	            case CODE_ON_FAIL:
	            	ShowLog("播放失败");
	                break;
	            }
			}
		});
	}
		
	/*
	 * 开始播放
	 * voicePath:播放路径
	 */
	public void StartPlayVoice(String voicePath){
		SsjjFNParams params = new SsjjFNParams();
		// Any file path can be played, including the AMR file produced by StartRecordVoice.
		params.put("voicePath", voicePath);
		SsjjFNSDK.getInstance().invoke(_activity, "startPlayVoice", params, new SsjjFNListener() {
					
			@Override
			public void onCallback(int code, String msg, SsjjFNParams data) {
				if (code != 0) {
	                ShowLog("开始播放失败:" + msg);
	            }
			}
		});
	}
	
	/*
	 * 停止播放，不传参
	 */
	public void StopPlayVoice(){
		SsjjFNParams params = new SsjjFNParams();
		SsjjFNSDK.getInstance().invoke(_activity, "stopPlayVoice", params, new SsjjFNListener() {
					
			@Override
			public void onCallback(int code, String msg, SsjjFNParams data) {
				if (code != 0) {
	                ShowLog("停止播放失败:" + msg);
	            }
			}
		});
	}
		
	/*
	 * 判断是否正在播放，不传参
	 */
	public void IsPlayingVoice(){
		SsjjFNParams params = new SsjjFNParams();
		SsjjFNSDK.getInstance().invoke(_activity, "isPlayingVoice", params, new SsjjFNListener() {
					
			@Override
			public void onCallback(int code, String msg, SsjjFNParams data) {
				if (code != 0) {
	                ShowLog("判断是否播放失败:" + msg);
	            }
			}
		});
	}
		
	/*
	 * 获取正在播放的声音文件路径,不传参
	 */
	public void GetPlayingVoicePath(){
		SsjjFNParams params = new SsjjFNParams();
		SsjjFNSDK.getInstance().invoke(_activity, "getPlayingVoicePath", params, new SsjjFNListener() {
					
			@Override
			public void onCallback(int code, String msg, SsjjFNParams data) {
				 // Both a zero code and non-null data are needed before the path is read;
				 // otherwise nothing is logged.
				 if (code == 0 && data != null) {
		                String playingVoicePath = data.get("playingVoicePath");
		                ShowLog("当前正在播放路径" + playingVoicePath);
		            }
			}
		});
	}
	/************************************播放扩展部分结束*****************************************************************/
		
	/****************************************语音转文字扩展部分*********************************************************/
	/*
	 * 将录音文件转为文字并传给Unity
	 */
	public void BaiduSpeechToText(String voicePath){
		SsjjFNParams params = new SsjjFNParams();
		params.put("voicePath", voicePath);//文件路径
	    // Format and sample rate describe the AMR file written by StartRecordVoice, so a file
	    // recorded in another format would need different values here.
	    params.put("format", "amr");
	    params.put("rate", "8000");//音频采样率
	    SsjjFNSDK.getInstance().invoke(_activity, "baiduSpeechToText", params, new SsjjFNListener() {
					
			@Override
			public void onCallback(int code, String msg, SsjjFNParams data) {
				if (code == 0) {
					// Falls back to an empty string when no text is returned, so Unity receives ""
					// rather than null.
					String text = data.get("text", "");
					// Delivers the text to Unity under the name "BaiduSpeechToText", which the
					// Unity side must use to receive it.
					MainActivity.getInstance().callUnity("BaiduSpeechToText",text);//回调给Unity
			    }
			    else{
			    	// A failed conversion is only logged, and nothing is sent to Unity.
			    	ShowLog("翻译文本失败:" + msg);
			    }
			}
		});
	}
}
