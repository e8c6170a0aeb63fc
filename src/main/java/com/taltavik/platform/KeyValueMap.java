package com.taltavik.platform;

import java.util.LinkedHashMap;

/**
 * The attributes of an analytics event.
 */
public class KeyValueMap extends LinkedHashMap<String, String> {
}
