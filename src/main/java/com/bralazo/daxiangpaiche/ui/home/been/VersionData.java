package com.bralazo.daxiangpaiche.ui.home.been;

/**
 * insideVersionNum is an int, unlike the dotted versionNumber string, so it can be compared
 * numerically.
 */
public class VersionData {

    /**
     * id : 3
     * versionNumber : 1.0.0
     * description : 1.优化app命名规范
     * 2.修改登录页面添加登录身份
     * link : www.baidu.com
     * platform : android
     * turnoverTime : 2020-10-16 17:20
     * isConstraint : 0
     * status : 0
     * insideVersionNum : 3
     */

    public int id;
    public String versionNumber;
    public String description;
    public String link;
    public String platform;
    public String createPerson;
    public String turnoverTime;
    public int isConstraint;
    public int status;
    public int insideVersionNum;

}
