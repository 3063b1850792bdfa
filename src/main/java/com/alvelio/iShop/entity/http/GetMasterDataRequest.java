/*
 * Builds the JSON body for a master-data request. The outer object wraps a GetMasterDataReq under
 * the key GetMasterDataReq, which holds a list of items, each wrapping one name-and-version pair.
 * Callers create items, fill them through getMasterDataInfo, and add them with
 * addMasterDataInfoList. The fields have no getters, so their values leave the object only through
 * serialization.
 */
package com.alvelio.iShop.entity.http;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class GetMasterDataRequest {

    @SerializedName("GetMasterDataReq")
    private GetMasterDataReq request;
    public GetMasterDataRequest() {
        request = new GetMasterDataReq();
    }

    public GetMasterDataRequest.GetMasterDataReq getRequest() { return request; }

    /**
     * Non-static inner class, so it can only be created through an enclosing GetMasterDataRequest
     * instance, as the constructor does; MasterDataInfoItem likewise needs request.new
     * MasterDataInfoItem().
     */
    public class GetMasterDataReq {

        public GetMasterDataReq() {
            masterDataInfoList = new ArrayList<>();
        }

        public void addMasterDataInfoList(MasterDataInfoItem masterDataInfo) {
            masterDataInfoList.add(masterDataInfo);
        }

        private List<MasterDataInfoItem> masterDataInfoList;
    }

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
         * With no annotation, Gson uses the field name, so this serializes under the key
         * MasterDataInfo. It is created in the constructor, so getMasterDataInfo on a constructed
         * item returns an object ready for the setters.
         */
        private MasterDataInfoItem.MasterDataInfo MasterDataInfo;

        public MasterDataInfoItem() {
            MasterDataInfo = new MasterDataInfoItem.MasterDataInfo();
        }
    }
}
