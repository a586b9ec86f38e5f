/*
 * Holds a flat set of public string fields: id, carId, and sixteen named entries, each directly
 * followed by a matching field with the same stem plus Remake. The class declares no constructor
 * or methods, so every field stays null until it is assigned.
 */
package com.bralazo.daxiangpaiche.ui.home.been;

public class CarPictureBeen {

    public String id;
    public String carId;
    public String instrumentBoard;
    public String instrumentBoardRemake;
    public String drivingLicense;
    public String drivingLicenseRemake;
    public String front;
    public String frontRemake;
    public String leftFront;
    public String leftFrontRemake;
    public String right90;
    public String right90Remake;
    public String rightBack;
    public String rightBackRemake;
    public String back;
    public String backRemake;
    public String backRight;
    public String backRightRemake;
    public String frontLeft;
    public String frontLeftRemake;
    public String frontBottom;
    public String frontBottomRemake;
    public String backBottom;
    public String backBottomRemake;
    public String centerControl;
    public String centerControlRemake;
    public String trunk;
    public String trunkRemake;
    public String nameplate;
    public String nameplateRemake;
    public String tireSize;
    public String tireSizeRemake;
    public String engineNacelle;
    public String engineNacelleRemake;
}
