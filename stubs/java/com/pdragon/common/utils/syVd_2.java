// Stand-in for the maker's game SDK: decodes a server body, Base64 of the text's bytes XORed with the
// key's bytes (the protocol the config server replacement in stubs/server shares); "" when it can't.
package com.pdragon.common.utils;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class syVd_2 {

    public static String Gz(String body, String key, String charsetName) {
        try {
            byte[] data = Base64.getDecoder().decode(body.trim());
            byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
            for (int i = 0; i < data.length; i++) {
                data[i] ^= keyBytes[i % keyBytes.length];
            }
            return new String(data, charsetName == null ? "UTF-8" : charsetName);
        } catch (Exception e) {
            return "";
        }
    }
}
