package app.shared;

/**
 * Edges of the last crop search: the first and last columns and rows that hold a black pixel.
 */
public class CropState {
    public static int left;
    public static int right;
    public static int top;
    public static int bottom;
}
