/*
 * Gathers the device's advertising and hardware identifiers once, at construction, and renders
 * them as a JSON object holding only the identifiers that were found. BasicData nests that object
 * under its androidDeviceID key.
 */
package com.abc.sdk.report.event;

import android.content.Context;

import com.abc.sdk.common.util.AppUtil;
import com.abc.sdk.common.util.DeviceIdProvider;
import com.abc.sdk.common.entity.JsonEntity;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AndroidDeviceId implements JsonEntity {
	private final String SHORT_NAME = "androidDeviceID";
	
	private String aaid = null;
	private String imei = null;
	private String oaid = null;
	private String uuid = null;
	private String vaid = null;
	public AndroidDeviceId(Context context) {
		super();

		HashMap<String, String> deviceIds = null;
		// Any failure from the provider is swallowed, leaving aaid, oaid and vaid null; imei and
		// uuid are still read below.
		try {
			deviceIds = DeviceIdProvider.getInstance().getDeviceIds();
			if (deviceIds != null) {
				aaid = deviceIds.get("MSA_AAID");
				oaid = deviceIds.get("MSA_OAID");
				vaid = deviceIds.get("MSA_VAID");
			}
		} catch (Exception e) {
		}

		imei = AppUtil.getImei(context);
		uuid = AppUtil.getUuid(context);
	}

	@Override
	public JSONObject buildJson() {
		try {
			JSONObject json = new JSONObject();
			// Null or empty identifiers are left out, so a device that yields only imei and uuid
			// produces an object with just those two keys. Null is returned only when a put throws
			// JSONException.
			if (aaid != null && aaid.length() > 0)
				json.put("aaid", aaid);
			if (imei != null && imei.length() > 0)
				json.put("imei", imei);
			if (oaid != null && oaid.length() > 0)
				json.put("oaid", oaid);
			if (uuid != null && uuid.length() > 0)
				json.put("uuid", uuid);
			if (vaid != null && vaid.length() > 0)
				json.put("vaid", vaid);
			return json;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public String getShortName() {
		return SHORT_NAME;
	}

	@Override
	public void parseJson(JSONObject json) {

	}

	@Override
	public String toString() {
		return "AndroidDeviceId [aaid=" + aaid + ", oaid=" + oaid + ", vaid=" + vaid + ", imei=" + imei + "uuid="
				+ uuid + "]";
	}

}
