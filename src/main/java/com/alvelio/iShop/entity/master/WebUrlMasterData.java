/*
 * Looks up a web URL by its integer index in a map keyed by the index's decimal string, and
 * answers an empty string when no URL is stored.
 */
package com.alvelio.iShop.entity.master;

import java.util.HashMap;
import java.util.Map;

/**
 * Web機能URLマスターデータのデータクラス。
 *
 */
public class WebUrlMasterData {

    /** インデックス文字列をキーとしたURL */
    private Map<String, String> mWebUrlMap = new HashMap<>();

    /**
     * Web機能URLの取得。
     *
     * @param index URLのインデックス
     * @return URL。該当が無い場合は空文字列
     */
    public String getWebUrl(final int index) {
        // The int is turned into its decimal text, so index 3 reads the key "3"; keys such as "03"
        // are never matched.
        String url = mWebUrlMap.get(String.valueOf(index));
        return url == null ? "" : url;
    }

    /**
     * Web機能URLの設定。
     *
     * @param webUrlMap インデックス文字列をキーとしたURL
     */
    public void setWebUrlMap(final Map<String, String> webUrlMap) {
        // The caller's map is kept as is, so later changes to that map show up in getWebUrl.
        mWebUrlMap = webUrlMap;
    }
}
