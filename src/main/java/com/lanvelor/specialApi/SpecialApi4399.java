/*
 * Holds only constants for a set of 4399-specific calls: integer result codes, string function
 * names, string keys for parameters and results, and a nested table of assistant feature IDs. The
 * only logic is the lookup in AssiFunc, which maps a feature ID to a display label.
 */
package com.lanvelor.specialApi;

public class SpecialApi4399 {
	
	/**
	 * The assistant-list codes reuse 0 and 1, so they compare equal to CODE_FAILED and
	 * CODE_SUCCEED below; the number alone does not tell which set a value came from.
	 */
	public static final int CODE_4399_GET_ASSI_SUPPORT_LIST_FAILED = 0;
	public static final int CODE_4399_GET_ASSI_SUPPORT_LIST_SUCCEED = 1;
	
	public static final int CODE_FAILED = 0;
	public static final int CODE_SUCCEED = 1;
	public static final int CODE_CANCLE = 2;
	/**
	 * 正在处理
	 */
	public static final int CODE_LOADING = 3;
	
	/**
	 * Pay-support codes start at 1 and overlap the general codes numerically: 1 equals
	 * CODE_SUCCEED and 2 equals CODE_CANCLE. Read them only where a pay-support reply is expected.
	 */
	public static final int CODE_PAY_SUPPORT = 1;
	public static final int CODE_PAY_NOT_SUPPORT = 2;
	public static final int CODE_PAY_GETCONFIG_NET_ERROR = 3;
	
	/**
	 * 没有账号绑定成功
	 */
	public static final int CODE_SUCCESS_SENSELESS_UNBIND = 4;
	/**
	 * 账号绑定成功
	 */
	public static final int CODE_SUCCESS_SENSELESS_BINDED = 5;
	
	/**
	 * Function names are plain strings, so their exact characters are what identify each call;
	 * edit a value only together with everything that matches against it.
	 */
	public static final String API_4399UploadPictureFunc = "4399UploadPictureFunc";
	public static final String API_4399AssiSupportFunc = "4399AssiSupportFunc";
	public static final String API_4399CheckAssiSupportFunc = "4399CheckAssiFupportFunc";
	
	public static final String API_4399ConfirmQRCodeLoginFunc = "4399ConfirmQRCodeLoginFunc";
	public static final String API_4399LoginByQRCodeFunc = "4399LoginByQRCodeFunc";
	
	public static final String API_4399SenselessAccountSetFunc = "4399SenselessAccountSetFunc";
	public static final String API_4399SenselessGetBindInfo = "4399SenselessGetBindInfo";
	
	public static final String API_4399SenselessIsSupportPay  = "4399SenselessIsSupportPay";
	public static final String API_4399Share = "4399Share";
	
	public static final String API_4399GiftcodeUpload = "4399GiftcodeUpload";
	
	public static final String Ssjj_ASSI_API_VERSION = "3.7.6.0";
	public static final String Ssjj_SDK_API_VERSION = "3.7.14.0";
	
	/**
	 * The two upload keys form a current/total pair under which progress counts are stored.
	 */
	public static final String KEY_ASSI_FUNCS = "4399_api_assi_funcs";
	public static final String KEY_UPLOAD_LOADING_CURRENT_FUNCS = "4399_api_upload_loading_current_funcs";
	public static final String KEY_UPLOAD_LOADING_TOTAL_FUNCS = "4399_api_upload_loading_total_funcs";
	
	/**
	 * 上传图片们
	 **/
	public static final String PARAM_KEY_UPLOAD_PICTURE = "4399_param_upload_picture";
	public static final String PARAM_KEY_UPLOAD_IS_SHRINK = "4399_param_upload_is_shrink";
	
	/**
	 * 分享
	 */
	public static final String PARAM_KEY_SHARE_TYPE = "4399_param_share_type";
	public static final String PARAM_KEY_SHARE_ITEM_TITLE = "4399_param_share_item_title";
	public static final String PARAM_KEY_SHARE_ITEM_DESC= "4399_param_share_item_desc";
	public static final String PARAM_KEY_SHARE_ITEM_IMAGE_PATH= "4399_param_share_item_image_path";
	public static final String PARAM_KEY_SHARE_ITEM_LINK= "4399_param_share_item_link";
	public static final String PARAM_KEY_SHARE_ITEM_IS_ADD_PARMS= "4399_param_share_item_is_add_params";
	
	
	/**
	 * The giftcode parameters go together: the code value plus the role name and server ID it
	 * applies to.
	 */
	public static final String PARAM_KEY_GIFTCODE_VALUE = "4399_param_giftcode_value";
	public static final String PARAM_KEY_GIFTCODE_ROLENAME = "4399_param_giftcode_roleName";
	public static final String PARAM_KEY_GIFTCODE_SERVERID = "4399_param_giftcode_serverId";
	
	public static final String PARAM_KEY_QRC_URL ="4399_param_qrc_url";
	
	public static final String PARAM_KEY_SENSELESS_GET_BINDINFO = "4399_param_get_bindinfo";
	
	/**
	 * Feature IDs are grouped by their thousands digit: 1xxx sharing, 2xxx display, 3xxx web
	 * pages, 4xxx menu, 5xxx society. A new ID belongs in its group and needs a matching case in
	 * getNameById.
	 */
	public static class AssiFunc {
		public static final int SHARE_GAME = 1001;
		public static final int SHARE_IMG = 1002;
		
		public static final int NOTICE = 2001;
		public static final int SHOW_PIC = 2002;
		public static final int SHOW_OCS = 2003;
		
		
		public static final int WEB_USER = 3001;
		public static final int WEB_BBS = 3002;
		public static final int WEB_CHARGE = 3003;
		public static final int WEB_HOME = 3004;
		public static final int WEB_ACTIVITY = 3005;
		public static final int WEB_GIFT = 3006;
		
		public static final int MENU_HIDE = 4001;
		
		public static final int SHOW_SOCIETY = 5001;
		
		
		/**
		 * 功能ID对应的显示名称
		 */
		public static String getNameById(int id){
			// Starts from a fallback label. Any ID without a case, such as 9999, goes through
			// default and returns this label, so the result is never null.
			String name = "\ufffd\u00b6\ufffd\ufffd\ufffd?";
			// Each case overwrites the label and then breaks; without a break, the next case's
			// label would replace it.
			switch (id) {
			case SHARE_GAME:
				name = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u03f7";
				
				break;
			case SHARE_IMG:
				name = "\ufffd\ufffd\ufffd\ufffd\u037c\u01ac";
				
				break;
			case NOTICE:
				name = "\u0368\u05aa";
				
				break;
			case SHOW_PIC:
				name = "\u037c\u01ac";
				
				break;
			case SHOW_OCS:
				name = "\ufffd\u0377\ufffd";
				
				break;
			case WEB_USER:
				name = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd";
				
				break;
			case WEB_BBS:
				name = "\ufffd\ufffd\u0333";
				
				break;
			case WEB_CHARGE:
				name = "\ufffd\ufffd\u05b5";
				
				break;
			case WEB_HOME:
				name = "\ufffd\ufffd\ufffd\ufffd";
				
				break;
			case WEB_ACTIVITY:
				name = "\ufffd\uedaf";
				
				break;
			case WEB_GIFT:
				name = "\ufffd\ufffd\ufffd";
				
				break;
			case MENU_HIDE:
				name = "\ufffd\ufffd\ufffd\ufffd";
				
				break;
			case SHOW_SOCIETY:
				name = "\u0226\ufffd\ufffd";
				
				break;

			default:
				break;
			}
			return name;
		}
	}
	
}
