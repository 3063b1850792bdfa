/*
 * Holds one barcode's looked-up details (code, price, stock message, product name, image and
 * parent code) for the barcode adapter. Values are set only through the constructor and read only
 * through getters.
 */
package com.alvelio.iShop.entity;

import android.graphics.drawable.Drawable;

public class BarcodeInfoEntity {

    private String janCode;
    private String slsPrice;
    private String stkMsg;
    private String prdNm;
    private Drawable image;
    private String fatherJan;

    public BarcodeInfoEntity(String janCode, String slsPrice, String stkMsg, String prdNm, Drawable image,String fatherJan) {
        this.janCode = janCode;
        this.slsPrice = slsPrice;
        this.stkMsg = stkMsg;
        this.prdNm = prdNm;
        this.image = image;
        this.fatherJan = fatherJan;
    }

    public Drawable getImage() { return image; }

    public String getFatherJans() { return fatherJan; }

    public String getjan() {
        return janCode;
    }

    public String getSlsPrice() {
        return slsPrice;
    }

    public String getStkMsg() {
        return stkMsg;
    }

    public String getprdNm() {
        return prdNm;
    }

}
