/*
 * Mutable holder for a game id and a screen orientation; the orientation has a setter only.
 */
package cn.tornevia.sdk.shell.open;

/**
 * 游戏参数：游戏 id 和屏幕方向
 */
public class ParamInfo {
    private int gameId;
    private UCOrientation orientation;

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public void setOrientation(UCOrientation orientation) {
        this.orientation = orientation;
    }
}
