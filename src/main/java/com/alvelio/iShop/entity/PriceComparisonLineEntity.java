/*
 * Holds four string columns whose meaning depends on the kind of row. Only the selection and
 * new-store columns can change after construction, and PriceComparisonMasterData uses them to
 * restore saved settings.
 */
package com.alvelio.iShop.entity;

/**
 * 価格比較情報の1行分のデータクラス。
 * <p>
 * 店舗行: value1 連番, value2 店舗コード, value3 選択("1")/未選択("0"), value4 新規店舗("1")<br>
 * 注意書き行: value1 タイトル, value2 本文
 */
public class PriceComparisonLineEntity {
    /** 値1 */
    private String value1;
    /** 値2 */
    private String value2;
    /** 値3 */
    private String value3;
    /** 値4 */
    private String value4;

    public PriceComparisonLineEntity(String value1, String value2, String value3, String value4) {
        this.value1 = value1;
        this.value2 = value2;
        this.value3 = value3;
        this.value4 = value4;
    }

    public String getValue1() {
        return value1;
    }

    public String getValue2() {
        return value2;
    }

    public String getValue3() {
        return value3;
    }

    public String getValue4() {
        return value4;
    }

    /**
     * PriceComparisonMasterData treats any value other than "0" as selected, including null.
     */
    public void setValue3(String value3) {
        this.value3 = value3;
    }

    /**
     * Set to "1" for a store that was not in the saved settings.
     */
    public void setValue4(String value4) {
        this.value4 = value4;
    }
}
