/*
 * Hosts an H5 game in a full-screen ProgressWebView and connects it to the YHSDK and EvvaVio
 * plugins for login, payment and analytics. onCreate reads asset configuration into appId,
 * channel, screen, imageURL and loadGameAddr, locks the orientation, starts a background IP
 * lookup, builds the layout and WebView, registers the SDK listener, and then loads the game URL
 * built from those fields. The page calls native code through the bridge object named
 * "Javascript", and native code answers by loading "JavaScript:" URLs that call page functions
 * such as login2go, getImei, getIp and getModel. Bridge calls for login, payment and closing only
 * act when the current page has the same scheme and authority as loadGameAddr. Activity lifecycle
 * callbacks are forwarded to YHSDK.
 */
package com.evvavio.sdk;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.evvavio.sdk.facilitators.ObSDKHelper;
import com.evvavio.sdk.plugin.EvvaVioAnalytics;
import com.evvavio.sdk.plugin.EvvaVioPay;
import com.evvavio.sdk.plugin.EvvaVioUser;
import com.evvavio.sdk.ui.BaseFunction;
import com.evvavio.sdk.utils.phone.PhoneInfoUtil;
import com.evvavio.sdk.utils.phone.PhoneWindowManagerUtils;
import com.evvavio.sdk.verify.UToken;
import com.evvavio.sdk.view.ProgressWebView;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("NewApi")
public class X5WebView extends Activity implements View.OnClickListener {
	private static String 我们 = "http://sample-host.example";

	/**
	 * Static, so a value replaced by readDataByParams stays for the rest of the process.
	 * isGamePage also reads it, so changing it moves the origin that bridge calls must come from.
	 */
	private static String loadGameAddr = "https://h5.game-portal.example/login.html";//游戏登录页地址，可由配置文件覆盖
	
	
	public static int SCREEN_ORIENTATION_Heng1Shu2 = 2; //横竖屏适配 1为横屏 2为竖屏
	
	String appId;
	String channel;
	String imageURL;
	String channelName;
	private ObSDKHelper obSDKHelper;
	/**
	 * Makes sendDeviceInfo push device details to the page only once, after the first page
	 * finishes loading.
	 */
	private boolean isFirst = true;
	
	ProgressWebView pWebView;

	/**
	 * Only the exact string "1" selects landscape; any other value, including null from a missing
	 * config key, gives portrait.
	 */
	String screen = "2";//横竖屏适配 1为横屏 2为竖屏
	Activity mActivity;
	BaseFunction baseFunction;
	/**
	 * A single Timer is shared by every page load, and each onPageStarted adds one task to it.
	 * Once it is cancelled, schedule throws IllegalStateException, which the try block in
	 * onPageStarted catches.
	 */
	Timer timer = new Timer();//页面加载时隐藏进度框的定时器，onDestroy 时取消

	/**
	 * Loaded when Back is pressed and the WebView has history, so the page's closeIframe function
	 * decides what Back does.
	 */
	public static String CLOSE_FINAL="JavaScript:closeIframe();";
	
	
    /**
     * Runs loadYHSDK_SYSTEM first, then reads FirmInfo. FirmInfo supplies appId and channel only
     * if either is still null after developer_configs.properties. When FirmInfo is non-empty, it
     * always replaces screen and loadGameAddr. For example, if developer_configs gives appId "A"
     * and channel "B", EvvavioIDS is ignored, but EvvavioRSA still becomes the game address.
     */
    private void readDataByParams(){
    	loadYHSDK_SYSTEM();
    	
    	obSDKHelper = new ObSDKHelper();
		Map<String, String> _assetsFirmInfo = obSDKHelper.init(mActivity,"FirmInfo");
		if (_assetsFirmInfo.size()>0) {
			if(appId == null || channel == null){
				appId = 	 _assetsFirmInfo.get("EvvavioIDS");
				channel = 	 _assetsFirmInfo.get("EvvavioKEY");
			}
			screen = 	 _assetsFirmInfo.get("EvvavioHSP");
			loadGameAddr = _assetsFirmInfo.get("EvvavioRSA");//改变了loadGameAddr
		} 

		
    }
    /**
     * Each field is assigned only when its map is non-empty, so an absent or empty asset leaves
     * appId, channel or imageURL as they were.
     */
    private void loadYHSDK_SYSTEM(){
    	obSDKHelper = new ObSDKHelper();
		Map<String, String> _assetsdeveloper_configs = obSDKHelper.init(mActivity,"developer_configs.properties");
		  if (_assetsdeveloper_configs.size()>0&& _assetsdeveloper_configs !=null) {
			  ObSDKHelper.show(_assetsdeveloper_configs);//打印出来当前取到的值
			  appId = 	 _assetsdeveloper_configs.get("EVVAVIO_APPID");
			  channel = 	 _assetsdeveloper_configs.get("EVVAVIO_Channel");
		  }
		  
		  Map<String, String> _assetsFirmInfoImg = obSDKHelper.init(mActivity,"FirmInfoImg");
		  if (_assetsFirmInfoImg.size()>0&& _assetsFirmInfoImg !=null) {
			  imageURL = 	 _assetsFirmInfoImg.get("EvvavioIMG");
		  }
		  
    }
    /**
     * Volatile because the background thread in onCreate writes it and the UI thread reads it in
     * sendDeviceInfo. It stays "" until the lookup finishes, so getIp can receive an empty string
     * if the first page finishes sooner.
     */
    volatile String mIp = "";

    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        YHLogger.DEBUG_MODES = false;
        
        
       
        // requestWindowFeature must run before setContentView, which is called later in
        // setContentViews, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去标题栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);//去状态栏
        
		// A failure here is only logged. Start-up continues with the defaults: screen "2" and the
		// built-in loadGameAddr, plus any fields already set.
		try {
			//读取 系统配置文件
			readDataByParams();
		} catch (Exception e1) {
			YHLogger.getInstance().e("sorry。game is error.");
		}


        //横竖屏适配
		if("1".equals(screen)){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//横屏
		}else{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//竖屏
		}
		
		// Runs PhoneInfoUtil.getNetIp off the UI thread and publishes the result through the
		// volatile mIp.
		new Thread(new Runnable() {
			@Override
			public void run() {
				mIp = PhoneInfoUtil.getNetIp();
			}
		}).start();

        
       
        
        
		// The WebView must exist before setContentViews and initWebView use it. The SDK listener
		// is registered before loadForURL, so logins started by the page can reach onAuthResult.
		pWebView = new ProgressWebView(this);
	
		setContentViews();
		
		
		//初始化(WebVIew)
        initWebView();
				 
		//初始化 YHSDK
        initEvvaVioSDK();
        
        //加载(SDK)游戏
        loadForURL();


    }
	private void initEvvaVioSDK(){


		YHSDK.getInstance().setSDKListener(new IYHActivitySDKListener() {
			@Override
			public void onResult(final int responseCode, final String info) {
				// Switches to the main thread through YHSDK before logging. Code 8 is the only
				// code that does more than log: it also records an analytics logout.
				YHSDK.getInstance().runOnMainThread(new Runnable() {
					@Override
					public void run() {
						YHLogger.getInstance().d("onResult:" + info );
						switch (responseCode) {
							case 1:
								YHLogger.getInstance().d("result info:" + "初始化成功 :" + info);
								break;
							case 2:
								YHLogger.getInstance().d("result info:" + "初始化失败:" + info);
								break;
							case 5:
								YHLogger.getInstance().d("result info:" + "登录失败:" + info);
								break;
							case 4:
								YHLogger.getInstance().d("result info:" + "登录成功:" + info);
								break;
							case 8:
								YHLogger.getInstance().d("result info:" + "退出成功:" + info);
								EvvaVioAnalytics.getInstance().logout();
								break;

							case 11:
								YHLogger.getInstance().d("result info:" + "支付失败:" + info);
								break;
							case 10:
								YHLogger.getInstance().d("result info:" + "支付成功:" + info);
								break;

							case 23:
								YHLogger.getInstance().d("result info:" + "分享成功:" + info);
								break;
							case 24:
								YHLogger.getInstance().d("result info:" + "分享失败:" + info);
								break;

							default:
								YHLogger.getInstance().d("result info:" + "其它:" + info);
						}
					}
				});
			}

			@Override
			public void onInitResult(InitResult result) {}

			@Override
			public void onLoginResult(final String resultStr) {
				YHLogger.getInstance().i("The sdk login result is :" + resultStr);
				mActivity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						YHLogger.getInstance().i("The sdk login result is : SDK 登录成功");
						EvvaVioAnalytics.getInstance().login("SDK登录成功的统计");
					}
				});
			}

			@Override
			public void onPayResult(final YHPayResult result) {
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						YHLogger.getInstance().i("支付成功,商品:" + result.getProductID());
					}
				});
			}

			@Override
			public void onAuthResult(final UToken token) {
				YHSDK.getInstance().getContext().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// On success, passes the token and user id to the page's login2go(token,
						// userId) by loading a javascript: URL. On failure, the page is not
						// called.
						if (token.isSuc()) {
							YHLogger.getInstance().i("获取Token成功");
							YHLogger.getInstance().i("获取userid成功:" + token.getUserID());
							YHLogger.getInstance().i("获取username成功:" + token.getUsername());

							//调用JS代码
							pWebView.loadUrl("JavaScript:login2go('"+token.getToken()+"','"+token.getUserID()+"');");
						} else {
							YHLogger.getInstance().i("获取Token失败");
						}
					}
				});

			}

			@Override
			public void onSwitchAccount() {
				mActivity.runOnUiThread(new Runnable() {

					@Override
					public void run() {

						YHLogger.getInstance().i("退出当前游戏界面，切换帐号成功");
						// Asks the page to run backof after an account switch and logs whatever
						// value the script returns.
						pWebView.evaluateJavascript("JavaScript:backof()", new ValueCallback<String>() {
									@Override
									public void onReceiveValue(String value) {
										YHLogger.getInstance().i("退出当前游戏界面，切换帐号成功:" + value);
									}
								});
					}
				});
			}

			@Override
			public void onSwitchAccount(final String data) {

				mActivity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						YHLogger.getInstance().i("退出当前游戏界面，切换帐号并登录成功：" + data);
					}
				});
			}

			@Override
			public void onLogout() {
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						YHLogger.getInstance().i("个人中心退出帐号成功");
					}
				});
			}

			@Override
			public void onKeyDowns(int KeyCode, KeyEvent event) {}

			@Override
			public void onSureQuitResult() {}

			@Override
			public void onCancelQuitResult() {}
		});

		// The SDK is initialised and then given its onCreate, matching the order of the activity
		// lifecycle.
		YHSDK.getInstance().init(mActivity);
		YHSDK.getInstance().onCreate();

	}
	private void setContentViews(){
		LinearLayout _layout = new LinearLayout(getApplicationContext());
        LinearLayout.LayoutParams layoutParem = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        _layout.setLayoutParams(layoutParem);
        _layout.setOrientation(LinearLayout.VERTICAL);
        _layout.setGravity(Gravity.CENTER);

		// addView assigns the WebView default LinearLayout.LayoutParams, with match_parent width
		// and wrap_content height. The cast in editWebViewHeight relies on this, so it must run
		// after this line.
		_layout.addView(pWebView);
        _layout.setBackgroundColor(Color.WHITE);//背景颜色
		setContentView(_layout);
		editWebViewHeight();
	}


	private void editWebViewHeight() {
		// Replaces the wrap_content height with the window height reported by
		// PhoneWindowManagerUtils, so the game fills the screen before any content loads.
		int _sh = PhoneWindowManagerUtils.getInstance(mActivity).getWindowHeight();
		LinearLayout.LayoutParams _webViewParams = (LinearLayout.LayoutParams) pWebView.getLayoutParams() ;
		_webViewParams.height = _sh;
		pWebView.setLayoutParams(_webViewParams);

	}

	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	private void initWebView() {
			
		pWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		pWebView.getSettings().setJavaScriptEnabled(true);
		pWebView.getSettings().setDefaultTextEncodingName("UTF-8");
		pWebView.getSettings().setTextZoom(100);
		pWebView.getSettings().setLoadWithOverviewMode(true);
		pWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		pWebView.setVerticalScrollBarEnabled(false);
		pWebView.getSettings().setDomStorageEnabled(true);
		pWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
		pWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		pWebView.getSettings().setUseWideViewPort(true); //将图片调整到适合webview的大小
		pWebView.getSettings().setSupportZoom(true); // 支持缩放
		pWebView.getSettings().setBuiltInZoomControls(true);
		pWebView.getSettings().setDisplayZoomControls(false);
		pWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); // 支持内容重新排版                
		pWebView.getSettings().supportMultipleWindows();  //多窗口
		pWebView.getSettings().setAllowFileAccess(true);  //设置可以访问文件
		pWebView.getSettings().setNeedInitialFocus(true); //当webview调用requestFocus时为webview设置节点
		pWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true); //支持通过js打开新窗口
		pWebView.getSettings().setLoadsImagesAutomatically(true);  //支持自动加载图片
		pWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
		pWebView.setVerticalScrollBarEnabled(false); //垂直不显示滚动条
		pWebView.setHorizontalScrollBarEnabled(false); //水平不显示滚动条
	
		pWebView.setFocusable(true);
			
		pWebView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				try {
					Uri uri = Uri.parse(url);//用外部浏览器打开下载链接
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				} catch (Exception e) {
					YHLogger.getInstance().e(String.valueOf(e.getMessage()));
				}
			}
		});
		// Methods annotated with @android.webkit.JavascriptInterface become callable from the page
		// as window.Javascript. WebView runs them on its own background thread, not the UI thread.
		pWebView.addJavascriptInterface(new JavascriptInterface(mActivity) , "Javascript");


			
		//缩放设置
		final DisplayMetrics dm = getResources().getDisplayMetrics();
		int _density = dm.densityDpi;
		// Chooses the default zoom by screen density: DENSITY_HIGH (240 dpi) gives FAR,
		// DENSITY_MEDIUM (160 dpi) gives MEDIUM, and any other density gives CLOSE.
		if (_density == DisplayMetrics.DENSITY_HIGH) {
			pWebView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
		} else if (_density == DisplayMetrics.DENSITY_MEDIUM) {
			pWebView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		} else {
			pWebView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
		}
			
		
	    YHLogger.getInstance().setTesting(4086, 2, "-------------new BaseFunction()--------------");
        baseFunction = new BaseFunction();
		pWebView.setWebViewClient(new WebViewClient(){
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// WeChat and Alipay payment URLs are handed to the external app. If no app
					// handles them, a toast is shown and the activity finishes, which closes the
					// game. Every other URL loads in this WebView. The method always returns true,
					// so WebView never navigates by itself.
					if(url.startsWith("weixin:")){
						Intent intent;
						try {
							intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
							startActivity(intent);
						} catch (ActivityNotFoundException e) {
							Toast.makeText(mActivity,"请先安装微信后再支付！",Toast.LENGTH_LONG).show();
							finish();
						}

					}else if(url.startsWith("alipays://platformapi")){
						Intent intent;
						try {
							intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
							startActivity(intent);
						} catch (ActivityNotFoundException e) {
							Toast.makeText(mActivity,"请先安装支付宝后再支付！",Toast.LENGTH_LONG).show();
							finish();
						}

					}else{
						view.loadUrl(url);
					}
					return true;
				}
				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					try {
							YHLogger.getInstance().setTesting(4086, 2,"-------------onPageFinished()--------------"+url);
				        	YHLogger.getInstance().d("onPageFinished-url " + url);
				        	// Hides the loading dialog as soon as the page finishes, usually
				        	// before the 4000 ms timer task scheduled in onPageStarted runs.
				        	baseFunction.hideProgressDialog(YHSDK.getInstance().getContext());
				       
				        	sendDeviceInfo();
					} catch (Exception e) {
						YHLogger.getInstance().e(e.getMessage()+ " -" );
					}
				}
				private void sendDeviceInfo() {
					if(isFirst){
						//调用JS代码
						pWebView.post(new Runnable() {
							@Override
							public void run() {
								YHLogger.getInstance().e("------imei---"+" = " + mIp);
								pWebView.loadUrl("JavaScript:getImei('"+PhoneInfoUtil.getIMEI(mActivity)+"');");
								pWebView.loadUrl("JavaScript:getIp('"+mIp+"');");
								// Spaces in the model become dashes, so "Pixel 7" is sent as
								// getModel('Pixel-7').
								String _m = PhoneInfoUtil.getPhoneModel().replaceAll(" ", "-");
								pWebView.loadUrl("JavaScript:getModel('"+_m+"');");
							}
						});
						 
						isFirst = false;
					}
				}
				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
				 	try {
						super.onPageStarted(view, url, favicon);
						YHLogger.getInstance().setTesting(4086, 2,"-------------onPageStarted()--------------"+baseFunction);
						baseFunction.showProgressDialog(YHSDK.getInstance().getContext(), "努力加载中…");
						// This fallback hides the dialog 4000 ms after the load started, even if
						// onPageFinished never arrives.
						timer.schedule(new TimerTask() {
							@Override
							public void run() {
								YHLogger.getInstance().setTesting(4086, 2,"baseFunction进度框在定时器作用下进行隐藏");
				                baseFunction.hideProgressDialog(YHSDK.getInstance().getContext());
							}
						}, 4000);

					} catch (Exception e) { 
						YHLogger.getInstance().e(e.getMessage()+ " -" );
					}	
				}

				@Override
				public void onReceivedSslError(WebView view, final SslErrorHandler handler,
						SslError error) {

					// The load waits until the user chooses. "continue" calls handler.proceed and
					// loads the page despite the certificate error; "cancel" calls handler.cancel.
					// The message names the primary error type, and unknown types get a generic
					// text.
					AlertDialog.Builder _builder = new AlertDialog.Builder(mActivity);

					String _receiverError = "";

					switch (error.getPrimaryError()) {// 判断错误类型
						case SslError.SSL_DATE_INVALID:
							_receiverError = "The date of the certificate is invalid";
							break;
						case SslError.SSL_EXPIRED:
							_receiverError = "The certificate has expired.";
							break;
						case SslError.SSL_IDMISMATCH:
							_receiverError = "The certificate Hostname mismatch.";
							break;
						case SslError.SSL_UNTRUSTED:
							_receiverError = "The certificate authority is not trusted.";
							break;
						case SslError.SSL_NOTYETVALID:
							_receiverError = "The certificate is not yet valid.";
							break;
						default:
							_receiverError = "A generic error occurred";
							break;
					}
					_receiverError += " Do you want to continue anyway?";
					_builder.setTitle("SSL Certificate Error");
					_builder.setMessage(_receiverError);
					_builder.setPositiveButton("continue",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									handler.proceed(); // 接受证书

								}
							});
					_builder.setNegativeButton("cancel",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									handler.cancel(); // 取消

								}
							});
					AlertDialog _dialog = _builder.create();
					_dialog.show();
				}

			}

		);
			   
		pWebView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
		pWebView.setWebChromeClient(webChromeClient);
	
	}
	private WebChromeClient webChromeClient = new WebChromeClient() {
		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			AlertDialog.Builder builder=new AlertDialog.Builder(view.getContext());
			builder.setMessage(message).setPositiveButton("确定", null);
			builder.setCancelable(false);
			AlertDialog dialog=builder.create();
			dialog.show();
			result.confirm();
			return true;
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);

			YHLogger.getInstance().d(title + "");

		}

		@Override
		public void onProgressChanged(WebView view, int _newProgress) {}

	};

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private void loadForURL() {
		try {
			// Drops the last character of the asset text; an empty file makes substring(0, -1)
			// throw, which the catch below handles. The query values are appended without URL
			// encoding, and a null field appears as "null".
			channelName = PhoneInfoUtil.getFromAssets("EVVAVIO_CONFIGS.ini");
			channelName = channelName.substring(0, channelName.length()-1);
			YHLogger.getInstance().i("channelName---------->" + channelName );
			String show = loadGameAddr.trim() + "?gameId="+appId+"&channelId="+channel+"&image="+imageURL+ "&channelName="+channelName;
			YHLogger.getInstance().i("show=========>"+show);

			 pWebView.loadUrl(show);
		} catch (Exception e) {
			YHLogger.getInstance().e(String.valueOf(e.getMessage()));
			Toast.makeText(getApplicationContext(), "提示：出错,请及时联系相关客服人员", Toast.LENGTH_SHORT).show();
		}
	}


    @Override  
    protected void onSaveInstanceState(Bundle outState) {  
        super.onSaveInstanceState(outState);  
    }

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The lifecycle callbacks below each forward the event to YHSDK before calling super.
		YHSDK.getInstance().onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onStart() {
		YHSDK.getInstance().onStart();
		super.onStart();
	}

	@Override
	public void onPause() {
		YHSDK.getInstance().onPause();
		super.onPause();
	}

	@Override
	public void onResume() {
		// Catching SDK errors here ensures super.onResume still runs; Android throws
		// SuperNotCalledException if an activity skips it.
		try {
			YHSDK.getInstance().onResume();
		}catch (Exception e){
			e.printStackTrace();
		}

		super.onResume();
	}

	@Override
	public void onNewIntent(Intent newIntent){
		YHSDK.getInstance().onNewIntent(newIntent);
		super.onNewIntent(newIntent);
	}

	@Override
	public void onStop() {
		YHSDK.getInstance().onStop();
		super.onStop();
	}

	@Override
	public void onDestroy(){
        // The null check prevents a second teardown. Cancelling the timer stops any pending hide
        // task. Clearing pWebView makes isGamePage return false for bridge calls that arrive after
        // destruction.
        if (pWebView != null) {
        	timer.cancel();
        	baseFunction.hideProgressDialog(mActivity);
        	baseFunction = null;
        	pWebView.destroy();
            pWebView = null;
        } 
		YHSDK.getInstance().onDestroy();
		super.onDestroy();
	}

	@Override
	public void onRestart() {
		YHSDK.getInstance().onRestart();
        super.onRestart();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig){
		YHSDK.getInstance().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
	}

	@Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {  
        // When the WebView has history, Back is consumed and the page's closeIframe runs instead
        // of a native back step. Without history, the default handling finishes the activity.
        if (pWebView.canGoBack() && (keyCode == KeyEvent.KEYCODE_BACK)) {
			try{
				pWebView.loadUrl(CLOSE_FINAL);//执行JS语句
			}catch (Exception e){
				e.printStackTrace();
			}
			return true;
        }else if(pWebView.canGoBack() && (keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            try {
                pWebView.goBack();
			} catch (Exception e) {
				YHLogger.getInstance().e(String.valueOf(e.getMessage()));
			}
			return true;
		}
        return super.onKeyDown(keyCode, event);
    }


	@Override
	public void onClick(View v) {
			finish();
	}



	/**
	 * money is passed to Integer.parseInt, so it must be a plain base-10 integer string such as
	 * "600"; a value like "6.00" throws NumberFormatException. The payment request and the
	 * analytics record both run on the SDK's main-thread runnable.
	 */
	private void paySdk(final String money, final String roleID, final String roleName, final String serverID,
						final String serverName, final String productName, final String extension, final String productDesc) {

		YHSDK.getInstance().runOnMainThread(new Runnable() {

			@Override
			public void run() {
				YHPayParams params = new YHPayParams();
				params.setPrice(Integer.parseInt(money));
				params.setRoleId(roleID);
				params.setRoleName(roleName);
				params.setServerId(serverID);
				params.setServerName(serverName );
				params.setProductName(productName);
				params.setProductDesc(productDesc);
				params.setExtension(extension+"");
				params.setVip("vip");
				EvvaVioPay.getInstance().pay(params);

				EvvaVioAnalytics.getInstance().pay(params.getPrice(),1000);


			}
		});

	}

	/**
	 * Every branch stores dataType unchanged, so any int reaches submitExtraData. The server, role
	 * and money fields are fixed literals rather than values taken from the page.
	 */
	protected void sendExtraDatas(int dataType) {
		UserExtraData userData = new UserExtraData();
		switch (dataType) {
			case 1:
				userData.setDataType(1);
				break;
			case 2:
				userData.setDataType(2);
				break;
			case 3:
				userData.setDataType(3);
				break;
			case 4:
				userData.setDataType(4);
				break;
			case 5:
				userData.setDataType(5);
				break;
			default:
				userData.setDataType(dataType);
		}

		userData.setServerID(1);
		userData.setServerName("霸者天下");
		userData.setRoleID("22");
		userData.setRoleName("Demo-Player");
		//角色等级
		userData.setRoleLevel("309933706");
		userData.setMoneyNum(19999);
		userData.setRoleGameName("剑灵");
		userData.setOthers("VIP1");
		userData.setGameName("功夫");
		EvvaVioUser.getInstance().submitExtraData(userData);

	}

	private void loginSdk(){
		// Bridge calls arrive on a WebView background thread, and pWebView.getUrl inside
		// isGamePage must be called on the UI thread, hence the switch before the origin check.
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(isGamePage()){
					EvvaVioUser.getInstance().login();
				}
			}
		});
	}


	/** 只有与游戏地址同源（协议与主机）的页面能调用原生登录、支付和关闭 */
	private boolean isGamePage(){
		if(pWebView == null){
			return false;
		}
		Uri _page = Uri.parse(String.valueOf(pWebView.getUrl()));
		Uri _game = Uri.parse(loadGameAddr.trim());
		return TextUtils.equals(_page.getScheme(), _game.getScheme()) && TextUtils.equals(_page.getAuthority(), _game.getAuthority());
	}

	/**
	 * Non-static, so it can reach isGamePage, paySdk, loginSdk and finish on the enclosing
	 * activity. The no-argument constructor leaves context null, which makes back2Game, login2go
	 * and loadPayBox do nothing.
	 */
	public class JavascriptInterface {
		/** 与JS交互时用到的Activity **/
		private Activity context;
		/** 构造函数 **/
		public JavascriptInterface(Activity context) {
			this.context = context;
		}

		public JavascriptInterface(){}

		/** JS调用：关闭当前页面 */
		@android.webkit.JavascriptInterface
		public void back2Game(){
			if(context != null){
				context.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The origin check runs on the UI thread just before finishing, so only a
						// page on the game's origin can close the activity.
						if(isGamePage()){
							X5WebView.this.finish();// 退出当前WebView选项
						}
					}
				});
			}
		}
		/** JS调用：当前不做任何处理 */
		@android.webkit.JavascriptInterface
		public void login2go(){
			if(context != null){
				context.runOnUiThread(new Runnable() {
					@Override
					public void run() {
					}
				});
			}
		}


		/**客户端打开支付窗：
		 * */
		@android.webkit.JavascriptInterface
		public void loadPayBox(final String money, final String roleID, final String roleName,
							   final String serverID, final String serverName, final String productName,
							   final String extension, final String productDesc){
			if(context != null){
				context.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The origin check runs here on the UI thread; paySdk then posts the
						// payment again through YHSDK.runOnMainThread.
						if(isGamePage()){
							paySdk(money, roleID, roleName, serverID, serverName, productName, extension, productDesc);
						}

					}
				});
			}
		}

		@android.webkit.JavascriptInterface
		public void login1go(){
				// Does not need context: loginSdk does its own UI-thread switch and origin check
				// before starting the EvvaVio login.
				X5WebView.this.loginSdk();
		}

	}

}
