/*
 * Loads a UTF-8 key=value asset into a plain map, and can log every entry. A missing or unreadable
 * asset yields an empty map instead of an exception.
 */
package com.evvavio.sdk.facilitators;

import android.app.Activity;

import com.evvavio.sdk.YHLogger;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/** 读取 assets 中 key=value 形式的配置文件 */
public class ObSDKHelper {

	/** 配置文件不存在时返回空表 */
	public Map<String, String> init(Activity activity, String assetName) {
		Map<String, String> map = new HashMap<String, String>();
		Properties properties = new Properties();
		// Wrapping the stream in a UTF-8 Reader keeps non-Latin values intact.
		// Properties.load(InputStream) would decode the bytes as ISO-8859-1.
		try (Reader reader = new InputStreamReader(activity.getAssets().open(assetName), "UTF-8")) {
			properties.load(reader);
		} catch (IOException e) {
			// Written only when debug mode is on.
			YHLogger.getInstance().d("no assets file: " + assetName);
		}
		for (String key : properties.stringPropertyNames()) {
			map.put(key, properties.getProperty(key));
		}
		return map;
	}

	/**
	 * Logs at info level, so the entries appear even with debug mode off.
	 */
	public static void show(Map<String, String> map) {
		for (Map.Entry<String, String> entry : map.entrySet()) {
			YHLogger.getInstance().i(entry.getKey() + "=" + entry.getValue());
		}
	}
}
