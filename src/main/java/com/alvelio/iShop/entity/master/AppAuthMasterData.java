/*
 * Holds the single app authorisation string that MasterData.updateAppAuthMasterData parses from
 * its master file, with a plain getter and setter.
 */
package com.alvelio.iShop.entity.master;

/**
 * アプリ利用権限マスターデータのデータクラス。
 *
 */
public class AppAuthMasterData {

    //-------------------------------------------------------------------------
    //
    //  フィールド
    //
    //-------------------------------------------------------------------------
    /** アプリ利用権限文字列 */
    private String mAppAuth;

    //=========================================================================
    //
    //  Getter
    //
    //=========================================================================
    /**
     * アプリ利用権限文字列の取得。
     *
     * @return アプリ利用権限文字列
     */
    public String getAppAuth() {
        // Null until set; MasterData stores null when the file is absent and an empty string when
        // no APP_AUTH row matched.
        return mAppAuth;
    }

    //=========================================================================
    //
    //  Setter
    //
    //=========================================================================
    /**
     * アプリ利用権限文字列の設定。
     *
     * @param appAuth アプリ利用権限文字列
     */
    public void setAppAuth(final String appAuth) {
        mAppAuth = appAuth;
    }

}
