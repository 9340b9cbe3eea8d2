package com.wb.baselib.utils;

import java.util.Map;
import java.util.TreeMap;

/** Request parameters in one order: sorted by key. */
public class ObjectUtils {
    public static Map<String, String> sortMapByKey(Map<String, String> map) {
        return new TreeMap<>(map);
    }
}
