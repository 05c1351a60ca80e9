/*
 * Connects a Cocos2d-x game to the 360 game-center SDK (Matrix) for payment and to Mvad
 * interstitial ads, filling in this channel's id and name for the SDKObjectBase base class. Client
 * gets the single instance, calls initQihoo when the activity is created and destoryQihoo when it
 * is destroyed, and Matrix must be set up before a payment starts. A payment runs paySDK →
 * doSdkPay → getPayIntent → getQihooPayInfo, which opens the SDK's container screen. The SDK
 * answers through mPayCallback, which calls finishPay. Ad requests are posted to the main looper,
 * and payment and ad results are handed back to the game on the GL thread.
 */
package com.jalvovio.client;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.mediav.ads.sdk.adcore.Mvad;
import com.mediav.ads.sdk.interfaces.IMvAdEventListener;
import com.mediav.ads.sdk.interfaces.IMvInterstitialAd;
import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.qihoo.sdk.bean.QihooPayInfo;
import com.raldefen.tapdota.R;
import com.jalvovio.sdkeasylibs.SDKObjectBase;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONException;
import org.json.JSONObject;

public class AppSDKManager extends SDKObjectBase{
	
	/**
	 * Ad space id shared by every Mvad.showInterstitial call below: the startup advert, spot
	 * adverts and video.
	 */
	private static final String adSpaceid 		= "YOUR_AD_SPACE_ID";//360广告位id
	
	
	private static AppSDKManager _instance 		= null;
	
	/**
	 * Creates the instance on the first call and returns that same object on later calls. Client
	 * keeps it in a field from onCreate on.
	 */
	public static AppSDKManager getInstance(){
		if(_instance==null){
			_instance = new AppSDKManager();
		}
		return _instance;
	}
	
	@Override
	public void initChannelSDK() {
		
	}

	@Override
	public void exitSDK() {
		
		
	}
	
	@Override
	public void loginSDK() {
		
	}
	
	@Override
	public void logoutSDK(boolean iscallback) {
		
	}
	
	@Override
	protected int getChannelId() {
		return 101;
	}
	
	@Override
	public String getChannelStr() {
		return "Weico_Android";
	}
	
	@Override
	public String getMoneyName() {
		return "";
	}
	
	public void initMMPay() {
		
	}
	
	public void initShare() {
		
	}
	
	public void initQihoo(Context context) {
		// Matrix.init takes an Activity, so the Context passed in must be one; Client passes
		// itself. This must run before doSdkPay, which calls Matrix.invokeActivity.
		Matrix.init( (Activity) context);
		
	    // A Handler built with no looper binds to the calling thread's looper, which is the main
	    // thread when Client.onCreate calls this, so the advert later runs there.
	    Handler handler = new Handler();
		 
        Runnable runnable = new Runnable(){
             @Override
             public void run() {
            	 AppSDKManager.this.showFloatBannderAdvert();
             }
        };
 
        // The startup interstitial appears 1800 ms after initialisation rather than inside
        // onCreate.
        handler.postDelayed(runnable, 1800);
	}
	
	public void initYouMi(Context context) {
		
	}
	
	@Override
	public void paySDK(int productID, String productName, String description, int amount, String extraData) {
		
		// Only productID and amount are passed on. productID selects the product in
		// getQihooPayInfo and amount is in whole units. The payment is always portrait and
		// fixed-price.
		Context context = Client.getContext();
		this.doSdkPay(context, false,true,productID,amount);
	 
		
			
	}
	/**
	 * Gets the SDK's result as a JSON string. A null or empty string is ignored, and text that
	 * will not parse is only logged, so finishPay is not called in either case.
	 */
	protected IDispatcherCallback mPayCallback = new IDispatcherCallback() {
		
		@Override
		public void onFinished(String data) {
			Log.d("pay:", "mPayCallback, data is " + data);
			
			if (TextUtils.isEmpty(data)) {
				return;
			}
			JSONObject jsonRes;
			try {
				jsonRes = new JSONObject(data);
				//返回码
				int state = jsonRes.optInt("error_code");
				boolean sucess=false;
				switch (state) {
				// Case 0 sets the flag and falls through, so codes 0, 1, -1 and -2 all reach
				// finishPay with error_msg, and only 0 reports success. Any other code ends with
				// no callback.
				case 0: // 支付成功
					 sucess=true;
				case 1:
				case -1:
				case -2:
					String error_msg=jsonRes.optString("error_msg");
					finishPay(sucess,error_msg);
					break;
				default:
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
	};
	protected void doSdkPay(Context context, boolean isLandScape, boolean isFixed,int type,int pay) {
		Intent intent = getPayIntent(context, isLandScape, isFixed,type,pay);
		intent.putExtra("function_code", 1030);
		// Opens ContainerActivity with the pay bundle. The outcome comes back through
		// mPayCallback, not through this method.
		Matrix.invokeActivity(context, intent, mPayCallback);
	}
	
	protected Intent getPayIntent(Context context, boolean isLandScape, boolean isFixed,int type,int pay) {
		Bundle bundle = new Bundle();
		// Every price and product field in the bundle below is read from this payInfo.
		QihooPayInfo payInfo = getQihooPayInfo(context, isFixed,type,pay);

		bundle.putBoolean("screen_orientation", isLandScape);
		bundle.putString("ui_background_pictrue", ""); // 背景图片path 可空
		bundle.putString("amount", payInfo.getMoneyAmount()); // 计费点价格
		bundle.putString("rate", payInfo.getExchangeRate()); // 人民币与游戏币的兑换比例
		bundle.putString("product_name", payInfo.getProductName()); // 商品名
		bundle.putString("product_id", payInfo.getProductId()); // 商品id
		bundle.putString("app_name", payInfo.getAppName()); // 应用名
		bundle.putString("app_user_name", payInfo.getAppUserName()); // 用户名
		bundle.putString("app_user_id", payInfo.getAppUserId()); // 用户id
		bundle.putString("productId", payInfo.getProductId());
		// cpDefine is the current time in milliseconds with "000" appended, so a clock value of
		// 1234 gives "1234000".
		bundle.putString("cpDefine", String.valueOf(System.currentTimeMillis())+"000");
		Intent intent = new Intent(context, ContainerActivity.class);
		intent.putExtras(bundle);
		 bundle.putString("goodinputid", payInfo.getProductId());
		 
		return intent;
	}
	
	/**
	 * Only the fixed-price case fills any field. With isFixed false, the returned object is left
	 * as newly constructed.
	 */
	protected QihooPayInfo getQihooPayInfo(Context context, boolean isFixed,int type,int pay) {
		QihooPayInfo payInfo = new QihooPayInfo();

		if (isFixed) {
			// Converts the amount to fen (hundredths), so pay 6 becomes "600", and the exchange
			// rate of 1 keeps that figure as is.
			payInfo.setMoneyAmount(Integer.toString((pay*100))); // 金额,单位为分
			payInfo.setExchangeRate("1");
			 
			String productName=null;
			String productId=null;
			
			// Types 1, 2 and 4 to 8 each set a product name and id. Type 3 and any other number
			// leave both null.
			if(type==1){
				productName="超值优惠大礼包";
				productId="202342056_7805";
				
			}else if(type==2){
				productName="白金优惠券";
				productId="202342056_7811";
			}else if(type==3){
				 
				
			}else if(type==4){
				productName="20个钻石";
				productId="202342056_7806";
				
			}else if(type==5){
				productName="50 个钻石";
				productId="202342056_7807";
				
			}else if(type==6){
				productName="80 个钻石";
				productId="202342056_7808";
				
			}else if(type==7){
				productName="110 个钻石";
				productId="202342056_7809";
			}else if(type==8){
				productName="150 个钻石";
				productId="202342056_7810";
			}
			payInfo.setProductName(productName); // 计费点名称
			payInfo.setProductId(productId); // 计费点编号

			payInfo.setNotifyUri("http://www.notify.example");
			// The app name, user name and user id come from string resources, so every payment
			// from this build carries the same values.
			payInfo.setAppName(context.getString(R.string.app_name));
			payInfo.setAppUserName(context
					.getString(R.string.app_user_name));
			payInfo.setAppUserId(context.getString(R.string.app_user_id));
		}

		return payInfo;
	}
	
	/**
	 * Runs payResult on the Cocos GL thread, so the game sees the outcome there, and shows the SDK
	 * message in a Toast. Client.getContext() must be a Cocos2dxActivity, or the cast throws
	 * ClassCastException.
	 */
	public void finishPay(final boolean isSuccessed,final String msg) {
		final Cocos2dxActivity cocos2dxActivity=(Cocos2dxActivity) Client.getContext();
		cocos2dxActivity.runOnGLThread(new Runnable() {
			 

		    @Override
		    public void run()
		    {
		    	payResult(isSuccessed,msg);
		    }

		});
		
		Toast.makeText(cocos2dxActivity, msg, Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public void showAdvert() {
		 // Posts to the main looper so the interstitial is created on the UI thread, whichever
		 // thread calls showAdvert.
		 new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run(){
				showSpotAdvert();
        	} 
		});
		 
	}
	
	@Override
	public void playVideo() {
		  // Same main-looper hand-off as showAdvert, for the video advert.
		  new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run(){
					 showVideo();
	        	} 
			});
	}
	
	@Override
	public void showShare(String extraString,int type) {
	 
	}
	
	public void showWeChatShare(String extraString,int type) {
	}
	
	public void showWeChatShare2(String extraString,int type) {
	}
	
	@Override
	public void userCenterSDK() {
	}
  
	 
	/**
	 * Reports to the game through videoResult: 1 when an ad loaded, 2 when loading failed and 3
	 * when the user closed it. Other events are ignored. Each result is queued on the GL surface
	 * thread.
	 */
	private void showVideo(){
		 
		Context context = Client.getContext();
		IMvInterstitialAd interstitial=
		Mvad.showInterstitial((Activity)context, adSpaceid, false);

		interstitial.setAdEventListener(new IMvAdEventListener() {

			@Override
			public void onAdviewGotAdSucceed() {
			 	Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable(){
	        		@Override
	     		    public void run() {
        			videoResult(1); 
	     		}});
			}

			@Override
			public void onAdviewGotAdFail() {
			 	Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable(){
	        		@Override
	     		    public void run() {
        			videoResult(2); 
	     		}});
			}

			@Override
			public void onAdviewIntoLandpage() {
				 
			}

			@Override
			public void onAdviewDismissedLandpage() {
			}

			@Override
			public void onAdviewClicked() {
			}

			@Override
			public void onAdviewClosed() {
			 	Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable(){
	        		@Override
	     		    public void run() {
        			videoResult(3); 
	     		}});
			}

			@Override
			public void onAdviewDestroyed() {
			}
			 
		});
	}
	
	/**
	 * Works like showVideo but reports through advertResult, and only for a loaded ad (1) or a
	 * failed load (2). Closing the ad sends nothing.
	 */
	private void showSpotAdvert() {
		 Context context = Client.getContext();
			IMvInterstitialAd interstitial=
					Mvad.showInterstitial((Activity)context, adSpaceid, false);

			interstitial.setAdEventListener(new IMvAdEventListener() {

				@Override
				public void onAdviewGotAdSucceed() {
					Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable(){
		        		@Override
		     		    public void run() {
		        			advertResult(1);
		     		}});
				}

				@Override
				public void onAdviewGotAdFail() {
					Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable(){
		        		@Override
		     		    public void run() {
		        			advertResult(2);
		     		}});
				}

				@Override
				public void onAdviewIntoLandpage() {
					 
				}

				@Override
				public void onAdviewDismissedLandpage() {
				}

				@Override
				public void onAdviewClicked() {
				}

				@Override
				public void onAdviewClosed() {
				}

				@Override
				public void onAdviewDestroyed() {
				}
				 
			});
	}
	
	
	/**
	 * Shows an interstitial with no listener attached, so its outcome never reaches the game.
	 */
	private void showFloatBannderAdvert() {
		 Context context = Client.getContext();
			Mvad.showInterstitial((Activity)context, adSpaceid, false);
	}
	
	/**
	 * Counterpart of initQihoo, called from Client.onDestroy with the same Activity. It releases
	 * Matrix first, then Mvad's receiver and activity state.
	 */
	public void destoryQihoo(Context  context){
		  Matrix.destroy( (Activity) context);
		  Mvad.unregisterAdReceiver((Activity)context);
		  Mvad.activityDestroy((Activity)context);
	}
	
}
