// Stand-in for the maker's game SDK: base URLs of its services, set per service name by the system
// property dbt.url.<name> (tests and the start command point it at the config server replacement).
package com.pdragon.common.net;

public class syVd_2 {

    private static final syVd_2 instance = new syVd_2();

    public static syVd_2 dPFh() {
        return instance;
    }

    public String dIm(String serviceName) {
        return System.getProperty("dbt.url." + serviceName);
    }
}
