/*
 * Holds the list of WebView version strings that MasterData.updateInvalidWebViewVersionMasterData
 * reads from its master file.
 */
package com.alvelio.iShop.entity.master;

import java.util.List;

/**
 * 動作不可WebViewのバージョンマスターデータのデータクラス。
 *
 */
public class InvalidWebViewVersionMasterData {

    //-------------------------------------------------------------------------
    //
    //  フィールド
    //
    //-------------------------------------------------------------------------
    /** 動作不可WebViewのバージョンリスト */
    private List<String> mWebViewVersion = null;

    //=========================================================================
    //
    //  Getter
    //
    //=========================================================================
    /**
     * 動作不可WebViewのバージョンリストの取得。
     *
     * @return 動作不可WebViewのバージョンリスト
     */
    public List<String> getWebViewVersion() {
        // Null until the first set; after a MasterData update it is a list, which is empty when no
        // row held two or more tab-separated values. The list itself is returned, so changes made
        // to it show here.
        return mWebViewVersion;
    }

    //=========================================================================
    //
    //  Setter
    //
    //=========================================================================
    /**
     * 動作不可WebViewのバージョンリストの設定。
     *
     * @param webViewVersion 動作不可WebViewのバージョンリスト
     */
    public void setWebViewVersion(final List<String> webViewVersion) {
        mWebViewVersion = webViewVersion;
    }

}
