/*
 * Orders string-keyed maps by the integer parsed from the value under one key, ascending when
 * order is 0 and descending for any other order value.
 */
package com.ta.wallet.tawallet.agent.Controller;

import java.util.Comparator;
import java.util.Map;

public class IntKeyMapComparator implements Comparator<Map<String, String>> {
    private final String key;
    private final int order;

    public IntKeyMapComparator(String key, int order)
    {
        this.key = key;
        this.order = order;
    }

    public int compare(Map<String, String> first,Map<String, String> second)
    {
        // Values compare as numbers, not text: "12" against "9" gives 12 > 9. Integer.parseInt
        // throws NumberFormatException if the key is absent or its value is not an integer.
        Integer firstValue = Integer.parseInt(first.get(key));
        Integer secondValue = Integer.parseInt(second.get(key));
        if(order==0)
            return firstValue.compareTo(secondValue);
        else
            return secondValue.compareTo(firstValue);

    }
}
