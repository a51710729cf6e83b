/*
 * Holds a channel's app id, app key and orientation flag. They are set once through the
 * constructor and only read afterwards, since there are no setters.
 */
package com.dalterio.msdk.control;

public class PlatformConfig {
	private String mAppId;
	private String mAppKey;
	private int gameLand;// 1 = landscape

	public PlatformConfig(String mAppId, String mAppKey, int gameLand) {
		this.mAppId = mAppId;
		this.mAppKey = mAppKey;
		this.gameLand = gameLand;
	}

	public String getmAppId() {
		return mAppId;
	}

	public String getmAppKey() {
		return mAppKey;
	}

	public int getGameLand() {
		return gameLand;
	}
}
