package com.bralazo.daxiangpaiche.ui.home.been;

/**
 * Full car record held as plain public fields. It is not Parcelable, so there is no write/read
 * order to keep in step as in CarBeen.
 */
public class CarInfoBeen {

    /**
     * id : SEDFG
     * carNo : wetyu
     * carStatus : 新车
     * carModels : dwtiujs
     * guidePrice : 100000-200000RMB
     * carCard : eugi
     * carNumber : uegi
     * level : A
     * function : 104
     * carAge : 1
     * carCity : 13
     * mileage : 0.1
     * changeNumber : 1
     * color : 白色
     * seating : 5
     * deliveryTime : 2019-08-23
     * doorTime : 2019-08-23--2019-08-23
     * yearInspectionTime : 2019-08-23
     * businessRisksTime : 2019-08-23
     * insuranceTime : 2019-08-23
     * carState : 2
     * registrationCertificate : 1
     * accordLicense : 1
     * garage : 1
     * detectionEmployee : 1
     * interiorColor : 1
     * displacement : 1
     * emissionStandards : 1
     * airInlet : 1
     * transmission : 1
     * fuel : 1
     * airbag : 1
     * abs : 1
     * remoteKey : swffghgyui
     * mechanicalKey : 1
     * airConditioner : 1
     * seat : 1
     * aluminumAlloyWheel : 1
     * cruise : 1
     * navigation : 1
     * radar : 1
     * avSystem : 1
     * powerSeat : 1
     * memorySeat : 1
     * spareWheel : dfgh
     * driveWay : dfg
     * carDetectionId : dfg
     * carReinspectionId : dfgtb
     * auctionTime : 2019-08-23
     * auctionType : 1
     * startTime : 2019-08-23 09:46:07
     * endTime : 2019-08-23 09:46:07
     * auctionStatus : 1
     * createTime : 2019-08-23 09:46:07
     * reviewStatus : 1
     * browseNumber : 21
     * coverPicture : qw
     * price : 1
     * recordPrice : 20000
     * gznum : 1
     * drivingLicense : dfgh
     * newTime : 2019-01-01
     * carCondition : 1
     * ratingProcedures : 1
     * reviewPassTime : 2019-09-16T09:27:27.043+0000
     * offShelfTime : 2019-09-16T09
     * drivingLicenseRemake : 这是行驶证的复述
     * clueDetails : 三星
     * clue : 1
     * skylight : 2
     * transctionPrice : 34999
     * userId : 123456
     */

    public String id;
    public String carNo;
    public String carOwnerName;
    public String carOwnerPhone;
    public String bdName;
    public String bdPhone;
    public String carStatus;
    public String carModels;
    public String guidePrice;
    public String carCard;
    public String carNumber;
    public String level;
    public String function;
    public String carAge;
    public String carCity;
    /**
     * Held as a String here, while CarBeen keeps mileage as a double. Copying between the two
     * needs a parse or a format, e.g. "0.1" to 0.1.
     */
    public String mileage;
    public String changeNumber;
    public String color;
    public String seating;
    public String deliveryTime;
    public String doorTime;
    public String yearInspectionTime;
    public String businessRisksTime;
    public String insuranceTime;
    public String carState;
    public String registrationCertificate;
    public String accordLicense;
    public String garage;
    public String detectionEmployee;
    public String interiorColor;
    public String displacement;
    public String emissionStandards;
    public String airInlet;
    public String transmission;
    public String fuel;
    public String airbag;
    public String abs;
    public String remoteKey;
    public String mechanicalKey;
    public String airConditioner;
    public String seat;
    public String aluminumAlloyWheel;
    public String cruise;
    public String navigation;
    public String radar;
    public String avSystem;
    public String powerSeat;
    public String memorySeat;
    public String spareWheel;
    public String driveWay;
    public String carDetectionId;
    public String carReinspectionId;
    public String auctionTime;
    public String auctionType;
    public String startTime;
    public String endTime;
    public String auctionStatus;
    public String createTime;
    public String reviewStatus;
    public String browseNumber;
    public String coverPicture;
    public String price;
    public String recordPrice;
    public String gznum;
    public String drivingLicense;
    public String newTime;
    public String carCondition;
    public String ratingProcedures;
    /**
     * Times stay unparsed strings in mixed formats. The sample shows reviewPassTime in ISO form
     * with an offset, unlike the "2019-08-23 09:46:07" shape of startTime, so each must be parsed
     * by its own pattern.
     */
    public String reviewPassTime;
    public String offShelfTime;
    public String drivingLicenseRemake;
    public String clueDetails;
    public String clue;
    /**
     * skylight and transctionPrice also exist on CarBeen, but there they are never written to a
     * parcel.
     */
    public String skylight;
    public String transctionPrice;
    public String useNature;
    public String userId;
}
