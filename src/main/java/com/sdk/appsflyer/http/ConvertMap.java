/*
 * Sorts a map's entries by key in String natural order, which compares UTF-16 code units, so
 * upper-case keys come before lower-case ones: keys b, A, a come out as A, a, b. The list holds
 * the map's own entry objects.
 */
package com.sdk.appsflyer.http;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ConvertMap {

    /**
     * The map's entries sorted by key.
     */
    public static List<Map.Entry<String, Object>> sortMap(Map<String, Object> map) {
        List<Map.Entry<String, Object>> list = new ArrayList<>(map.entrySet());
        list.sort(Map.Entry.comparingByKey());
        return list;
    }
}
