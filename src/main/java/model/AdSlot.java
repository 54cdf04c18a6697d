package model;

/**
 * An ad slot's kinds.
 */
public class AdSlot {

    /** The ad formats the SDK shows. */
    public enum AdFormat {
        BANNER, INSERT, FULL_VIDEO, NATIVE_BANNER, NATIVE_XXL, SPLASH
    }
}
