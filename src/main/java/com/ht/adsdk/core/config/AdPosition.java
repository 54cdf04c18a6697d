package com.ht.adsdk.core.config;

/**
 * Position names used by the config.
 */
public class AdPosition {

    public enum HorizontalPosition {
        LEFT, CENTER, RIGHT
    }

    public enum VerticalPosition {
        TOP, CENTER, BOTTOM
    }
}
