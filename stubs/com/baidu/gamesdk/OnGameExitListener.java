package com.baidu.gamesdk;

/** Stand-in for Baidu's game SDK exit listener, which no registry serves. */
public interface OnGameExitListener {
    void onGameExit();
}
