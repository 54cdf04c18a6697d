package com.ht.adsdk.core.config;

/**
 * Alignment names for a {@link com.ht.adsdk.core.model.Position}.
 */
public class PositionConfig {

    public enum VerticalAlign {
        TOP, CENTER, BOTTOM
    }

    public enum HorizontalAlign {
        LEFT, CENTER, RIGHT
    }
}
