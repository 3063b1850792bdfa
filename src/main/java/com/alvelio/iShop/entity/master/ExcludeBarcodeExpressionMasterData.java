/*
 * Holds the excluded barcode expression string that
 * MasterData.updateExcludeBarcodeExpressionMasterData parses from its master file.
 */
package com.alvelio.iShop.entity.master;

/**
 * 除外バーコード文字列マスターデータのデータクラス。
 *
 */
public class ExcludeBarcodeExpressionMasterData {

    //-------------------------------------------------------------------------
    //
    //  フィールド
    //
    //-------------------------------------------------------------------------
    /** 除外バーコード文字列 */
    private String mBarcodeExpression = "";

    //=========================================================================
    //
    //  Getter
    //
    //=========================================================================
    /**
     * 除外バーコード文字列の取得。
     *
     * @return 除外バーコード文字列
     */
    public String getBarcodeExpression() {
        // Starts as an empty string, so it is not null before the first set; MasterData also
        // stores an empty string when no matching row exists.
        return mBarcodeExpression;
    }

    //=========================================================================
    //
    //  Setter
    //
    //=========================================================================
    /**
     * 除外バーコード文字列の設定。
     *
     * @param barcodeExpression 除外バーコード文字列
     */
    public void setBarcodeExpression(final String barcodeExpression) {
        mBarcodeExpression = barcodeExpression;
    }
}
