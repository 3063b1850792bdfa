/*
 * Builds the body for a commodity scan log request: the outer object holds one
 * WriteCommodityScanLogReq, serialized under the key "WriteCommodityScanLogReq", which carries the
 * app version, device id, GPS strings and a list of scanned commodities. Callers fill it through
 * getRequest() and the setters, adding CommodityList entries that each wrap one commodity with its
 * foundFlg and janCode.
 */
package com.alvelio.iShop.entity.http;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class WriteCommodityScanLogRequest {

    //-------------------------------------------------------------------------
    //
    //  request
    //
    //-------------------------------------------------------------------------
    /**
     * request
     */
    @SerializedName("WriteCommodityScanLogReq")
    private WriteCommodityScanLogReq request;

    //=========================================================================
    //
    //  Getter and Constructor
    //
    //=========================================================================
    /**
     * WriteCommodityScanLogReq
     */
    public WriteCommodityScanLogReq getRequest() {
        return request;
    }

    /**
     * WriteCommodityScanLogRequest
     */
    public WriteCommodityScanLogRequest() {
        // Created here so getRequest() returns a usable object straight after construction.
        this.request = new WriteCommodityScanLogReq();
    }

    public class WriteCommodityScanLogReq {
        private String appVersion;
        private String deviceId;
        private String gpsLat;
        private String gpsLon;
        /**
         * Starts empty, so addCommodityList needs no setup; entries keep the order they were added
         * in, and duplicates are allowed.
         */
        private List<CommodityList> commodityList = new ArrayList<>();

        public void addCommodityList(CommodityList cl) {
            commodityList.add(cl);
        }

        public void setAppVersion(String s) {
            this.appVersion = s;
        }

        public void setDeviceId(String s) {
            this.deviceId = s;
        }

        public void setGpsLat(String s) {
            this.gpsLat = s;
        }

        public void setGpsLon(String n) {
            this.gpsLon = n;
        }
    }

    /**
     * Non-static inner class, so creating one needs an outer instance, for example request.new
     * CommodityList().
     */
    public class CommodityList {
        private WriteCommodityScanningLogReqCommodity WriteCommodityScanningLogReqCommodity;

        public CommodityList() {
            // Built eagerly so the object from getWriteCommodityScanningLogReqCommodity() can be
            // filled through its setters at once.
            this.WriteCommodityScanningLogReqCommodity = new WriteCommodityScanningLogReqCommodity();
        }

        public WriteCommodityScanningLogReqCommodity getWriteCommodityScanningLogReqCommodity() {
            return WriteCommodityScanningLogReqCommodity;
        }

        public class WriteCommodityScanningLogReqCommodity {
            private String foundFlg;
            private String janCode;

            public void setFoundFlg(String n) {
                this.foundFlg = n;
            }

            public void setJanCode(String n) {
                this.janCode = n;
            }
        }
    }

}
