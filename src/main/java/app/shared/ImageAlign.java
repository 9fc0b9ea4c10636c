package app.shared;

/**
 * Alignment values of an image print command; compared by reference, so use these constants.
 */
public class ImageAlign {
    public static final String LEFT = "LEFT";
    public static final String CENTER = "CENTER";
}
