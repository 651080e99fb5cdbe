/*
 * Holds real-name settings that enter through parseJson or loadFromPrefs, are persisted under one
 * preferences file through PrefsUtil, and cross component boundaries as a Parcelable. Callers read
 * them through the typed getters. buildJson returns null, so the class never writes itself to
 * JSON. The single-game flag lives only in preferences: the static saveSingleGame writes it,
 * isSingleGame reads it, and no instance field holds it.
 */
package com.abc.sdk.common.entity;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.abc.sdk.common.utils.PrefsUtil;

import org.json.JSONObject;

public class RealNameSwitch implements Parcelable, JsonEntity {
	
	private static final String PREF_FILE_NAME = "ABCRealNameSwitch";
	/**
	 * In preferences, KEY_MUST_REAL_NAME stores nameSwitch and KEY_FLAG stores mustVerify.
	 * parseJson also reads JSON keys "a", "b" and "d" through these constants.
	 */
	private static final String KEY_REAL_NAME_TYPE = "a";
	private static final String KEY_MUST_REAL_NAME = "b";
	private static final String KEY_FLAG = "c";
	private static final String KEY_NAME = "d";
	private static final String KEY_SINGLE_GAME = "singlegame";
	
	private static final String KEY_LEGACY_FLAG = "f";
	private static final String KEY_SDK_FLAG = "g";
	private static final String KEY_GAME_TIME_LIMIT = "gameTimeLimitSwitch";
	
	public enum RealNameType {
		NOT_NEED(0),
		NOT_MUST(1),
		MUST(2);
		
		int value;
		private RealNameType(int i) {
			value = i;
		}
		/**
		 * Any value other than 1 or 2, including negatives, maps to NOT_NEED.
		 */
		public static RealNameType getRealNameType(int i) {
			RealNameType ret = RealNameType.NOT_NEED;
			switch(i){
			case 1: ret = RealNameType.NOT_MUST; break;
			case 2: ret = RealNameType.MUST; break;
			}
			return ret;
		}
		
		public int  getValue(){
			return value;
		}
	}
	
	public static final Creator<RealNameSwitch> CREATOR = new Creator<RealNameSwitch>() {
		@Override
		public RealNameSwitch createFromParcel(Parcel source) {
			return new RealNameSwitch(source);
		}
		
		@Override
		public RealNameSwitch[] newArray(int size) {
			return new RealNameSwitch[size];
		}
	};
	
	/**
	 * Always null, so getShortName returns null for this entity.
	 */
	private final String shortName = null;
	private int realNameType = 0;
	private int nameSwitch = 0;
	private int mustVerify = 0;
	private String name = null;
	
	private int gameTimeLimit = 0;
	private int gameFlag = 0;
	
	/**
	 * Writes zero or empty values for every field but leaves the single-game flag untouched. After
	 * this call, loadFromPrefs reads nameSwitch as 0, not its absent-value default of 1.
	 */
	public static void saveDefaults(Context context){
		PrefsUtil.putInt(context, PREF_FILE_NAME, KEY_REAL_NAME_TYPE, 0);
		PrefsUtil.putInt(context, PREF_FILE_NAME, KEY_MUST_REAL_NAME, 0);
		PrefsUtil.putInt(context, PREF_FILE_NAME, KEY_FLAG, 0);
		PrefsUtil.putString(context, PREF_FILE_NAME, KEY_NAME, "");
		PrefsUtil.putInt(context, PREF_FILE_NAME, KEY_GAME_TIME_LIMIT, 0);
		PrefsUtil.putInt(context, PREF_FILE_NAME, KEY_SDK_FLAG, 0);
	}
	
	public static void saveSingleGame(Context context, boolean singleGame){
		PrefsUtil.putBoolean(context, PREF_FILE_NAME, KEY_SINGLE_GAME, singleGame);
	}
	
	public RealNameSwitch(){}
	
	public RealNameSwitch(int type, int nameSwitch, int flag, String name) {
		this.realNameType = type;
		this.nameSwitch = nameSwitch;
		this.mustVerify = flag;
		this.name = name;
	}
	
	/**
	 * Any non-zero value counts here, whereas isNameSwitchOn requires exactly 1.
	 */
	public boolean isMustVerify(){
		return mustVerify != 0;
	}
	

	/**
	 * Reads in the order writeToParcel writes: three ints, the name, then two ints. Changing
	 * either side alone misaligns every field after the change.
	 */
	public RealNameSwitch(Parcel source) {
		realNameType = source.readInt();
		nameSwitch = source.readInt();
		mustVerify = source.readInt();
		name = source.readString();
		gameTimeLimit = source.readInt();
		gameFlag = source.readInt();
	}
	
	public RealNameType getRealNameType(){
		return RealNameType.getRealNameType(realNameType);
	}
	
	public boolean isNameSwitchOn(){
		return 1 == nameSwitch;
	}
	
	public boolean isSingleGame(Context context){
		return PrefsUtil.getBoolean(context, PREF_FILE_NAME, KEY_SINGLE_GAME);
	}
	
	public String getName() {
		return name;
	}
	
	public void saveToPrefs(Context context){
		PrefsUtil.putInt(context, PREF_FILE_NAME, KEY_REAL_NAME_TYPE, realNameType);
		PrefsUtil.putInt(context, PREF_FILE_NAME, KEY_MUST_REAL_NAME, nameSwitch);
		PrefsUtil.putInt(context, PREF_FILE_NAME, KEY_FLAG, mustVerify);
		PrefsUtil.putString(context, PREF_FILE_NAME, KEY_NAME, name);
		PrefsUtil.putInt(context, PREF_FILE_NAME, KEY_GAME_TIME_LIMIT, gameTimeLimit);
		PrefsUtil.putInt(context, PREF_FILE_NAME, KEY_SDK_FLAG, gameFlag);
	}
	
	/**
	 * A value of Integer.MIN_VALUE from PrefsUtil.getInt is treated as absent and replaced. Every
	 * int then defaults to 0 except nameSwitch, which defaults to 1; name is taken as returned.
	 */
	public void loadFromPrefs(Context context){
		this.realNameType = PrefsUtil.getInt(context, PREF_FILE_NAME, KEY_REAL_NAME_TYPE);
		if(Integer.MIN_VALUE == realNameType){
			realNameType = 0;
		}
		
		this.nameSwitch = PrefsUtil.getInt(context, PREF_FILE_NAME, KEY_MUST_REAL_NAME);
		if(Integer.MIN_VALUE == nameSwitch){
			nameSwitch = 1;
		}
		
		this.mustVerify = PrefsUtil.getInt(context, PREF_FILE_NAME, KEY_FLAG);
		if(Integer.MIN_VALUE == mustVerify){
			mustVerify = 0;
		}
		
		this.name = PrefsUtil.getString(context, PREF_FILE_NAME, KEY_NAME);
		
		this.gameTimeLimit = PrefsUtil.getInt(context, PREF_FILE_NAME, KEY_GAME_TIME_LIMIT);
		if(Integer.MIN_VALUE == gameTimeLimit){
			gameTimeLimit = 0;
		}
		
		this.gameFlag = PrefsUtil.getInt(context, PREF_FILE_NAME, KEY_SDK_FLAG);
		if(Integer.MIN_VALUE == gameFlag){
			gameFlag = 0;
		}
	}
	
	/**
	 * 设置默认值
	 */
	public void applyMustDefaults(Context context){
		// Only these four fields change: gameTimeLimit and gameFlag keep their current values, and
		// name is reloaded from preferences rather than cleared.
		realNameType = 1;
		nameSwitch =0;
		mustVerify = 1;
		name = PrefsUtil.getString(context, PREF_FILE_NAME, KEY_NAME);
	}
	
	@Override
	public void parseJson(JSONObject data) {
		if(data != null){
			try {
				// A missing key gives 0, and a missing name gives null. Key "c" is not read here,
				// because mustVerify comes from "f".
				realNameType = data.optInt(KEY_REAL_NAME_TYPE, 0);
				nameSwitch = data.optInt(KEY_MUST_REAL_NAME, 0);
				// Takes bit 0 of "f", so a value with only bit 2 set leaves isMustVerify false.
				mustVerify = data.optInt(KEY_LEGACY_FLAG, 0)&0x01;
				name = data.optString(KEY_NAME, null);
				// Bit 2 of "f" is shifted down to 0 or 1. For example, f = 5 gives mustVerify 1
				// and gameTimeLimit 1, while f = 4 gives 0 and 1.
				gameTimeLimit = (data.optInt(KEY_LEGACY_FLAG, 0)&0x04)>>2;
				gameFlag = data.optInt(KEY_SDK_FLAG, 0);
			} catch (Exception e) {}
		}
	}

	@Override
	public JSONObject buildJson() {
		return null;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(realNameType);
		dest.writeInt(nameSwitch);
		dest.writeInt(mustVerify);
		dest.writeString(name);
		dest.writeInt(gameTimeLimit);
		dest.writeInt(gameFlag);
	}
	
	public int getGameTimeLimit(){
		return gameTimeLimit;
	}
	
	public int getGameFlag() {
		return gameFlag;
	}

	@Override
	public String getShortName() {
		return shortName;
	}

}
