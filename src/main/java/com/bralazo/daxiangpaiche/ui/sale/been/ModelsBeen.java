package com.bralazo.daxiangpaiche.ui.sale.been;

/**
 * One car model entry under a series; seriesId links it to its series, and every field, ids
 * included, is a string.
 */
public class ModelsBeen {
    public String modelsId;
    public String seriesId;
    public String modelsName;
    public String yearType;
    public String isDel;
    public String createTime;
    /**
     * {
     * "modelsId":"1",
     * "seriesId":"1",
     * "modelsName":"5系",
     * "yearType":"2017款",
     * "isDel":"0",
     * "createTime":"2020-07-10 00:00:00"
     * },
     * {
     * "modelsId":"2",
     * "seriesId":"1",
     * "modelsName":"5GT",
     * "yearType":"2018款",
     * "isDel":"0",
     * "createTime":"2020-07-10 00:00:00"
     * },
     */
}
