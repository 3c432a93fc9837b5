/*
 * The two screen orientations a game can declare, landscape or portrait.
 */
package cn.tornevia.sdk.shell.open;

/**
 * 游戏屏幕方向
 */
public enum UCOrientation {
    LANDSCAPE,
    PORTRAIT
}
