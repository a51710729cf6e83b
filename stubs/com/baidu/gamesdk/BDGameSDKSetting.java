package com.baidu.gamesdk;

/** Stand-in for Baidu's game SDK settings, which no registry serves. */
public class BDGameSDKSetting {
    public enum Domain { RELEASE }

    public enum Orientation { LANDSCAPE, PORTRAIT }

    int appID;
    String appKey;

    public void setAppID(int appID) {
        this.appID = appID;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setDomain(Domain domain) {
    }

    public void setOrientation(Orientation orientation) {
    }
}
