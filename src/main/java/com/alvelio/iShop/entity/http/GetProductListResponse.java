/*
 * Gson model of the product list reply: the JSON key data holds a list of GetProductDetail, each
 * wrapping a PrdLstWrp whose prds list holds Prds entries with one LstPrd each. It has the same
 * shape as the price comparison reply without the other-product part. The toString methods nest
 * their children's text for logging and print null for missing children.
 */
package com.alvelio.iShop.entity.http;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetProductListResponse extends HttpCommonResponse {
    public List<GetProductDetail> getData() { return data; }
    public void setData(List<GetProductDetail> data) {this.data = data;}

    @Override
    public String toString() {
        StringBuilder string = new StringBuilder();
        string.append("[\"resultCd\":").append(getResultCd()).append(",\n")
                .append("\"message1\":").append(getMessage1()).append(",\n")
                .append("\"message2\":").append(getMessage2()).append(",\n");
        // The result code and both messages come from HttpCommonResponse; a null data list prints
        // as null inside the braces.
        string.append("\"data\":").append("{").append(data== null? null:data.toString()).append("\n").append("}]");
        return string.toString();
    }

    @SerializedName("data")
    private List<GetProductDetail> data;

    public class GetProductDetail {

        /**
         * Field and type share the name PrdLstWrp; Gson uses the field name as the JSON key.
         */
        public PrdLstWrp PrdLstWrp;

        @Override
        public String toString() {
            StringBuilder string = new StringBuilder();
            string.append("PrdLstWrp:{\n")
                    .append(PrdLstWrp == null? null:PrdLstWrp.toString())
                    .append("\n}");
            return string.toString();
        }
    }

    public class PrdLstWrp {

        public List<Prds> prds;

        @Override
        public String toString() {
            String result = "prds:[";
            // A null prds list prints the same as an empty one, prds:[],\n.
            if (prds != null) {
                for(Prds prd : prds) {
                    // Each entry adds {LstPrd:{...},\n},\n, so two products yield two such blocks
                    // between prds:[ and ].
                    result = result + "{" + prd.toString() + "},\n";
                }
            }
            result = result + "],\n";
            return result;
        }
    }

    public class Prds {

        public LstPrd LstPrd;

        @Override
        public String toString() {
            StringBuilder string = new StringBuilder();
            string.append("LstPrd:{")
                    .append(LstPrd== null? null:LstPrd.toString())
                    .append("},\n");
            return string.toString();
        }
    }


    /**
     * 商品
     */
    public class LstPrd {

        /**
         * One product's values, all kept as strings exactly as received.
         */
        public String getJan() {return jan; }

        public void setJan(String jan) { this.jan = jan;}

        public String getPrdImgUrl() { return prdImgUrl; }

        public void setPrdImgUrl(String prdImgUrl) { this.prdImgUrl = prdImgUrl; }

        public String getSlsPrice() { return slsPrice; }

        public void setSlsPrice(String slsPrice) {this.slsPrice = slsPrice; }

        public String getStkMsg() {return stkMsg; }

        public void setStkMsg(String stkMsg) { this.stkMsg = stkMsg; }

        public String getPrdNm() { return prdNm; }

        public void setPrdNm(String prdNm) { this.prdNm = prdNm;}

        private String jan;
        private String prdImgUrl;
        private String slsPrice;
        private String stkMsg;
        private String prdNm;


        @Override
        public String toString() {
            StringBuilder string = new StringBuilder();
            // Values are appended unquoted after quoted keys, so a product with only jan set
            // prints its code and null for the other four.
            string.append("\"jan\":").append(jan).append(",\n")
                    .append("\"prdImgUrl\":").append(prdImgUrl).append(",\n")
                    .append("\"slsPrice\":").append(slsPrice).append(",\n")
                    .append("\"stkMsg\":").append(stkMsg).append(",\n")
                    .append("\"prdNm\":").append(prdNm);
            return string.toString();
        }
    }

}
