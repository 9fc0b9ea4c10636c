/*
 * Holds six public constant int arrays under descriptive names, with no methods or instance state,
 * for other code to reference.
 */
package app.resids;

public final class ResourceIds {
    /**
     * Element order is part of each array's value: swapping two entries changes what any position
     * index into that array refers to.
     */
    public static final int[] styleableAttrs =
        {2130968624, 2130968822, 2130968824, 2130968856, 2130968956, 2130968982, 2130968986,
        2130969104, 2130969252, 2130969443};
    public static final int[] recyclerAttrs =
        {16842964, 2130969426, 2130969427, 2130969428, 2130969429, 2130969430, 2130969431,
        2130969432, 2130969440};
    public static final int[] indicatorAttrs =
        {2130968741, 2130968742, 2130968743, 2130968744};
    public static final int[] tabAttrs =
        {16842948, 16842964, 2130968709, 2130968921, 2130969199, 2130969229, 2130969274,
        2130969299, 2130969300};
    public static final int[] dialogAttrs =
        {16842948, 2130968850, 2130968851, 2130968852};
    public static final int[] calendarAttrs =
        {2130968943, 2130969209, 2130969210, 2130969239, 2130969409};
}
