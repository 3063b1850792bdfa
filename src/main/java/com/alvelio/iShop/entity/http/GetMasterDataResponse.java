/*
 * Response model for master data. The common result fields come from HttpCommonResponse, and the
 * payload is read from the JSON key GetMasterDataResponse into GetMasterData, which declares no
 * fields and so keeps no payload values.
 */
package com.alvelio.iShop.entity.http;

import com.google.gson.annotations.SerializedName;

public class GetMasterDataResponse extends HttpCommonResponse {
    public GetMasterData getData() { return data; }
    public void setData(GetMasterData data) {this.data = data;}

    @Override
    public String toString() {
        StringBuilder string = new StringBuilder();
        string.append("[\"resultCd\":").append(getResultCd()).append(",\n")
                .append("\"message1\":").append(getMessage1()).append(",\n")
                .append("\"message2\":").append(getMessage2()).append(",\n");
        // A null payload prints as null; otherwise Object's toString is used, since GetMasterData
        // defines none.
        string.append("\"GetCouponDetail_Response\":").append("{").append(data== null? null:data.toString()).append("\n").append("}]");
        return string.toString();
    }

    @SerializedName("GetMasterDataResponse")
    private GetMasterData data;

    public class GetMasterData {

    }
}
