// Stand-in for the maker's game SDK: names of the app's meta-data keys.
package com.pdragon.common;

public enum AppKeys {
    adTestKey("AD_TEST_KEY");

    public final String name;

    AppKeys(String name) {
        this.name = name;
    }
}
