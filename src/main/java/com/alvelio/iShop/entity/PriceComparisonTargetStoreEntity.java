/*
 * Gson model holding a map from string keys to PriceComparisonLineEntity values under the JSON key
 * selectStoreDataInfo. The map starts empty, and the getter returns the field itself.
 */
package com.alvelio.iShop.entity;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

/**
 * 価格比較対象店舗クラス
 */

public class PriceComparisonTargetStoreEntity {
    @SerializedName("selectStoreDataInfo")
    private HashMap<String, PriceComparisonLineEntity> selectStoreDataInfo = new HashMap<String, PriceComparisonLineEntity>();

    public HashMap<String, PriceComparisonLineEntity> getSelectStoreDataInfo() {
        return selectStoreDataInfo;
    }
}
