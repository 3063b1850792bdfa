/*
 * Pairs a found flag with a JAN code; both are set once in the constructor and only read
 * afterward.
 */
package com.alvelio.iShop.entity;

public class WriteCommodityScanningLogReqCommodityEntity {

    private String foundFlg;
    private String janCode;

    public WriteCommodityScanningLogReqCommodityEntity(String foundFlg, String janCode) {
        this.foundFlg = foundFlg;
        this.janCode = janCode;
    }

    public String getFoundFlg() {
        return foundFlg;
    }

    public String getJanCode() {
        return janCode;
    }
}
