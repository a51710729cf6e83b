/*
 * Connects the Baidu game SDK to the PlatformCore flow. mInit configures and starts the SDK. Login
 * and account switch send the same Baidu login request, whose result is then checked with the game
 * server. Pay turns the shared order map into a Baidu order. The Context given to mInit is kept in
 * mContext and later cast to Activity, so mInit must run first and receive an Activity.
 * isBaiduUserSwitch, set by mUserLogin or mUserSwitch, decides whether each login outcome is
 * reported as a login result or a switch result.
 */
package com.dalterio.msdk.platform;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.baidu.gamesdk.ActivityAdPage;
import com.baidu.gamesdk.ActivityAnalytics;
import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.BDGameSDKSetting;
import com.baidu.gamesdk.IResponse;
import com.baidu.gamesdk.OnGameExitListener;
import com.baidu.platformsdk.PayOrderInfo;
import com.dalterio.msdk.control.PlatformCore;
import com.dalterio.msdk.http.MReqPublic;
import com.dalterio.msdk.interfaces.HttpCallBack;
import com.dalterio.msdk.interfaces.LoginCallback;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 渠道(百度)Sdk
 */
public class BAIDUSDK extends PlatformCore {
	/**
	 * Set in mInit and reused by exit, lifecycle, login and pay; it stays null until mInit runs.
	 */
	private Context mContext;
	private ActivityAdPage mActivityAdPage;
	private ActivityAnalytics mActivityAnalytics;
	/**
	 * Read inside the Baidu login callback, so it reflects whichever of mUserLogin or mUserSwitch
	 * sent the latest request.
	 */
	private boolean isBaiduUserSwitch = false;// 用于识别，是否为切换账号

	@Override
	public void mInit(Context context) {
		super.mInit(context);
		sendLog("百度初始化");
		mContext = context;
		BaiDuInit();
	}

	@Override
	public void mUserLogin(Context context) {
		super.mUserLogin(context);
		sendLog("百度登录");
		this.isBaiduUserSwitch = false;
		BaiDuLogin();

	}

	@Override
	public void mUserSwitch(Context context) {
		super.mUserSwitch(context);
		sendLog("百度切换账号");
		this.isBaiduUserSwitch = true;
		// The current Baidu session is ended before the same login request used by mUserLogin is
		// sent again; the flag set just above sends its outcome to the switch handlers.
		BDGameSDK.logout();
		BaiDuLogin();
	}

	@Override
	public void mUserPay(Context context, HashMap<String, String> orderData) {
		super.mUserPay(context, orderData);
		sendLog("百度支付");
		String order_cch_data = orderData.get("order_cch_data");// 渠道通用订单信息
		// Returns null both when order_cch_data is missing or empty and when it fails to parse;
		// only the parse failure has already reported onPayFail.
		PayOrderInfo orderinfo = getOrderInfo(orderData, order_cch_data);
		// 订单信息缺失或解析失败时不发起支付
		if (orderinfo == null) {
			return;
		}
		BaiDuPay(orderData, orderinfo);
	}

	@Override
	public void mExitGame(Context context) {
		super.mExitGame(context);
		sendLog("百度退出游戏");
		// The activity is finished and success reported only from inside the listener, so nothing
		// more happens here if the SDK never calls it.
		BDGameSDK.gameExit(mContext, new OnGameExitListener() {

			@Override
			public void onGameExit() {
				((Activity) mContext).finish();
				getPlatformCallBack().onExitGameSuccess();
			}
		});

	}

	@Override
	public void mOnResume() {
		super.mOnResume();
		if (null != mActivityAdPage) {
			mActivityAdPage.onResume();
		}

		if (null != mActivityAnalytics) {
			mActivityAnalytics.onResume();
		}

		// The two helpers are null only if mInit never ran; mContext must be the Activity given to
		// mInit.
		BDGameSDK.onResume((Activity) mContext);

	}

	@Override
	public void mOnPause() {
		super.mOnPause();
		if (null != mActivityAdPage) {
			mActivityAdPage.onPause();
		}

		if (null != mActivityAnalytics) {
			mActivityAnalytics.onPause();
		}
		BDGameSDK.onPause((Activity) mContext);
	}

	@Override
	public void mOnStop() {
		super.mOnStop();
		if (null != mActivityAdPage) {
			mActivityAdPage.onStop();
		}
	}

	@Override
	public void mOnDestroy() {
		super.mOnDestroy();
		if (null != mActivityAdPage) {
			mActivityAdPage.onDestroy();
		}
		// Removes the floating view that a successful login shows.
		BDGameSDK.closeFloatView((Activity) mContext);
	}

	private void BaiDuInit() {
		// The app id is stored as text and must parse as an int, otherwise parseInt throws before
		// the SDK is set up.
		int appid = Integer.parseInt(getPlatformConfig().getmAppId());
		String appkey = getPlatformConfig().getmAppKey();
		// A getGameLand() value of 1 selects landscape; every other value, including 0, selects
		// portrait.
		boolean isGameLand = getPlatformConfig().getGameLand() == 1;// true表示横屏false表示竖屏
		sendLog("渠道参数：appid=" + appid + "  appkey=" + appkey + "   isGameLand=" + isGameLand);
		BDGameSDKSetting mBDGameSDKSetting = new BDGameSDKSetting();
		mBDGameSDKSetting.setAppID(appid);
		mBDGameSDKSetting.setAppKey(appkey);
		mBDGameSDKSetting.setDomain(BDGameSDKSetting.Domain.RELEASE);
		mBDGameSDKSetting.setOrientation(isGameLand ? BDGameSDKSetting.Orientation.LANDSCAPE : BDGameSDKSetting.Orientation.PORTRAIT);

		// 初始化SDK
		BDGameSDK.init((Activity) mContext, mBDGameSDKSetting, new IResponse<Void>() {
			@Override
			public void onResponse(int resultCode, String resultDesc, Void extraData) {
				// Only result 0 registers the change-account and session-invalid listeners before
				// reporting success; any other code reports init failure with a fixed message.
				switch (resultCode) {
				// 初始化成功
				case 0:
					// 设置全局的切换账号回调
					BDGameSDK.setSuspendWindowChangeAccountListener(changeResponser);
					setSessionInvalidListener();
					getPlatformCallBack().onInitSuccess();
					break;
				default:
					getPlatformCallBack().onInitFail("失败");
				}

			}
		});

		// Created right after init is requested, without waiting for its result, so the lifecycle
		// forwarders find them even if init later fails.
		mActivityAnalytics = new ActivityAnalytics((Activity) mContext);
		mActivityAdPage = new ActivityAdPage((Activity) mContext, new ActivityAdPage.Listener() {

			@Override
			public void onClose() {

			}
		});

		BDGameSDK.getAnnouncementInfo((Activity) mContext);
	}

	/**
	 * Registered on init success as the floating window's change-account listener. A successful
	 * switch is reported as a logout, and codes other than 0, -20 and -21 are ignored.
	 */
	IResponse<Void> changeResponser = new IResponse<Void>() {
		@Override
		public void onResponse(int resultCode, String resultDesc, Void extraData) {
			switch (resultCode) {
			// 切换成功
			case 0:
				getPlatformCallBack().onLogoutSuccess();
				break;
			// 切换取消
			case -20:
				getPlatformCallBack().onUserSwitchFail("switch_cancel");
				break;
			// 切换失败
			case -21:
				getPlatformCallBack().onUserSwitchFail("切换帐号失败");
				break;
			}
		}
	};

	/**
	 * 设置会话失效监听器，会话失效时通知登出
	 */
	private void setSessionInvalidListener() {
		BDGameSDK.setSessionInvalidListener(new IResponse<Void>() {
			@Override
			public void onResponse(int resultCode, String resultDesc, Void extraData) {
				// Only code 0 is forwarded; other codes from this listener are dropped.
				if (resultCode == 0) {
					// 会话失效
					getPlatformCallBack().onLogoutSuccess();
				}
			}
		});
	}

	private void BaiDuLogin() {
		BDGameSDK.login(new IResponse<Void>() {
			@Override
			public void onResponse(int resultCode, String resultDesc, Void extraData) {
				sendLog("百度回调：" + resultCode + "   " + resultDesc);
				// Success shows the float view and posts the platform event before the server
				// check; cancel and failure go straight to the shared handlers with the current
				// switch flag.
				switch (resultCode) {
				//取消登录和切换
				case -20:
					//取消登录
					handleLoginAndSwitchCallbackCancel(isBaiduUserSwitch);
					break;
				case 0:
					//登录成功
					BDGameSDK.showFloatView((Activity) mContext);
					postEventPlatformLoginSuccess();//登录成功
					// The flag is passed by value, so the server reply is routed by the mode
					// active when Baidu login succeeded, even if the field changes later.
					checkToken(isBaiduUserSwitch);
					break;
				default:
					//登录失败
					handleLoginAndSwitchCallbackFail(isBaiduUserSwitch,"登录失败");
				}

			}
		});
	}
	
	
	
	
	
	/**
	 * Sends the Baidu uid and access token to the game server as a JSON object with keys UID and
	 * AccessToken. mLoginSuccess then parses the reply and reports through the LoginCallback; a
	 * request failure goes to the same failure handler.
	 */
	private void checkToken(final boolean isSwitch){
		String uid = BDGameSDK.getLoginUid();
		String access_token = BDGameSDK.getLoginAccessToken();
		
		HashMap<String,String> login=new HashMap<String,String>();
		login.put("UID",uid);
		login.put("AccessToken",access_token);
		MReqPublic.mLogin(mContext,mapToJson(login) , new HttpCallBack() {
			
			@Override
			public void onSuccess(String jsondata, String url) {
				mLoginSuccess(jsondata, new LoginCallback() {
					@Override
					public void onSwitch() {
						// Hides the floating view when mLoginSuccess signals a switch.
						BDGameSDK.closeFloatView((Activity) mContext);
					}
					@Override
					public void onSuccess(Bundle bundle) {
						handleLoginAndSwitchCallbackBundle(isSwitch,bundle);
					}
					
					@Override
					public void onFail(String message) {
						handleLoginAndSwitchCallbackFail(isSwitch, message);
					}
				});
			}
			@Override
			public void onFail(String message) {
				handleLoginAndSwitchCallbackFail(isSwitch, message);
			}
		}, false);
	}

	private PayOrderInfo getOrderInfo(HashMap<String, String> orderData, String order_cch_data) {
		PayOrderInfo orderinfo = null;
		// A null or empty order_cch_data returns null without calling any pay callback.
		if (null != order_cch_data && !order_cch_data.isEmpty()) {
			JSONObject orderjson;
			try {
				orderjson = new JSONObject(order_cch_data);
				// Both keys must exist. A missing one makes getString throw JSONException, which
				// is reported as a pay failure and leaves orderinfo null.
				String orderid = orderjson.getString("CooperatorOrderSerial");// 获取渠道订单号
				String ratio = orderjson.getString("ratio");

				orderinfo = new PayOrderInfo();
				orderinfo.setCooperatorOrderSerial(orderid);// CP自己的订单号
				orderinfo.setRatio(Integer.parseInt(ratio));// 兑换比例
				orderinfo.setExtInfo(orderData.get("order_ext_m"));// 开发者自定义信息
				// money is text in yuan. For example, "0.29" times 100 gives 28.999999999999996,
				// which a plain cast would cut to 28, but Math.round gives 29 cents.
				orderinfo.setTotalPriceCent((int) Math.round(Double.parseDouble(orderData.get("money")) * 100));// 以分为单位
				orderinfo.setProductName(orderData.get("order_name"));// 商品描述
				// Uses the uid of the current Baidu login, so pay expects a completed login.
				orderinfo.setCpUid(BDGameSDK.getLoginUid());
			} catch (JSONException e) {
				e.printStackTrace();
				getPlatformCallBack().onPayFail("支付参数解析失败");
			}
		}
		return orderinfo;
	}

	private void BaiDuPay(HashMap<String, String> orderData, PayOrderInfo orderinfo) {
		sendLog("orderid: " + orderinfo.getCooperatorOrderSerial());
		sendLog("uid: " + orderinfo.getCpUid());
		sendLog("ExtInfo: " + orderinfo.getExtInfo());
		sendLog("productname: " + orderinfo.getProductName());
		sendLog("ratio: " + orderinfo.getRatio());
		sendLog("money: " + orderinfo.getTotalPriceCent());
		BDGameSDK.pay(orderinfo, null, new IResponse<PayOrderInfo>() {
			@Override
			public void onResponse(int resultCode, String resultDesc, PayOrderInfo extraData) {
				String msg = "";
				// Each code leads to exactly one pay callback: -30 sends "pay_cancel", -31 passes
				// the SDK description, and -32 and any unlisted code report failure with different
				// texts. Placing default before -32 does not change which case matches.
				switch (resultCode) {
				case -30:
					msg = "取消支付";
					getPlatformCallBack().onPayFail("pay_cancel");
					break;

				case 0:
					msg = "支付成功:" + resultDesc;
					// Success carries an empty Bundle; the paid order is not passed on.
					getPlatformCallBack().onPaySuccess(new Bundle());
					break;

				case -31:
					msg = "支付失败：" + resultDesc;
					getPlatformCallBack().onPayFail(resultDesc);
					break;

				default:
					msg = "订单已经提交，支付结果未知";
					getPlatformCallBack().onPayFail("支付失败");
					break;

				case -32:
					msg = "订单已经提交，支付结果未知";
					getPlatformCallBack().onPayFail("支付结果未知");
					break;
				}
				sendLog("支付结果：" + msg);
			}
		});
	}
}
