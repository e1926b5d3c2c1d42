/* Stand-in for the LinYou channel SDK's game settings. */
package com.linyou.sdk.model;

public class LinYouGameSetting {
    private String gameId;
    private String signKey;
    private boolean supportLogout;
    private int orientation;

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setSignKey(String signKey) {
        this.signKey = signKey;
    }

    public void setSupportLogout(boolean supportLogout) {
        this.supportLogout = supportLogout;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }
}
