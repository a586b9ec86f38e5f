/*
 * Holds a flat car record of seventy-one public fields, all strings except the double mileage, and
 * moves it between Android components through the Parcelable contract. writeToParcel streams the
 * fields in a fixed sequence. The Parcel constructor, reached through CREATOR.createFromParcel,
 * reads them back in that same sequence. Parcel stores no field names, so the two lists must stay
 * aligned entry for entry. The no-argument constructor leaves every field null, with mileage at
 * 0.0, for callers that fill the object by assignment.
 */
package com.bralazo.daxiangpaiche.ui.home.been;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Car record passed between screens as a Parcelable. The parcel carries every field except gznum,
 * carPoto, skylight, transctionPrice, registrationTime and inspectionTime, which come back null
 * after a round trip.
 */
public class CarBeen implements Parcelable {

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
     * carPoto : werty
     * price : 1
     * recordPrice : 20000
     * gznum : 1
     * drivingLicense : dfgh
     * newTime : 2019-01-01
     * carCondition : 1
     * ratingProcedures : 1
     */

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
     * The only non-String field. It travels through writeDouble and readDouble in the fourteenth
     * parcel slot, so an unset value arrives as 0.0 rather than null.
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
    public String carPoto;
    public String price;
    /**
     * Declared before gznum, but written and read as the very last parcel entry, after
     * ratingProcedures; keep that position in both methods if it moves.
     */
    public String recordPrice;
    public String gznum;
    public String drivingLicense;
    public String newTime;
    public String carCondition;
    public String ratingProcedures;
    public String skylight;
    public String transctionPrice;
    public String registrationTime;
    public String inspectionTime;

    /**
     * Writes 65 values in the order the Parcel constructor reads them: 64 strings and one double.
     * writeString accepts null, so unset String fields come back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(carNo);
        // Owner name and phone take slots three and four; the sample field list above does not
        // show them, but both parcel methods carry them.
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
        // Changing this call's type without changing the matching readDouble in the constructor
        // would shift every later read and corrupt the rest of the object.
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
        dest.writeString(reviewStatus);
        dest.writeString(browseNumber);
        dest.writeString(coverPicture);
        // From here the write order departs from declaration order: price is followed by
        // drivingLicense, newTime, carCondition and ratingProcedures, with recordPrice last. gznum
        // is never written.
        dest.writeString(price);
        dest.writeString(drivingLicense);
        dest.writeString(newTime);
        dest.writeString(carCondition);
        dest.writeString(ratingProcedures);
        // Final entry; the constructor's last readString must stay matched to it.
        dest.writeString(recordPrice);
    }

    /**
     * Returns 0 because nothing written into the parcel is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Leaves all fields at Java defaults. It must be declared explicitly because the Parcel
     * constructor exists, and Java then adds no implicit no-argument constructor.
     */
    public CarBeen() {

    }
    /**
     * Android unparcels the object through this public static field named CREATOR. newArray builds
     * a typed array of the requested size, and createFromParcel delegates to the Parcel
     * constructor below.
     */
    public static final Creator<CarBeen> CREATOR = new Creator<CarBeen>() {
        @Override
        public CarBeen[] newArray(int size) {
            return new CarBeen[size];
        }

        @Override
        public CarBeen createFromParcel(Parcel source) {
            return new CarBeen(source);
        }
    };
    /**
     * Reads the entries back strictly in write order. Because Parcel reads by position, a call
     * added, removed or moved on only one side misaligns every field after it.
     */
    public CarBeen(Parcel in) {
        this.id = in.readString();
        this.carNo = in.readString();
        this.carOwnerName = in.readString();
        this.carOwnerPhone = in.readString();
        this.carStatus = in.readString();
        this.carModels = in.readString();
        this.guidePrice = in.readString();
        this.carCard = in.readString();
        this.carNumber = in.readString();
        this.level = in.readString();
        this.function = in.readString();
        this.carAge = in.readString();
        this.carCity = in.readString();
        // Must remain readDouble to match writeDouble. For example, a mileage of 0.1 written after
        // carCity is read back here as 0.1, just before changeNumber.
        this.mileage = in.readDouble();
        this.changeNumber = in.readString();
        this.color = in.readString();
        this.seating = in.readString();
        this.deliveryTime = in.readString();
        this.doorTime = in.readString();
        this.yearInspectionTime = in.readString();
        this.businessRisksTime = in.readString();
        this.insuranceTime = in.readString();
        this.carState = in.readString();
        this.registrationCertificate = in.readString();
        this.accordLicense = in.readString();
        this.garage = in.readString();
        this.detectionEmployee = in.readString();
        this.interiorColor = in.readString();
        this.displacement = in.readString();
        this.emissionStandards = in.readString();
        this.airInlet = in.readString();
        this.transmission = in.readString();
        this.fuel = in.readString();
        this.airbag = in.readString();
        this.abs = in.readString();
        this.remoteKey = in.readString();
        this.mechanicalKey = in.readString();
        this.airConditioner = in.readString();
        this.seat = in.readString();
        this.aluminumAlloyWheel = in.readString();
        this.cruise = in.readString();
        this.navigation = in.readString();
        this.radar = in.readString();
        this.avSystem = in.readString();
        this.powerSeat = in.readString();
        this.memorySeat = in.readString();
        this.spareWheel = in.readString();
        this.driveWay = in.readString();
        this.carDetectionId = in.readString();
        this.carReinspectionId = in.readString();
        this.auctionTime = in.readString();
        this.auctionType = in.readString();
        this.startTime = in.readString();
        this.endTime = in.readString();
        this.auctionStatus = in.readString();
        this.createTime = in.readString();
        this.reviewStatus = in.readString();
        this.browseNumber = in.readString();
        this.coverPicture = in.readString();
        this.price = in.readString();
        this.drivingLicense = in.readString();
        this.newTime = in.readString();
        this.carCondition = in.readString();
        this.ratingProcedures = in.readString();
        // Reads recordPrice last, mirroring its final position in writeToParcel.
        this.recordPrice = in.readString();
    }
}
