/*
 * Mutable holder of a user's real-name verification details, using int codes for the verification
 * result and the card type. A fresh instance reads as unverified, with age -1 and card type 0,
 * which is CARDTYPE_SFZ.
 */
package com.abc.sdk;

public class RealNameInfo {

    public static final int VERIFYRESULT_UNVERIFYED = 1;

    public static final int VERIFYRESULT_EFFECTIVE = 2;

    public static final int VERIFYRESULT_INVALID = 3;

    public static final int CARDTYPE_SFZ = 0;

    public static final int CARDTYPE_OHZ = 2;

    public static final int CARDTYPE_OTH = 3;

    public static final int CARDTYPE_CHZ = 1;

    public int age = -1;

    public String birthday = "" ;
    public String verifyTime = "" ;
    public String personId = null;

    public boolean overseaUser = false;

    public int cardType = 0;
    public int verifyStatus = VERIFYRESULT_UNVERIFYED;


    public boolean isBindTel = false;

    public RealNameInfo() {

    }


    @Override
    public String toString() {
        // Omits verifyStatus and isBindTel.
        return "RealNameInfo(age=" + this.age + ",birthday="
                + this.birthday + ",verifyTime=" + this.verifyTime
                + ",personId=" + this.personId + ",cardType="
                + this.cardType + ",overseaUser=" + this.overseaUser + ")";
    }


}
