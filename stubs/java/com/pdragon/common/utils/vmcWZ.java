// Stand-in for the maker's game SDK: makes encoded request parameters safe for a header (URL encoding).
package com.pdragon.common.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class vmcWZ {

    public static String lrwl(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
