/*
 * Gson model of the price comparison reply, plus debug text. The JSON key data holds a list of
 * GetProductDetail. Each wraps a PrdLstWrp carrying a list of Prds, each with one LstPrd, plus an
 * OtherPrdInfo holding one OtherPrd. The public wrapper fields have no annotations, so their
 * names, capitals included, are the JSON keys they bind to. Each toString nests its children's
 * toString and prints null for a missing child.
 */
package com.alvelio.iShop.entity.http;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 価格比較情報結果クラス
 */
public class GetPriceComparisonProductInfoResponse extends HttpCommonResponse {
    /**
     * Returns the live list, or null when the reply had no data key.
     */
    public List<GetProductDetail> getData() {
        return data;
    }

    public void setData(List<GetProductDetail> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        StringBuilder string = new StringBuilder();
        string.append("[\"resultCd\":").append(getResultCd()).append(",\n")
                .append("\"message1\":").append(getMessage1()).append(",\n")
                .append("\"message2\":").append(getMessage2()).append(",\n");
        // The list's own toString wraps the element texts in square brackets separated by commas,
        // inside the braces added here.
        string.append("\"data\":").append("{").append(data == null ? null : data.toString()).append("\n").append("}]");
        return string.toString();
    }

    @SerializedName("data")
    private List<GetPriceComparisonProductInfoResponse.GetProductDetail> data;

    public class GetProductDetail {

        /**
         * Binds to the JSON key PrdJanItemWrp, although its type is PrdLstWrp.
         */
        public GetPriceComparisonProductInfoResponse.PrdLstWrp PrdJanItemWrp;

        @Override
        public String toString() {
            StringBuilder string = new StringBuilder();
            string.append("PrdJanItemWrp:{\n")
                    .append(PrdJanItemWrp == null ? null : PrdJanItemWrp.toString())
                    .append("\n}");
            return string.toString();
        }
    }

    public class PrdLstWrp {

        public List<GetPriceComparisonProductInfoResponse.Prds> prdInfos;
        public OtherPrdInfo otherPrdInfo;

        /**
         * Built by concatenation. With one product the text is prds:[{LstPrd:{...},\n},\n],\n
         * followed by otherPrdInfo:, so every element, the last included, ends with a comma.
         */
        @Override
        public String toString() {
            String result = "prds:[";
            if (prdInfos != null) {
                for (GetPriceComparisonProductInfoResponse.Prds prd : prdInfos) {
                    result = result + "{" + prd.toString() + "},\n";
                }
            } else {
                // A null list prints as prds:[prdInfos:null],\n, which differs from an empty
                // list's prds:[],\n.
                result = result + "prdInfos:" + null;
            }
            result = result + "],\n";
            result = result + "otherPrdInfo:" + (otherPrdInfo != null ? otherPrdInfo.toString() : null);
            return result;
        }
    }

    public class Prds {

        /**
         * The field name equals its type's simple name; Gson binds it to the key LstPrd.
         */
        public GetPriceComparisonProductInfoResponse.LstPrd LstPrd;

        @Override
        public String toString() {
            StringBuilder string = new StringBuilder();
            string.append("LstPrd:{")
                    .append(LstPrd == null ? null : LstPrd.toString())
                    .append("},\n");
            return string.toString();
        }
    }


    /**
     * 商品
     */
    public class LstPrd {

        /**
         * Plain accessors; all five values stay as strings, so the price is not parsed as a number
         * here.
         */
        public String getJan() {
            return jan;
        }

        public void setJan(String jan) {
            this.jan = jan;
        }

        public String getPrdImgUrl() {
            return prdImgUrl;
        }

        public void setPrdImgUrl(String prdImgUrl) {
            this.prdImgUrl = prdImgUrl;
        }

        public String getSlsPrice() {
            return slsPrice;
        }

        public void setSlsPrice(String slsPrice) {
            this.slsPrice = slsPrice;
        }

        public String getStkMsg() {
            return stkMsg;
        }

        public void setStkMsg(String stkMsg) {
            this.stkMsg = stkMsg;
        }

        public String getPrdNm() {
            return prdNm;
        }

        public void setPrdNm(String prdNm) {
            this.prdNm = prdNm;
        }

        private String jan;
        private String prdImgUrl;
        private String slsPrice;
        private String stkMsg;
        private String prdNm;


        /**
         * Keys are quoted but values are appended bare, and null fields print as null.
         */
        @Override
        public String toString() {
            StringBuilder string = new StringBuilder();
            string.append("\"jan\":").append(jan).append(",\n")
                    .append("\"prdImgUrl\":").append(prdImgUrl).append(",\n")
                    .append("\"slsPrice\":").append(slsPrice).append(",\n")
                    .append("\"stkMsg\":").append(stkMsg).append(",\n")
                    .append("\"prdNm\":").append(prdNm);
            return string.toString();
        }
    }


    /**
     * 他商品
     */
    public class OtherPrd {

        /**
         * OtherPrd names its image field prodImg, unlike LstPrd's prdImgUrl, so the two bind to
         * different JSON keys.
         */
        public String getProdImg() {
            return prodImg;
        }

        public void setProdImg(String prodImg) {
            this.prodImg = prodImg;
        }

        public String getSlsPrice() {
            return slsPrice;
        }

        public void setSlsPrice(String slsPrice) {
            this.slsPrice = slsPrice;
        }

        private String prodImg;
        private String slsPrice;


        @Override
        public String toString() {
            StringBuilder string = new StringBuilder();
            string.append("\"prodImg\":").append(prodImg).append(",\n")
                    .append("\"slsPrice\":").append(slsPrice);

            return string.toString();
        }
    }


    public class OtherPrdInfo {
        /**
         * Null when the reply has no OtherPrd key; toString then prints null.
         */
        public GetPriceComparisonProductInfoResponse.OtherPrd OtherPrd;

        @Override
        public String toString() {
            StringBuilder string = new StringBuilder();
            string.append("\"OtherPrd\":")
                    .append(OtherPrd == null ? null : OtherPrd.toString())
                    .append("\n");
            return string.toString();
        }
    }

}
