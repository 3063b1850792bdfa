/*
 * Request body for a product list: one PrdLstReqWrp under the key PrdLstReqWrp carries a flag ad
 * and a list j of codes, which callers fill through getJ.
 */
package com.alvelio.iShop.entity.http;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class GetProductListRequest {

    @SerializedName("PrdLstReqWrp")
    private PrdLstReqWrp request;

    public GetProductListRequest() {
        request = new PrdLstReqWrp();
    }

    public PrdLstReqWrp getRequest() {
        return request;
    }


    public class PrdLstReqWrp {

        public PrdLstReqWrp() {
            // ad defaults to "1" and j to an empty list, so both serialize even if no setter runs,
            // unless setAd is given null.
            ad = "1";
            j = new ArrayList<>();
        }

        public List<String> getJ() {
            return j;
        }

        public void setAd(String ad) {
            this.ad = ad;
        }

        private String ad;
        private List<String> j;

    }

}
