/*
 * Keeps the price-comparison stores and notes for the master data, and merges each incoming store
 * list with the selection saved by the settings screen. setPriceComparisonStoreMap restores the
 * saved flags, marks unknown stores as new and rebuilds the joined string of selected store codes.
 * The note getters read title and body from the other map by key. Map values are typed Object and
 * cast to PriceComparisonLineEntity on read, so any other value type throws ClassCastException.
 */
package com.alvelio.iShop.entity.master;

import android.content.Context;

import com.alvelio.iShop.entity.PriceComparisonLineEntity;
import com.alvelio.iShop.entity.PriceComparisonTargetStoreEntity;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import app.util.AppUtils;
import app.util.PrefUtils;

/**
 * 価格比較連携情報マスターデータのデータクラス。
 *
 */
public class PriceComparisonMasterData {

    /** 価格比較対象店舗（店舗キー → 店舗行） */
    private Map<String, Object> mPriceComparisonStoreMap = new HashMap<>();
    /** 価格比較その他情報（注意書きキー → 注意書き行） */
    private Map<String, Object> mPriceComparisonOtherMap = new HashMap<>();
    /** 選択店舗コードを"TRGTL"で連結した文字列 */
    private String mPriceComparisonSelectStoreStr = "";
    /** 新規店舗があるか */
    private boolean mHasNewStore = false;

    /**
     * 注意書きタイトルの取得。
     *
     * @param key 注意書きキー（N002など）
     * @return タイトル。該当が無い場合は空文字列
     */
    public String getPriceComparisonNoteTitle(final String key) {
        PriceComparisonLineEntity line = (PriceComparisonLineEntity) mPriceComparisonOtherMap.get(key);
        // An unknown key gives an empty string rather than null.
        return line == null ? "" : line.getValue1();
    }

    /**
     * 注意書き本文の取得。
     *
     * @param key 注意書きキー（N002など）
     * @return 本文。該当が無い場合は空文字列
     */
    public String getPriceComparisonNoteNote(final String key) {
        PriceComparisonLineEntity line = (PriceComparisonLineEntity) mPriceComparisonOtherMap.get(key);
        return line == null ? "" : line.getValue2();
    }

    public Map<String, Object> getPriceComparisonStoreMap() {
        return mPriceComparisonStoreMap;
    }

    /**
     * 価格比較対象店舗の設定。
     * <p>
     * 設定画面で保存した選択状態（"settingStoreInfo"）を店舗ごとに戻す。
     * 保存に無い店舗は新規店舗のままとし、新規店舗ありとする。
     *
     * @param context android.content.Context
     * @param storeMap 価格比較対象店舗
     */
    public void setPriceComparisonStoreMap(final Context context, final Map<String, Object> storeMap) {
        String saved = PrefUtils.getString(context, "settingStoreInfo", "");
        // A blank preference means nothing was saved, so every incoming store counts as new.
        Map<String, PriceComparisonLineEntity> savedStores = AppUtils.isBlank(saved) ? new HashMap<>()
                : new Gson().fromJson(saved, PriceComparisonTargetStoreEntity.class).getSelectStoreDataInfo();
        String selectStoreStr = "";
        for (Map.Entry<String, Object> entry : storeMap.entrySet()) {
            PriceComparisonLineEntity line = (PriceComparisonLineEntity) entry.getValue();
            // Saved and incoming stores are matched by map key, not by store code.
            PriceComparisonLineEntity savedLine = savedStores.get(entry.getKey());
            if (savedLine != null) {
                line.setValue3(savedLine.getValue3());
                line.setValue4(savedLine.getValue4());
            } else {
                line.setValue4("1");
                // Only ever set to true here. A later list with no new stores leaves an earlier
                // true in place until setIsHasNewStore clears it.
                mHasNewStore = true;
            }
            // Any value except "0" counts as selected. For example, S1 selected and S2 set to "0"
            // give "S1TRGTL". Codes are joined in the map's iteration order.
            if (!"0".equals(line.getValue3())) {
                selectStoreStr = selectStoreStr + line.getValue2() + "TRGTL";
            }
        }
        // The caller's map is kept as given, with its entries changed in place.
        mPriceComparisonStoreMap = storeMap;
        mPriceComparisonSelectStoreStr = selectStoreStr;
    }

    public void setPriceComparisonOtherMap(final Map<String, Object> otherMap) {
        mPriceComparisonOtherMap = otherMap;
    }

    public String getPriceComparisonSelectStoreStr() {
        return mPriceComparisonSelectStoreStr;
    }

    public void setPriceComparisonSelectStoreStr(final String selectStoreStr) {
        mPriceComparisonSelectStoreStr = selectStoreStr;
    }

    public boolean isHasNewStore() {
        return mHasNewStore;
    }

    public void setIsHasNewStore(final boolean hasNewStore) {
        mHasNewStore = hasNewStore;
    }
}
