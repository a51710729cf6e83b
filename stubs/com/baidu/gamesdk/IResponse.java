package com.baidu.gamesdk;

/** Stand-in for Baidu's game SDK result listener, which no registry serves. */
public interface IResponse<T> {
    void onResponse(int resultCode, String resultDesc, T extraData);
}
