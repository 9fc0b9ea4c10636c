/*
 * Sorts string maps by the number stored under one key, parsing both values as floats so "10"
 * sorts after "2.5" rather than before it as text would; order 0 means ascending and any other
 * value means descending.
 */
package com.ta.wallet.tawallet.agent.Controller;

import java.util.Comparator;
import java.util.Map;

public class MapFloatComparator implements Comparator<Map<String, String>> {
    private final String key;

    private final int order;

    public MapFloatComparator(String key, int order) {
        this.key = key;
        this.order = order;
    }

    public int compare(Map<String, String> first,
                       Map<String, String> second) {
        // TODO: Null checking, both for maps and values
        Float firstValue = Float.parseFloat(first.get(key));
        Float secondValue = Float.parseFloat(second.get(key));
        if (order == 0) {
            return firstValue.compareTo(secondValue);
        } else {
            return secondValue.compareTo(firstValue);
        }
    }
}
