// Stand-in for the maker's game SDK: its native bridge. Call "3" encodes request parameters
// (Base64 of their UTF-8 bytes), as the config server replacement in stubs/server reads them.
package com.pdragon.common;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class UserAppEnv {

    private static final UserAppEnv instance = new UserAppEnv();

    public static UserAppEnv getAppEnv() {
        return instance;
    }

    public String jniCall(String call, String arg) {
        if (!"3".equals(call)) {
            throw new UnsupportedOperationException("jniCall " + call);
        }
        return Base64.getEncoder().encodeToString(arg.getBytes(StandardCharsets.UTF_8));
    }
}
