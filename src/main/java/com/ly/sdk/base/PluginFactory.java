/*
 * Reads two assets and builds plugins by reflection. loadPluginInfo parses plugin tags from the
 * XML asset into a type-to-class-name map, and initPlugin later looks a type up there and
 * constructs that class with an Activity, so loadPluginInfo must run first or every type reports
 * no plugin. getSDKParams turns the properties asset into SDKParams, and getMetaData reads the
 * manifest meta-data. Failures are logged and give empty or null results, not exceptions.
 */
package com.ly.sdk.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Xml;

import com.ly.sdk.LYSDK;
import com.ly.sdk.SDKParams;
import com.ly.sdk.log.Log;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * 读取assets下的插件配置(plugin_config.xml)和开发者参数(developer_config.properties)，并创建插件
 */
public class PluginFactory {

	/**
	 * Type codes that must match the type attribute in the XML asset; each LY plugin entry class
	 * requests one of them.
	 */
	public static final int TYPE_USER = 1;
	public static final int TYPE_PAY = 2;
	public static final int TYPE_PUSH = 3;
	public static final int TYPE_SHARE = 4;
	public static final int TYPE_ANALYTICS = 5;
	public static final int TYPE_DOWNLOAD = 6;
	public static final int TYPE_AD = 7;

	private static final String PLUGIN_CONFIG = "plugin_config.xml";
	private static final String DEVELOPER_CONFIG = "developer_config.properties";

	private static PluginFactory instance;

	// 插件类型 -> 插件类名
	private Map<Integer, String> supportedPlugins = new HashMap<Integer, String>();

	private PluginFactory() {
	}

	public static PluginFactory getInstance() {
		if (instance == null) {
			instance = new PluginFactory();
		}
		return instance;
	}

	public void loadPluginInfo(Context context) {
		// Clearing first makes a repeat call replace the map rather than merge with the earlier
		// config.
		supportedPlugins.clear();
		InputStream in = null;
		try {
			in = context.getAssets().open(PLUGIN_CONFIG);
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG && "plugin".equals(parser.getName())) {
					String name = parser.getAttributeValue(null, "name");
					// A missing or non-numeric type attribute throws here, and the catch below
					// ends parsing with only the plugins read so far. A repeated type overwrites
					// the earlier class name.
					int type = Integer.parseInt(parser.getAttributeValue(null, "type"));
					supportedPlugins.put(type, name);
					Log.d("LYSDK", "plugin config: type " + type + " = " + name);
				}
			}
		} catch (Exception e) {
			Log.e("LYSDK", "load " + PLUGIN_CONFIG + " failed: " + e);
		} finally {
			close(in);
		}
	}

	public SDKParams getSDKParams(Context context) {
		SDKParams params = new SDKParams();
		InputStream in = null;
		try {
			in = context.getAssets().open(DEVELOPER_CONFIG);
			Properties props = new Properties();
			// The UTF-8 reader lets values hold non-ASCII text, which the byte-stream overload of
			// Properties.load would read as ISO-8859-1.
			props.load(new java.io.InputStreamReader(in, "UTF-8"));
			for (String key : props.stringPropertyNames()) {
				params.put(key, props.getProperty(key));
			}
		} catch (Exception e) {
			// A missing or unreadable asset leaves params empty; the caller still gets an object,
			// not null.
			Log.e("LYSDK", "load " + DEVELOPER_CONFIG + " failed: " + e);
		} finally {
			close(in);
		}
		return params;
	}

	/**
	 * 清单中application的meta-data；没有时返回空Bundle
	 */
	public Bundle getMetaData(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
				PackageManager.GET_META_DATA);
			if (info.metaData != null) {
				return info.metaData;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return new Bundle();
	}

	/**
	 * 用游戏的Activity创建配置的插件；没有配置该类型时返回null
	 */
	public Object initPlugin(int type) {
		String name = supportedPlugins.get(type);
		if (name == null) {
			Log.d("LYSDK", "no plugin of type " + type);
			return null;
		}
		try {
			// Needs a constructor taking exactly one Activity. A class that is not found, a
			// missing or inaccessible constructor, or a constructor that throws all land in the
			// catch and give null.
			return Class.forName(name).getDeclaredConstructor(Activity.class)
				.newInstance(LYSDK.getInstance().getContext());
		} catch (Exception e) {
			Log.e("LYSDK", "create plugin " + name + " failed: " + e);
			e.printStackTrace();
			return null;
		}
	}

	private static void close(InputStream in) {
		if (in != null) {
			try {
				in.close();
			} catch (Exception e) {
			}
		}
	}
}
