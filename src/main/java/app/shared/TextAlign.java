package app.shared;

/**
 * Alignment values of a text print command.
 */
public class TextAlign {
    public static final String LEFT = "LEFT";
    public static final String CENTER = "CENTER";
}
