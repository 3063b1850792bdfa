/*
 * Request body for price comparison: one PrdJanItemReqWrp under the key PrdJanItemReqWrp holds a
 * single code j and a list of target site strings. Callers set j and add sites to the live list
 * returned by getTrgtSiteLst.
 */
package com.alvelio.iShop.entity.http;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 価格比較情報要求クラス
 */

public class GetPriceComparisonProductInfoRequest {

    @SerializedName("PrdJanItemReqWrp")
    private GetPriceComparisonProductInfoRequest.PrdJanItemReqWrp request;

    public GetPriceComparisonProductInfoRequest() {
        request = new GetPriceComparisonProductInfoRequest.PrdJanItemReqWrp();
    }

    public GetPriceComparisonProductInfoRequest.PrdJanItemReqWrp getRequest() {
        return request;
    }


    public class PrdJanItemReqWrp {

        /**
         * Both fields start non-null, so a request built without setters still serializes j as an
         * empty string and trgtSiteLst as an empty array.
         */
        public PrdJanItemReqWrp() {
            j = "";
            trgtSiteLst = new ArrayList<>();
        }

        public void setJ(String j) {
            this.j = j;
        }

        public List<String> getTrgtSiteLst() {
            return trgtSiteLst;
        }

        private String j;
        private List<String> trgtSiteLst;

    }
}
