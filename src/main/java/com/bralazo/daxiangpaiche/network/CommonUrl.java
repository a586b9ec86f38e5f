package com.bralazo.daxiangpaiche.network;

import com.bralazo.daxiangpaiche.DaXiangApplication;

public class CommonUrl {

    /**
     * Overwritten on every call to either getter, so it holds whichever base URL was built last.
     */
    public static String domain;

    // depMent selects the HTTPS server; otherwise the plain HTTP server is used
    public static String getDoMan() {
        if (DaXiangApplication.getAppContext().depMent){
            domain = "https://api.carsale.example/yw-fast-api/app/";

        }else {
            domain = "http://203.0.113.10:8090/yw-fast-api/app/";
            domain = local(domain);

        }
        return domain;
    }

    /**
     * Same switch as getDoMan, but this base stops one level higher, without the app/ segment.
     */
    public static String getWebDoMan() {
        if (DaXiangApplication.getAppContext().depMent){
            domain = "https://api.carsale.example/yw-fast-api/";
        }else {
            domain = "http://203.0.113.10:8090/yw-fast-api/";
            domain = local(domain);
        }
        return domain;
    }

    // The server setting of DaXiangApplication, when given, takes the place of the plain HTTP host.
    private static String local(String url) {
        String server = DaXiangApplication.getAppContext().getServer();
        return server == null ? url : server + url.substring(url.indexOf("/yw-fast-api/"));
    }
}
