/*
 * Robolectric tests that drive X5WebView from outside. The test calls its WebViewClient,
 * WebChromeClient, download listener and "Javascript" bridge the way a page would. It sets
 * ChannelSDK's public fields, or calls its user-centre methods, to act as the player. Results are
 * read through shadows: the last loaded or evaluated URL, started intents, toasts, dialogs, and
 * log lines under the YHSDK tag. ChannelSDK state is static and YHSDK is a singleton, so launch
 * clears the channel before each activity is built. Most tests idle the main looper before
 * asserting, so posted callbacks have run.
 */
package com.evvavio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Build;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.channel.sdk.ChannelSDK;
import com.evvavio.sdk.utils.phone.PhoneInfoUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** X5WebView 的各项功能：测试扮演网页（"Javascript" 接口、WebViewClient）与玩家（渠道替身） */
@RunWith(RobolectricTestRunner.class)
public class X5WebViewTest {
	/**
	 * The exact URL the default launch must load. The comparison is plain string equality, so
	 * parameter order matters.
	 */
	static final String GAME_URL = "https://h5.game-portal.example/login.html?gameId=1001&channelId=2001"
			+ "&image=https://h5.game-portal.example/logo.png&channelName=official";
	/**
	 * A channel login with all three keys. Its token and userID reappear, in that order, in the
	 * login2go call the page receives.
	 */
	static final String ACCOUNT = "{\"userID\":\"42\",\"username\":\"player\",\"token\":\"tk9\"}";

	ActivityController<X5WebView> controller;
	X5WebView activity;
	ShadowWebView webView;

	@Before
	public void launch() {
		// Static channel state outlives each test, so it is cleared before setup runs create,
		// start and resume, which already record lifecycle events.
		ChannelSDK.account = null;
		ChannelSDK.paid = false;
		ChannelSDK.events.clear();
		ChannelSDK.lifecycle.clear();
		controller = Robolectric.buildActivity(X5WebView.class).setup();
		activity = controller.get();
		// Shadow of the activity's WebView field. It is used throughout to read loaded URLs and to
		// reach the clients and the bridge.
		webView = shadowOf(activity.pWebView);
		YHLogger.DEBUG_MODES = true;
	}

	@Test
	public void launchLoadsTheGameFullScreenInPortrait() {
		assertEquals(GAME_URL, webView.getLastLoadedUrl());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
		// Full screen is checked as a bit of the window flags.
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		// The WebView must be laid out at the display's full pixel height.
		assertEquals(activity.getResources().getDisplayMetrics().heightPixels, activity.pWebView.getLayoutParams().height);
	}

	@Test
	public void firmInfoOverridesIdsAddressAndOrientation() throws Exception {
		// The FirmInfo launch below changes this static address. It is saved here and restored in
		// finally so later tests still load GAME_URL.
		String address = ReflectionHelpers.getStaticField(X5WebView.class, "loadGameAddr");
		try {
			// Assets come as name/content pairs. FirmInfo supplies ids 7 and 8, EvvavioHSP=1 and a
			// new address, and the channel config's single line becomes channelName. No image
			// value is given, and the expected URL shows image=null.
			X5WebView firm = launchWith("FirmInfo", "EvvavioIDS=7\nEvvavioKEY=8\nEvvavioHSP=1\nEvvavioRSA=https://firm.example/play.html\n",
					"EVVAVIO_CONFIGS.ini", "firm\n");
			assertEquals("https://firm.example/play.html?gameId=7&channelId=8&image=null&channelName=firm",
					shadowOf(firm.pWebView).getLastLoadedUrl());
			// The assertion ties EvvavioHSP=1 to landscape.
			assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, firm.getRequestedOrientation());
		} finally {
			ReflectionHelpers.setStaticField(X5WebView.class, "loadGameAddr", address);
		}
	}

	@Test
	public void missingChannelConfigShowsTheErrorToast() throws Exception {
		// Only a developer config is present and no channel config. That must end in the error
		// toast, not a crash.
		launchWith("developer_configs.properties", "EVVAVIO_APPID=1001\n");
		assertEquals("提示：出错,请及时联系相关客服人员", ShadowToast.getTextOfLatestToast());
	}

	@Test
	@Config(shadows = RecordingWebView.class)
	public void firstPageFinishedSendsDeviceInfoOnce() throws Exception {
		// Granting the permission and setting a device ID makes getIMEI return a known value
		// instead of "".
		shadowOf(activity.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860001");
		// The model contains spaces; the expected getModel call shows them turned into hyphens.
		ShadowBuild.setModel("Pixel 7 Pro");
		String ip = PhoneInfoUtil.getNetIp();
		// The activity fills mIp asynchronously. This loop polls up to 200 × 10 ms = 2 s until mIp
		// matches a fresh lookup, before any page event is fired.
		for (int i = 0; i < 200 && !ip.equals(activity.mIp); i++) {
			Thread.sleep(10);
		}
		// Cleared so that only loads caused by the two finished-page events are counted.
		RecordingWebView.urls.clear();
		webView.getWebViewClient().onPageFinished(activity.pWebView, GAME_URL);
		// Fired twice, yet each call is expected once, so device info must go out only on the
		// first finished page.
		webView.getWebViewClient().onPageFinished(activity.pWebView, GAME_URL);
		idle();
		// Order matters: IMEI, then IP, then model.
		assertEquals(Arrays.asList("JavaScript:getImei('860001');", "JavaScript:getIp('" + ip + "');",
				"JavaScript:getModel('Pixel-7-Pro');"), RecordingWebView.urls);
	}

	@Test
	public void loadingDialogShowsWhilePageStartsAndHides() throws Exception {
		WebViewClient client = webView.getWebViewClient();
		client.onPageStarted(activity.pWebView, GAME_URL, null);
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("努力加载中…", shadowOf(dialog).getMessage().toString());
		// The hide only takes effect after the main looper is idled.
		client.onPageFinished(activity.pWebView, GAME_URL);
		idle();
		assertFalse(dialog.isShowing());
		// A second page start shows the same dialog instance again.
		client.onPageStarted(activity.pWebView, GAME_URL, null);
		assertTrue(dialog.isShowing());
		// 另一个页面开始加载后 4 秒内关闭的界面，其定时器不得在后台线程抛出异常
		Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		final List<Throwable> crashes = new ArrayList<Throwable>();
		// Uncaught throwables from any thread are collected instead of ending the run. The
		// previous handler is restored afterwards.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
		ActivityController<X5WebView> closed = Robolectric.buildActivity(X5WebView.class).setup();
		shadowOf(closed.get().pWebView).getWebViewClient().onPageStarted(closed.get().pWebView, GAME_URL, null);
		// This second activity is destroyed while its page is still loading and its timer is
		// pending.
		closed.pause().stop().destroy();
		// 4.3 s is past the 4-second timer, so both activities' timers have fired.
		Thread.sleep(4300);
		idle();
		Thread.setDefaultUncaughtExceptionHandler(previous);
		// Nothing finished the first activity's second load, so a hidden dialog here shows the
		// timed hide after a page start.
		assertFalse(dialog.isShowing());
		// Comparing with an empty list puts any caught throwables into the failure message.
		assertEquals(new ArrayList<Throwable>(), crashes);
	}

	@Test
	public void paymentLinksOpenTheirAppOthersLoadInPlace() {
		WebViewClient client = webView.getWebViewClient();
		// A weixin: URL is handed to another app as an intent whose data is the URL.
		client.shouldOverrideUrlLoading(activity.pWebView, "weixin://wap/pay?id=1");
		assertEquals("weixin://wap/pay?id=1", shadowOf(activity).getNextStartedActivity().getDataString());
		// An ordinary https link loads in the same WebView.
		client.shouldOverrideUrlLoading(activity.pWebView, "https://h5.game-portal.example/next.html");
		assertEquals("https://h5.game-portal.example/next.html", webView.getLastLoadedUrl());
		assertFalse(activity.isFinishing());
		// checkActivities(true) makes Robolectric throw when no activity resolves an intent, which
		// acts as the payment app being absent.
		shadowOf(activity.getApplication()).checkActivities(true);
		client.shouldOverrideUrlLoading(activity.pWebView, "alipays://platformapi/startapp?id=1");
		assertEquals("请先安装支付宝后再支付！", ShadowToast.getTextOfLatestToast());
		// With no app for alipays:, the activity shows the install toast and finishes.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void downloadsOpenInTheBrowser() {
		// A download is expected to be handed to a VIEW intent carrying the same URL, not fetched
		// inside the app.
		webView.getDownloadListener().onDownloadStart("https://cdn.example/game.apk", "ua", "", "application/octet-stream", 10);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("https://cdn.example/game.apk", intent.getDataString());
	}

	@Test
	public void sslErrorDialogProceedsOrCancels() {
		final List<String> answers = new ArrayList<String>();
		// Records which of proceed and cancel the dialog buttons call, in order.
		SslErrorHandler handler = new SslErrorHandler() {
			@Override
			public void proceed() {
				answers.add("proceed");
			}

			@Override
			public void cancel() {
				answers.add("cancel");
			}
		};
		SslCertificate certificate = new SslCertificate("x.example", "CA", new Date(), new Date());
		WebViewClient client = webView.getWebViewClient();
		client.onReceivedSslError(activity.pWebView, handler, new SslError(SslError.SSL_EXPIRED, certificate, "https://x.example"));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// SSL_EXPIRED selects the expired-certificate message.
		assertEquals("The certificate has expired. Do you want to continue anyway?", shadowOf(dialog).getMessage());
		// The positive button proceeds.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		client.onReceivedSslError(activity.pWebView, handler, new SslError(SslError.SSL_UNTRUSTED, certificate, "https://x.example"));
		// For an untrusted certificate, the negative button cancels.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals(Arrays.asList("proceed", "cancel"), answers);
	}

	@Test
	public void pageAlertShowsNativeDialog() {
		final boolean[] confirmed = new boolean[1];
		// The JsResult receiver records whether the alert was confirmed.
		JsResult result = new JsResult(r -> confirmed[0] = r.getResult());
		// Returning true means the app shows the alert itself, instead of the WebView's default
		// handling.
		assertTrue(webView.getWebChromeClient().onJsAlert(activity.pWebView, GAME_URL, "hello", result));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("hello", shadowOf(dialog).getMessage());
		assertEquals("确定", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
		// The alert counts as confirmed without any button being clicked.
		assertTrue(confirmed[0]);
	}

	@Test
	public void backKeyAsksThePageToCloseItsFrame() {
		// With history present, back still does not navigate. The page is told to close its frame,
		// and the key counts as handled.
		webView.setCanGoBack(true);
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals("JavaScript:closeIframe();", webView.getLastLoadedUrl());
	}

	@Test
	public void back2GameClosesTheScreen() {
		bridge().back2Game();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void initReportsSuccessToTheListener() {
		// Setup already ran init with this activity. Running it again makes ChannelSDK report
		// success through onResult, and the listener logs that.
		assertSame(activity, YHSDK.getInstance().getContext());
		YHSDK.getInstance().init(activity);
		idle();
		assertLogged("初始化成功");
	}

	@Test
	public void loginHandsTheChannelTokenToThePage() {
		ChannelSDK.account = ACCOUNT;
		bridge().login1go();
		idle();
		// Token first, then userID, taken from ACCOUNT.
		assertEquals("JavaScript:login2go('tk9','42');", webView.getLastLoadedUrl());
		// Exactly one login statistics event is recorded.
		assertEquals(Arrays.asList("login:SDK登录成功的统计"), ChannelSDK.events);
	}

	@Test
	public void loginWithoutAccountOrTokenNeverReachesThePage() {
		// With no account, the channel answers through onResult and the listener logs the failure.
		bridge().login1go();
		idle();
		assertLogged("登录失败");
		// This JSON has no token, so the UToken that YHSDK builds carries "".
		ChannelSDK.account = "{\"userID\":\"42\",\"username\":\"player\"}";
		bridge().login1go();
		idle();
		assertLogged("获取Token失败");
		// Neither failure may load anything, so the last URL is still the launch address.
		assertEquals(GAME_URL, webView.getLastLoadedUrl());
	}

	@Test
	public void payGoesToChannelBillingUnpaidUnlessPaid() {
		// Bridge arguments arrive as strings; the price "6" becomes the order's int 6.
		bridge().loadPayBox("6", "r1", "Hero", "s1", "S1", "gem", "ext", "60 gems");
		idle();
		assertEquals(6, ChannelSDK.order.getPrice());
		assertEquals("gem", ChannelSDK.order.getProductName());
		assertLogged("支付失败");
		// The pay statistics event is recorded even on the unpaid attempt.
		assertEquals(Arrays.asList("pay:6.0,1000"), ChannelSDK.events);
		// With paid set, ChannelSDK calls onPayResult and then onResult(10, …), and the listener
		// logs both.
		ChannelSDK.paid = true;
		bridge().loadPayBox("6", "r1", "Hero", "s1", "S1", "gem", "ext", "60 gems");
		idle();
		assertLogged("支付成功,商品:gem");
		assertLogged("支付成功:gem");
		// 跳到别的站点后，页面不能再调用原生支付
		webView.getWebViewClient().shouldOverrideUrlLoading(activity.pWebView, "https://other.example/shop.html");
		// After leaving for another host, the bridge must refuse to pay. order is reset first, so
		// any new pay call would show.
		ChannelSDK.order = null;
		bridge().loadPayBox("6", "r1", "Hero", "s1", "S1", "gem", "ext", "60 gems");
		idle();
		assertEquals(null, ChannelSDK.order);
	}

	@Test
	public void userCentreSwitchesAccountAndLogsOut() {
		// A null account only leaves the game screen. The page is then told to go back through
		// evaluateJavascript, not loadUrl.
		ChannelSDK.switchAccount(null);
		idle();
		assertEquals("JavaScript:backof()", webView.getLastEvaluatedJavascript());
		// Switching into an account passes the raw JSON to the listener, which logs it.
		ChannelSDK.switchAccount(ACCOUNT);
		idle();
		assertLogged("切换帐号并登录成功：" + ACCOUNT);
		// Logging out from the user centre logs success and records one logout statistics event.
		ChannelSDK.logout();
		idle();
		assertLogged("个人中心退出帐号成功");
		assertEquals(Arrays.asList("logout"), ChannelSDK.events);
	}

	@Test
	public void roleDataReachesTheChannel() {
		// Builds role data with the given type and submits it; the channel keeps the last one.
		activity.sendExtraDatas(3);
		assertEquals(3, ChannelSDK.roleData.getDataType());
	}

	@Test
	public void lifecycleReachesTheChannel() {
		// setup recorded create, start and resume. As the expected list shows, restart is followed
		// by start and resume.
		controller.pause().stop().restart().resume().newIntent(new Intent());
		// Called directly, because no started activity returns a result.
		activity.onActivityResult(1, Activity.RESULT_OK, null);
		Configuration landscape = new Configuration(activity.getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		// The list has no second create, so a configuration change must reach
		// onConfigurationChanged without recreating the activity.
		controller.configurationChange(landscape);
		controller.pause().stop().destroy();
		assertEquals(Arrays.asList("create", "start", "resume", "pause", "stop", "restart", "start", "resume",
				"newIntent", "activityResult", "configurationChanged", "pause", "stop", "destroy"), ChannelSDK.lifecycle);
	}

	private X5WebView.JavascriptInterface bridge() {
		// The object registered under the name "Javascript" is what page scripts call.
		return (X5WebView.JavascriptInterface) webView.getJavascriptInterface("Javascript");
	}

	private static void idle() {
		// Runs every task posted to the main looper, so posted callbacks have finished before the
		// assertions.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void assertLogged(String text) {
		// Matches by substring among this test's messages under the logger's tag, so an earlier
		// line can satisfy a later check.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("YHSDK")) {
			if (item.msg.contains(text)) {
				return;
			}
		}
		fail("not logged: " + text);
	}

	/** 以只含给定 assets 文件（名称、内容成对）的 AssetManager 启动 */
	private static X5WebView launchWith(String... files) throws Exception {
		File apk = File.createTempFile("assets", ".apk");
		apk.deleteOnExit();
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
			// Takes names and contents in pairs; an odd count indexes past the end of the array.
			for (int i = 0; i < files.length; i += 2) {
				zip.putNextEntry(new ZipEntry("assets/" + files[i]));
				zip.write(files[i + 1].getBytes("UTF-8"));
			}
		}
		// A fresh AssetManager, pointed at the zip through the hidden addAssetPath method, which
		// is reached by reflection.
		OwnAssets.assets = ReflectionHelpers.callConstructor(AssetManager.class);
		ReflectionHelpers.callInstanceMethod(OwnAssets.assets, "addAssetPath", ClassParameter.from(String.class, apk.getPath()));
		// OwnAssets serves that AssetManager, so the activity sees only these assets.
		return Robolectric.buildActivity(OwnAssets.class).setup().get();
	}

	public static class OwnAssets extends X5WebView {
		/**
		 * Static, so it is set before the activity is built; every OwnAssets launch uses the last
		 * value set.
		 */
		static AssetManager assets;

		@Override
		public AssetManager getAssets() {
			return assets;
		}
	}

	/** 记下 WebView 加载的每个地址 */
	@Implements(WebView.class)
	public static class RecordingWebView extends ShadowWebView {
		/**
		 * Static and shared across tests; the test that uses it clears it first.
		 */
		static final List<String> urls = new ArrayList<String>();

		@Implementation
		protected void loadUrl(String url) {
			urls.add(url);
			// Calls through so the shadow still tracks the last loaded URL.
			super.loadUrl(url);
		}
	}
}
