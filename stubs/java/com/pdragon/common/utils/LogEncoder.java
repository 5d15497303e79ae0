// Stand-in for the maker's game SDK: encodes log text (Base64 of its UTF-8 bytes) for release logs.
package com.pdragon.common.utils;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class LogEncoder {

    public static String encode(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }
}
