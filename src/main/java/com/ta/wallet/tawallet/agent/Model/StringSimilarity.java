/*
 * Scores how alike two strings are. editDistance computes a case-insensitive Levenshtein distance
 * using a single rolling row of costs. similarity turns that distance into the share of the longer
 * string that stays unchanged, and printSimilarity prints the score to three decimals.
 */
package com.ta.wallet.tawallet.agent.Model;

public class StringSimilarity {
    /**
     * calculates the similarity (a number within 0 and 1) between two strings.
     */
    public static double similarity(String s1, String s2) {
        String longer = s1, shorter = s2;
        if (s1.length() < s2.length()) { // longer should always have greater length
            longer = s2; shorter = s1;
        }
        int longerLength = longer.length();
        if (longerLength == 0) { return 1.0; /* both strings are zero length */ }
        double percent = 0D;
        // For "kitten" and "Sitting" the distance is 3 and the longer length is 7, so common is 4
        // and the result is 4/7, about 0.571. The distance never exceeds the longer length, so the
        // result stays between 0 and 1.
        int common = longerLength - editDistance(longer, shorter);
        percent = (double) common / (double) longerLength;
        return percent;
    }

    // Case-insensitive Levenshtein edit distance
    public static int editDistance(String s1, String s2) {
        s1 = s1.toLowerCase();
        s2 = s2.toLowerCase();

        // costs[j] holds the distance from the current prefix of s1 to the first j characters of
        // s2. lastValue carries the value to the left of the cell being computed.
        int[] costs = new int[s2.length() + 1];

        for (int i = 0; i <= s1.length(); i++) {
            int lastValue = i;
            for (int j = 0; j <= s2.length(); j++) {
                if (i == 0)
                    costs[j] = j;
                else {
                    if (j > 0) {
                        int newValue = costs[j - 1];
                        if (s1.charAt(i - 1) != s2.charAt(j - 1)) {
                            newValue = Math.min(Math.min(newValue, lastValue), costs[j]) + 1;
                        }

                        costs[j - 1] = lastValue;
                        lastValue = newValue;
                    }
                }
            }

            if (i > 0)
                costs[s2.length()] = lastValue;
        }

        return costs[s2.length()];
    }

    public static void printSimilarity(String s, String t) {
        System.out.println(String.format("%.3f is the similarity between \"%s\" and \"%s\"", similarity(s, t), s, t));
    }
}
