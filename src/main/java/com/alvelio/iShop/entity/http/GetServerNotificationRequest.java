/*
 * Request body for server notifications: a GetServerNotificationReq under the key
 * GetServerNotificationReq carries the app id, OS, device and app versions, and a list of
 * master-data name-and-version items. Callers set the four strings, create items through the
 * enclosing request instance, fill them via getMasterDataInfo, and add them.
 */
package com.alvelio.iShop.entity.http;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class GetServerNotificationRequest {

    @SerializedName("GetServerNotificationReq")
    private GetServerNotificationReq request;
    public GetServerNotificationRequest() {
        request = new GetServerNotificationRequest.GetServerNotificationReq();
    }

    public GetServerNotificationRequest.GetServerNotificationReq getRequest() { return request; }

    public class GetServerNotificationReq {
        /**
         * The four strings start null. With Gson's default settings, null fields are left out of
         * the JSON, so unset values are omitted rather than sent empty.
         */
        public GetServerNotificationReq() {
            appId = null;
            osVersion = null;
            deviceVersion = null;
            appVersion = null;
            masterDataInfoList = new ArrayList<>();
        }

        /**
         * Appends without checking for null or duplicates, so the list order is the call order.
         */
        public void addMasterDataInfoList(MasterDataInfoItem masterDataInfo) {
            masterDataInfoList.add(masterDataInfo);
        }

        public void setAppId(String appId) { this.appId = appId; }
        public void setOsVersion(String osVersion) { this.osVersion = osVersion; }
        public void setDeviceVersion(String deviceVersion) { this.deviceVersion = deviceVersion; }
        public void setAppVersion(String appVersion) { this.appVersion = appVersion; }

        private String appId;
        private String osVersion;
        private String deviceVersion;
        private String appVersion;
        private List<MasterDataInfoItem> masterDataInfoList;
    }

    /**
     * Same shape as the item in GetMasterDataRequest but a separate type, so items of one request
     * class cannot be added to the other.
     */
    public class MasterDataInfoItem {
        public MasterDataInfo getMasterDataInfo() {
            return MasterDataInfo;
        }

        public class MasterDataInfo {

            public void setMasterDataName(String masterDataName) {
                this.masterDataName = masterDataName;
            }

            public void setMasterDataVersion(String masterDataVersion) {
                this.masterDataVersion = masterDataVersion;
            }

            private String masterDataName;
            private String masterDataVersion;
        }

        /**
         * Serializes under the key MasterDataInfo. It is created in the constructor, so
         * getMasterDataInfo returns an object ready for the two setters.
         */
        private MasterDataInfoItem.MasterDataInfo MasterDataInfo;

        public MasterDataInfoItem () {
            MasterDataInfo = new MasterDataInfoItem.MasterDataInfo();

        }
    }
}
