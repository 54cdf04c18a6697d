package com.ht.adsdk.core.model;

/**
 * Where an ad is anchored: alignment names and offsets.
 */
public class Position {

    /** A PositionConfig.VerticalAlign name. */
    public final String vertical;
    /** A PositionConfig.HorizontalAlign name. */
    public final String horizontal;
    public final int x;
    public final int y;

    public Position(String vertical, String horizontal, int x, int y) {
        this.vertical = vertical;
        this.horizontal = horizontal;
        this.x = x;
        this.y = y;
    }
}
