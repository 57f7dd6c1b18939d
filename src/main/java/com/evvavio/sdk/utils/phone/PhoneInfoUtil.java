/*
 * Static helpers that gather device facts: a local IPv4 address, the device ID and the model. They
 * also read asset text through the Activity that YHSDK holds. The first two return an empty
 * string, not an exception, when nothing is found or the system refuses.
 */
package com.evvavio.sdk.utils.phone;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.evvavio.sdk.YHLogger;
import com.evvavio.sdk.YHSDK;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Scanner;

/** 设备信息 */
public class PhoneInfoUtil {

	/** 本机网卡的 IPv4 地址（不经外部服务器），没有时为空串 */
	public static String getNetIp() {
		try {
			// Returns the first IPv4 address that is not loopback, in interface enumeration order;
			// IPv6 addresses are skipped.
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			// String.valueOf turns a null message into the text "null".
			YHLogger.getInstance().e(String.valueOf(e.getMessage()));
		}
		return "";
	}

	/** 设备号，系统拒绝时为空串 */
	public static String getIMEI(Activity activity) {
		try {
			TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
			// Needs READ_PHONE_STATE; without it the SecurityException below gives "".
			String id = tm.getDeviceId();
			return id == null ? "" : id;
		} catch (SecurityException e) {
			return "";
		}
	}

	public static String getPhoneModel() {
		return Build.MODEL;
	}

	/** 经 YHSDK 的 Activity 读出 assets 文件的全部文本 */
	public static String getFromAssets(String fileName) throws IOException {
		// YHSDK.init must have run first, or getContext is null.
		try (Scanner scanner = new Scanner(YHSDK.getInstance().getContext().getAssets().open(fileName), "UTF-8")) {
			// The \\A delimiter matches only at the start of input, so next() returns the whole
			// file as one token. An empty file makes next() throw NoSuchElementException.
			return scanner.useDelimiter("\\A").next();
		}
	}
}
