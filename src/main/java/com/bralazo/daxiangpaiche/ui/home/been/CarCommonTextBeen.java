package com.bralazo.daxiangpaiche.ui.home.been;

/**
 * One name/value line of a detection section, such as a part and its finding.
 */
public class CarCommonTextBeen {

    /**
     * name : 引擎盖
     * value : 存在剐蹭
     */

    public String name;
    public String value;
}
