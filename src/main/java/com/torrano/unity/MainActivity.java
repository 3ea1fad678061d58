/*
 * Connects the game's Unity layer to Android services: public methods forward requests to the
 * share, speech, notification, brightness, clipboard, device-info, photo and moment helpers, and
 * results go back through callUnity as an event name plus one string. Work that touches the SDK,
 * speech engines or UI is posted with runOnUiThread, while the device getters, compression and
 * intent launches run on the calling thread. m_uid is written on login, on account switch and by
 * fixUID, and selfSpread reads it. Photo picking stores limits in PhotoUtil's static fields before
 * the picker opens, and the result is handled later in onActivityResult and SelectAndSavePhoto.
 */
package com.torrano.unity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.torrano.baiduyuyin.BaiDuYuYinManger;
import com.torrano.iflytek.IflyTekManager;
import com.torrano.moment.bitmap.BitmapUtil;
import com.torrano.moment.imageloader.MomentDefine;
import com.torrano.moment.imageloader.PhotoSelectorActivity;
import com.torrano.moment.photo.WebViewActivity;
import com.torrano.notification.NotificationManager;
import com.torrano.share.ShareTool;
import com.torrano.util.AudioUtil;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.SsjjFNSDK;
import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.entity.SsjjFNUser;
import com.lanvelor.fnsdk.platform.FNConfig;
import com.unity3d.player.UnityPlayer;

import java.io.IOException;
import java.io.InputStream;

public class MainActivity extends GameActivity {
	
	/**
	 * Holds the most recently constructed instance, because the constructor overwrites it;
	 * getInstance and the share Runnables use this reference rather than their own.
	 */
	static MainActivity _inst = null;
	
	public MainActivity() {
		super();
		_inst = this;
	}
	
    /**
     * Returns _inst, and constructs a MainActivity directly only when no instance has been created
     * yet.
     */
    public static MainActivity getInstance() {
        if(_inst == null) {
            _inst = new MainActivity();
        }
        
        return _inst;
    }
	
    /**
     * Writes the same m_uid that onLogin and onSwitchAccount set, so the next selfSpread passes
     * this value to ShareTool.
     */
    void fixUID(String uid) {
		m_uid = uid;
	}
    /**
     * m_uid is read when the Runnable runs on the UI thread, not when this method is called, so a
     * login that lands in between changes the uid that gets sent.
     */
    void selfSpread(String roleId, String roleName, String roleLevel,
			String serverId, String serverName, String callbackInfo) {
		this.runOnUiThread(new Runnable() {
			public void run() {
				ShareTool.Spread(_inst, m_uid, roleId, roleName, roleLevel, serverId, serverName, callbackInfo);
			}
		});

	}

	public String getSurportShareList() {
		return ShareTool.getSurportShareList();
	}

	void shareLink(String link, String title, String desc, String thumbPath, String shareTo) {
		this.runOnUiThread(new Runnable() {
			public void run() {
				ShareTool.shareLink(_inst, link, title, desc, thumbPath, shareTo);
		
			}
		});
	}
	
	void shareImage(String imagePath,String shareTo)
	{
		this.runOnUiThread(new Runnable() {
			public void run() {
				ShareTool.shareImage(_inst, imagePath, shareTo);
			}
		});
		
	}

	/**
	 * Runs synchronously on the caller's thread; OnRecordSaved is sent only after saveAs returns,
	 * and on IOException only a log line is written, so Unity receives no event.
	 */
	void saveAndCompressAudio(String srcPath, String destPath) {
		try {
			AudioUtil.saveAs(srcPath, destPath);
			callUnity("OnRecordSaved", destPath);
		} catch (IOException e) {
			Log.e("error:", e.getMessage());
		}
	}

	String getStorageRootPath() {
		return Environment.getExternalStorageDirectory().toString();
	}
	
	/**
	 * The payload joins platform id and tag with '&', so id 3 with tag "abc" arrives as "3&abc".
	 */
	protected void onSDKOK() {
		showTip("onSDKOK:" + FNConfig.fn_platformId + "&" + FNConfig.fn_platformTag);
		callUnity("OnSDKDone", FNConfig.fn_platformId + "&" + FNConfig.fn_platformTag);
    }
	protected void onSDKError(String error) {
		showTip("onSDKError:" + error);
		callUnity("OnSDKError", error);
    }
	/**
	 * Stores the uid for later share calls, then sends name, uid and ext appended as-is in query
	 * form, for example name "a", uid "7", ext "x" gives "name=a&uid=7&ext=x".
	 */
	protected void onLogin(SsjjFNUser user) {
		m_uid = user.uid;
        String msg = "";
        msg += "name="+user.name;
        msg += "&uid="+user.uid;
        msg += "&ext="+user.ext;
		showTip("onLogin:" + msg);
		callUnity("OnLogin", msg);
    }
	protected void onLoginError(String error) {
		callUnity("OnLoginError", error);
    }
	protected void onCancelLogin() {
		callUnity("OnCancelLogin", "");
    }
	/**
	 * Builds the same name/uid/ext string as onLogin but sends it as OnSwitchUser and shows no
	 * tip.
	 */
	protected void onSwitchAccount(SsjjFNUser user) {
		m_uid = user.uid;
        String msg = "";
        msg += "name="+user.name;
        msg += "&uid="+user.uid;
        msg += "&ext="+user.ext;
		callUnity("OnSwitchUser", msg);
    }
    protected void onLoginOut() {
    	callUnity("OnLoginOut", "注销成功");
    }
    /**
     * Unity receives the same OnLoginOut event and text as for a successful logout; the error
     * argument is not passed on.
     */
    protected void onLoginOutError(String error) {
    	callUnity("OnLoginOut", "注销成功");
    }
    /**
     * Only the product's callbackInfo string reaches Unity.
     */
    protected void onPay(SsjjFNProduct product) {
    	callUnity("OnPay", product.callbackInfo);
    }
    protected void onPayError(String error) {
    	callUnity("OnPayError", error);
    }
    protected void onCancelPay() {
    	callUnity("OnCancelPay", "");
    }
    
    /**
     * The "reboot" log is sent to Unity before Util.reboot runs; restartApp2 below differs only in
     * calling Util.reboot2.
     */
    public void restartApp()
    {
    	this.runOnUiThread(new Runnable() {
    		public void run() {
    			callUnity("AppendLog", "reboot");
    			Util.reboot(mContext);
    		}
    	});
    }
    public void restartApp2()
    {
    	this.runOnUiThread(new Runnable() {
    		public void run() {
    			callUnity("AppendLog", "reboot");
    			Util.reboot2(mContext);
    		}
    	});
    }
    
    /**
     * Queried again inside every speech Runnable, so each call picks Baidu when the SDK reports
     * "baiduSpeechToText" and IflyTek otherwise.
     */
    public boolean IsSupportBaiduYuYin()
    {
    	return SsjjFNSDK.getInstance().isSurportFunc("baiduSpeechToText");
    }
    
    public void startTalk(String path){
    	this.runOnUiThread(new Runnable() {
    		public void run() {
    			if(IsSupportBaiduYuYin())
    			{
    				BaiDuYuYinManger.getInstance().StartRecordVoice(path, 15);
    			}
    			else
    				IflyTekManager.getInstance().StartTalk(path);
    		}
    	});
    	
    }
    
    public void stopTalk(){
    	this.runOnUiThread(new Runnable() {
    		public void run() {
    			if (IsSupportBaiduYuYin()) {
					BaiDuYuYinManger.getInstance().FinishRecordVoice();
    			}
				else
					IflyTekManager.getInstance().stopTalk();
    		}
    	});
    }
    
    public void cancelTalk() {
    	this.runOnUiThread(new Runnable() {
    		public void run() {
    			if (IsSupportBaiduYuYin()) {
    				BaiDuYuYinManger.getInstance().CancelRecordVoice();
    			}
    			else
    				IflyTekManager.getInstance().cancelTalk();
    		}
    	});
    }
    
    public void playSound(String path) {
    	this.runOnUiThread(new Runnable() {
    		public void run() {
    			if (IsSupportBaiduYuYin()) {
					BaiDuYuYinManger.getInstance().StartPlayVoice(path);
				}
				else
					IflyTekManager.getInstance().playSound(path);
    		}
    	});
    	
    }
    
    public void playLocalVoice() {
    	this.runOnUiThread(new Runnable() {
    		public void run() {
    		}
    	});
    	
    }
    
    
    
	public void stopSound() {
		
		this.runOnUiThread(new Runnable() {
			public void run() {
				if (IsSupportBaiduYuYin()) {
					BaiDuYuYinManger.getInstance().StopPlayVoice();
				} else
					IflyTekManager.getInstance().stopSound();
			}
		});

	}
	
	/**
	 * Hands the raw parameter string and mContext to NotificationManager on the UI thread.
	 */
	public void StartNotice(String param)
	{
		this.runOnUiThread(new Runnable() {
			public void run() {
				NotificationManager.getInstance().InitEvent(mContext, param);
			}
		});
	}
	
    public void SetDelayNotice(int second)
    {
    	this.runOnUiThread(new Runnable() {
    		public void run() {
    			NotificationManager.getInstance().SetConditionNotice(second);
    		}
    	});
    }
    
    /**
     * The string is parsed inside the Runnable, so a non-numeric value throws
     * NumberFormatException on the UI thread, where nothing here catches it.
     */
    public void TestDelayNotice(String second)
    {
    	this.runOnUiThread(new Runnable() {
    		public void run() {
    			NotificationManager.getInstance().OnTestNotice(mContext, Integer.parseInt(second));
    		}
    	});
    }
    
	/**
	 * The brightness mode is set to 0 before the value is parsed, so input that fails to parse has
	 * already changed the mode.
	 */
	public void setBrightness(String value) {
		this.runOnUiThread(new Runnable() {
			public void run() {
				Util.setBrightnessMode(getInstance(), 0);
				int iv = Integer.parseInt(value);
				Util.setWndBrightness(getInstance(), iv, false);
			}
		});
	}

	public int getBrightnessMode() {
		return Util.getBrightnessMode(getInstance());
	}

	public int getBrightness() {
		return Util.getBrightness(getInstance());
	}
    
	
	public int getNetworkType() {
		return Util.getNetworkType();
	}
	
	
	 public void CopyTextToClipBoard(String text)
	{
		 this.runOnUiThread(new Runnable() {
	    		public void run() {
	        
	       // Below API 11 only the older android.text.ClipboardManager exists; newer devices get a
	       // ClipData labelled "Copied Text".
	       if(Build.VERSION.SDK_INT<Build.VERSION_CODES.HONEYCOMB)
	       { 
	         android.text.ClipboardManager clipboard = (android.text.ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
	        clipboard.setText(text); 
	      }
	       else{   
	      android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);   
	       android.content.ClipData clip = android.content.ClipData.newPlainText("Copied Text", text); 
	       clipboard.setPrimaryClip(clip); 
	           } 
	   }

		});
	}
	 
	 
		/**
		 * Device getters like this one call PhoneTools synchronously on the caller's thread and
		 * return its string unchanged.
		 */
		public String GetDeviceId()
		{
			return PhoneTools.getDeviceID(mContext);
		}
		
		public String  GetMacAddr(){
			return PhoneTools.getMacAddress(mContext);
		}
		
		public String GetIMSI() {
			return PhoneTools.getIMSI(mContext);
		}
		
		
		
		public String GetMemorySize(){
			return PhoneTools.getMemory(mContext);
		}
		
		
		public String GetOsVersion()
		{
			return PhoneTools.getOSVersion();	
		}
		
		public String GetPhoneBrand()
		{
			return PhoneTools.getPhoneBrand();
		}
		
		public String GetPhoneType(){
			return PhoneTools.getPhoneType();
		}
		
		public String GetOperator(){
			return PhoneTools.getOperator(mContext);
		}
		
		
		public String GetWeithAndHeight(){
			return PhoneTools.getWeithAndHeight(mContext);
		}
		
		public void InitPhoto(String imgType,String thumbEx,String rectEx,String enGif,String rect,int quality){
			PhotoUtil.InitPhoto(imgType, thumbEx, rectEx, enGif, rect, quality);
		}
		
		/**
		 * The PhotoUtil statics must be set before the picker opens, because the result is handled
		 * later in onActivityResult, which reads them; a second call before the first returns
		 * overwrites them.
		 */
		public void ShowPhoto(String Path,String fileName,int minSz,int maxSize,int minThumbSz)
		{
			PhotoUtil.filePath = Path;
			PhotoUtil.fileName = fileName;
			PhotoUtil.minSize = minSz;
			PhotoUtil.maxMemerySize = maxSize;
			PhotoUtil.minThumbSize = minThumbSz;
			
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT); 
			intent.setType("image/*");
			startActivityForResult(intent, SHOW_PHOTO); 
		}
		
		/**
		 * Request code that onActivityResult uses to recognise the image picker's result.
		 */
		final int SHOW_PHOTO = 1;
		protected void onActivityResult(int requestCode, int resultCode, Intent data){
			super.onActivityResult(requestCode, resultCode, data);
			// Any result other than RESULT_OK for the picker, including the user backing out, is
			// reported as PHOTO_ERROR_INTNET_FAIL; other request codes are ignored.
			if(resultCode != RESULT_OK){
				if(requestCode == SHOW_PHOTO)
					callUnity("OnPhotoError", "PHOTO_ERROR_INTNET_FAIL");
			}
			else{
				switch (requestCode) {
				case SHOW_PHOTO:
					if( data == null){
						callUnity("OnPhotoError", "PHOTO_ERROR_DATA_NULL");
						break;
					}
					SelectAndSavePhoto(data);
					break;
				default:
					break;
				}
			}
		}
	
	/**
	 * Checks run in order: no URI gives DATA_NULL, a null MIME type or one without "image" gives
	 * NOT_IMAGE, and a GIF while EnableGif is false gives IS_GIF, so "image/gif" with GIFs
	 * disabled stops at IS_GIF.
	 */
	void SelectAndSavePhoto(Intent data){
		ContentResolver resolver = getContentResolver();
		Uri uri = data.getData();
		if(uri == null){
			callUnity("OnPhotoError", "PHOTO_ERROR_DATA_NULL");
		}
		else{
			String type = resolver.getType(uri);
			if(type == null){
				callUnity("OnPhotoError", "PHOTO_ERROR_NOT_IMAGE");
			}
			else if(!type.contains("image")){
				callUnity("OnPhotoError", "PHOTO_ERROR_NOT_IMAGE");
			}
			else if(PhotoUtil.EnableGif == false && type.contains("gif")){
				callUnity("OnPhotoError", "PHOTO_ERROR_IS_GIF");
			}
			else{
				BitmapFactory.Options option = new BitmapFactory.Options();
				option.inJustDecodeBounds = true;
				try {
					// first pass only reads the image bounds
					InputStream in = resolver.openInputStream(uri);
					Bitmap bit = BitmapFactory.decodeStream(in, null, option);
					in.close();
					// The original size is kept here because the second decode reuses option and
					// overwrites outWidth and outHeight with the sampled size.
					int OutWidth = option.outWidth;
					int OutHeight = option.outHeight;
					// The decoder shrinks each side by this factor, for example 4000x3000 with a
					// sample size of 4 decodes to 1000x750.
					option.inSampleSize = PhotoUtil.calculateInSampleSize(option);
					option.inJustDecodeBounds = false; 
					in = resolver.openInputStream(uri);
					bit = BitmapFactory.decodeStream(in, null, option);
					in.close();
					
					// Compression, saving and thumbnail creation all use the same bitmap, so it is
					// recycled only after all three finish.
					bit = PhotoUtil.compressByQuality(bit, PhotoUtil.maxMemerySize);
					PhotoUtil.SaveFile(bit);
					
					PhotoUtil.CreateThumbnailAndRectImg(bit, OutHeight, OutWidth);
					if(bit != null){
						bit.recycle();
					}
				}
				catch(Exception ex){
					// Any failure in decoding, compressing or saving is reported as the single
					// code PHOTO_ERROR_EXCEPTION.
					callUnity("OnPhotoError", "PHOTO_ERROR_EXCEPTION");
					ex.printStackTrace();
				}
			}
		}
	}
	
	
	
	//=============== moments ========================================
	public void GetLoaction()
	{
		this.runOnUiThread(new Runnable() {
			public void run() {
			}
		});
	}

	/**
	 * Count and type go into MomentDefine before PhotoSelectorActivity starts; EndSelectImage
	 * later prefixes its result with that same SelectImageType.
	 */
	public void SelectImage(int type,int count) {
		MomentDefine.SelectMaxCount = count;
		MomentDefine.SelectImageType = type;
		Intent intent = new Intent(getApplicationContext(), PhotoSelectorActivity.class);
		startActivity(intent);
	}

	/**
	 * WebViewActivity chooses its action from the "type" extra; here it is "takePhoto", while
	 * CropSelectImg sends "cutImg" with "path" and TakePhotoOnly sends "takePhotoOnly" with
	 * "photoPath".
	 */
	public void TakePhoto() {
		Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
		intent.putExtra("type","takePhoto");
		startActivity(intent);
	}

	public void CropSelectImg(String path)
	{
		Log.e("unity","begin crop");
		Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
		intent.putExtra("type","cutImg");
		intent.putExtra("path",path);
		startActivity(intent);
	}
	/**
	 * Runs synchronously and forwards whatever string BitmapUtil.CreateImage returns as
	 * OnEndCompress.
	 */
	public void CompressImage(String path,int i) {
		String result = BitmapUtil.CreateImage(path, i);
		callUnity("OnEndCompress", result);
	}

	/**
	 * Type 2 with imgs "a.jpg" is sent as "2&a.jpg".
	 */
	public void EndSelectImage(String imgs) {
		String outPut = MomentDefine.SelectImageType + "&" + imgs;
		callUnity("OnSelectImage", outPut);
	}
	
	public void EndGetLoaction(String location) {
		Log.e("location", location);
		callUnity("OnLocationReturn", location);
	}

	public void EndCreateHeadIcon()
	{
		callUnity("OnCreateHeadIcon", "");
	}

	/**
	 * The error id arrives in Unity as a decimal string, so 5 becomes "5".
	 */
	public void MomentError(int errorId) {
		callUnity("OnMomentErr", String.valueOf(errorId));
	}
	
	public void TakePhotoOnly(String path)
	{
		Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
		intent.putExtra("type","takePhotoOnly");
		intent.putExtra("photoPath",path);
		startActivity(intent);
	}
	public void OnTakePhotoReturn(String path)
	{
		callUnity("OnTakePhotoReturn", path);
	}

	/**
	 * BitmapUtil returns nothing here, so OnImgScaleCompressReturn always carries desPath once the
	 * call returns.
	 */
	public void CompressImgByScale(String sourPath,String desPath,int width ,int height,int quality){
		Log.e("eee", String.format("CompressImgByScale %s---%s---%d---%d",sourPath,desPath,width,height));
		BitmapUtil.CompressImgByScale(sourPath,width,height,desPath,quality);
		callUnity("OnImgScaleCompressReturn", desPath);
	}

	public void InitMomentNames(String photoName,String rectExName,String smallHeadName,String bigHeadName) {
		Log.e("ttt", "init");
		MomentDefine.PhotoName = photoName;
		MomentDefine.rectExName = rectExName;
		MomentDefine.BigHeadIconName = bigHeadName;
		MomentDefine.SmallHeadIconName = smallHeadName;
	}

	public void InitMomentPath(String outputPath,String photoPath,String compressName,String imgType){
		Log.e("ttt", "init");
		MomentDefine.outputFilePath = outputPath;
		MomentDefine.PhotoSavePath = photoPath;
		MomentDefine.outputFileName = compressName;
		MomentDefine.imageType = imgType;
		// The match is exact, dot and case included: ".png" gives PNG, while "png" or ".JPG" fall
		// through to DEFAULT_IMG_TYPE with JPEG.
		if (".jpg".equals(imgType))
		{
			MomentDefine.format = Bitmap.CompressFormat.JPEG;
		}
		else if (".png".equals(imgType))
		{
			MomentDefine.format = Bitmap.CompressFormat.PNG;
		}
		else
		{
			MomentDefine.imageType = MomentDefine.DEFAULT_IMG_TYPE;
			MomentDefine.format = Bitmap.CompressFormat.JPEG;
		}
	}


	/**
	 * Stores the side lengths, crop size and rect quality in MomentDefine's static fields,
	 * unchecked.
	 */
	public void InitMomentParams(int minSideLength,int rectSideLength,int cropSizeWidth,
								 int cropSizeHeight,int rectQuality){
		Log.e("ttt", "init");
		MomentDefine.minSideLength = minSideLength;
		MomentDefine.rectSideLength = rectSideLength;
		MomentDefine.CropSizeWidth = cropSizeWidth;
		MomentDefine.CropSizeHeight = cropSizeHeight;
		MomentDefine.rectQuality = rectQuality;
	}


	
	/**
	 * Checks the same "showWebView" function name that ShowProtoWebView invokes.
	 */
	public boolean IsSupportProtoWebView()
    {
    	return SsjjFNSDK.getInstance().isSurportFunc("showWebView");
    }
	
	/**
	 * Every value, including the full-screen flag, is passed as a string; the call goes through
	 * UnityPlayer.currentActivity with a null callback, so nothing is reported back to Unity from
	 * here.
	 */
	public void ShowProtoWebView(String protoName,String isFullScreen,String url)
	{
		 SsjjFNParams params = new SsjjFNParams();
	     params.put("webType", protoName);
	     params.put("fullScreen", isFullScreen);
	     params.put("webUrl", url);
	     SsjjFNSDK.getInstance().invoke(UnityPlayer.currentActivity, "showWebView" , params, null);
	}
	
	
	
	
}
