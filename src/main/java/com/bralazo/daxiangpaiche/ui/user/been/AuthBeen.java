/*
 * Plain record of one certifier's identity card details and owning user, with a checked flag that
 * starts false.
 */
package com.bralazo.daxiangpaiche.ui.user.been;

public class AuthBeen {
    public String id;
    public String certifierName;
    public String certifierCardNo;
    public String certifierCardPhone;
    public String certifierCardFront;
    public String certifierCardBack;
    public String userId;

    public boolean isChecked=false;
}
