/*
 * Holds one car's record as public fields, almost all strings, and makes it Parcelable so a whole
 * record can be passed between screens. The Parcel constructor and writeToParcel walk the fields
 * in one identical sequence. A Parcel stores no field names, so reordering, skipping or retyping a
 * field on one side shifts every value after it. Only the isRefresh flag is left out of that
 * sequence.
 */
package com.bralazo.daxiangpaiche.ui.wish.been;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * des:心愿车车辆基本信息
 */
public class WishCarBeen implements Parcelable{

    public String id;
    public String carNo;
    public String carOwnerName;
    public String carOwnerPhone;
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
     * This is the only number among the parcelled fields. It is written with writeDouble between
     * carCity and changeNumber, and it must be read with readDouble at that same position.
     */
    public double mileage;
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
    public String c;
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
    public String reviewPassTime;
    public String reviewStatus;
    public String browseNumber;
    public String coverPicture;
    public String bdName;   //BD姓名
    public String bdPhone;  //BD手机号
    public String gznum;   //关注数量
    public String price;

    public String transctionPrice;
    public String drivingLicense;
    public String newTime; //上牌时间
    public String carCondition;
    public String ratingProcedures; //评级手续
    public String recordPrice;

    /**
     * This flag is not written to the parcel, so a copy rebuilt from a Parcel always starts with
     * false, whatever the sender's value was.
     */
    public boolean isRefresh=false;

    /**
     * Reads the values strictly in write order. If one slot is read early, for example
     * changeNumber before mileage, readString would consume the double's bytes and every later
     * field would hold the wrong value. readString returns null where the writer wrote a null
     * string, so missing values come back as null, not as empty strings.
     */
    public WishCarBeen(Parcel in) {
        id = in.readString();
        carNo = in.readString();
        carOwnerName = in.readString();
        carOwnerPhone = in.readString();
        carStatus = in.readString();
        carModels = in.readString();
        guidePrice = in.readString();
        carCard = in.readString();
        carNumber = in.readString();
        level = in.readString();
        function = in.readString();
        carAge = in.readString();
        carCity = in.readString();
        // Read as a double so that it matches the writeDouble at the same position on the writing
        // side.
        mileage = in.readDouble();
        changeNumber = in.readString();
        color = in.readString();
        seating = in.readString();
        deliveryTime = in.readString();
        doorTime = in.readString();
        yearInspectionTime = in.readString();
        businessRisksTime = in.readString();
        insuranceTime = in.readString();
        carState = in.readString();
        registrationCertificate = in.readString();
        accordLicense = in.readString();
        garage = in.readString();
        detectionEmployee = in.readString();
        interiorColor = in.readString();
        displacement = in.readString();
        emissionStandards = in.readString();
        airInlet = in.readString();
        transmission = in.readString();
        fuel = in.readString();
        airbag = in.readString();
        abs = in.readString();
        remoteKey = in.readString();
        mechanicalKey = in.readString();
        airConditioner = in.readString();
        c = in.readString();
        seat = in.readString();
        aluminumAlloyWheel = in.readString();
        cruise = in.readString();
        navigation = in.readString();
        radar = in.readString();
        avSystem = in.readString();
        powerSeat = in.readString();
        memorySeat = in.readString();
        spareWheel = in.readString();
        driveWay = in.readString();
        carDetectionId = in.readString();
        carReinspectionId = in.readString();
        auctionTime = in.readString();
        auctionType = in.readString();
        startTime = in.readString();
        endTime = in.readString();
        auctionStatus = in.readString();
        createTime = in.readString();
        reviewPassTime = in.readString();
        reviewStatus = in.readString();
        browseNumber = in.readString();
        coverPicture = in.readString();
        bdName = in.readString();
        bdPhone = in.readString();
        gznum = in.readString();
        price = in.readString();
        // The values from transctionPrice through recordPrice close the sequence in both methods.
        // A new field added after recordPrice on both sides leaves every existing position
        // unchanged.
        transctionPrice = in.readString();
        drivingLicense = in.readString();
        newTime = in.readString();
        carCondition = in.readString();
        ratingProcedures = in.readString();
        recordPrice = in.readString();
    }

    /**
     * Android finds this static field by its name when it unparcels a record, so it must stay
     * public, static and final, and keep the name CREATOR.
     */
    public static final Creator<WishCarBeen> CREATOR = new Creator<WishCarBeen>() {
        @Override
        public WishCarBeen createFromParcel(Parcel in) {
            // Delegates to the Parcel constructor, which consumes exactly the values that
            // writeToParcel produced.
            return new WishCarBeen(in);
        }

        // Used by the framework to allocate an array when it reads a parcelled array of records.
        @Override
        public WishCarBeen[] newArray(int size) {
            return new WishCarBeen[size];
        }
    };

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field except isRefresh, in the same order the Parcel constructor reads them.
     * The flags argument is not consulted. writeString accepts null, so unset fields do not need
     * to be filled before parceling.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(carNo);
        dest.writeString(carOwnerName);
        dest.writeString(carOwnerPhone);
        dest.writeString(carStatus);
        dest.writeString(carModels);
        dest.writeString(guidePrice);
        dest.writeString(carCard);
        dest.writeString(carNumber);
        dest.writeString(level);
        dest.writeString(function);
        dest.writeString(carAge);
        dest.writeString(carCity);
        // Written as a double at this position, matching the readDouble in the constructor.
        dest.writeDouble(mileage);
        dest.writeString(changeNumber);
        dest.writeString(color);
        dest.writeString(seating);
        dest.writeString(deliveryTime);
        dest.writeString(doorTime);
        dest.writeString(yearInspectionTime);
        dest.writeString(businessRisksTime);
        dest.writeString(insuranceTime);
        dest.writeString(carState);
        dest.writeString(registrationCertificate);
        dest.writeString(accordLicense);
        dest.writeString(garage);
        dest.writeString(detectionEmployee);
        dest.writeString(interiorColor);
        dest.writeString(displacement);
        dest.writeString(emissionStandards);
        dest.writeString(airInlet);
        dest.writeString(transmission);
        dest.writeString(fuel);
        dest.writeString(airbag);
        dest.writeString(abs);
        dest.writeString(remoteKey);
        dest.writeString(mechanicalKey);
        dest.writeString(airConditioner);
        dest.writeString(c);
        dest.writeString(seat);
        dest.writeString(aluminumAlloyWheel);
        dest.writeString(cruise);
        dest.writeString(navigation);
        dest.writeString(radar);
        dest.writeString(avSystem);
        dest.writeString(powerSeat);
        dest.writeString(memorySeat);
        dest.writeString(spareWheel);
        dest.writeString(driveWay);
        dest.writeString(carDetectionId);
        dest.writeString(carReinspectionId);
        dest.writeString(auctionTime);
        dest.writeString(auctionType);
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeString(auctionStatus);
        dest.writeString(createTime);
        dest.writeString(reviewPassTime);
        dest.writeString(reviewStatus);
        dest.writeString(browseNumber);
        dest.writeString(coverPicture);
        dest.writeString(bdName);
        dest.writeString(bdPhone);
        dest.writeString(gznum);
        dest.writeString(price);
        dest.writeString(transctionPrice);
        dest.writeString(drivingLicense);
        dest.writeString(newTime);
        dest.writeString(carCondition);
        dest.writeString(ratingProcedures);
        // recordPrice is the last value written. Anything added here also needs a matching read
        // after recordPrice in the constructor.
        dest.writeString(recordPrice);
    }

    /**
     * Leaves every string null, mileage at 0.0 and isRefresh false, for code that fills the fields
     * after creating the record.
     */
    public WishCarBeen() {
    }
}
