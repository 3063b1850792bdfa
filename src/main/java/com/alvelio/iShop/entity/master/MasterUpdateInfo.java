/*
 * Record of one master data file's name, version and update status, all strings set once in the
 * constructor; the class has no setters. MasterData.setMasterDataInfo creates one per call, and
 * MasterData.getMasterUpdateInfo finds one by comparing the name exactly with equals.
 */
package com.alvelio.iShop.entity.master;

/**
 * マスタデータ更新情報のデータクラス。<br>
 * マスタデータファイル毎の更新情報を保持し、提供する
 *
 */
public class MasterUpdateInfo {

    //-------------------------------------------------------------------------
    //
    //  フィールド
    //
    //-------------------------------------------------------------------------
    /** マスタデータファイル名 */
    private String mMasterDataName;
    /** マスタデータバージョン */
    private String mMasterDataVersion;
    /** マスタデータ更新ステータス */
    private String mMasterDataStatus;

    //=========================================================================
    //
    //  Constructor
    //
    //=========================================================================
    /**
     * MasterUpdateInfo。
     *
     * @param masterDataName マスタファイル名
     * @param masterDataVersion マスタファイルバージョン
     * @param masterDataStatus マスタファイル更新ステータス
     */
    public MasterUpdateInfo(
            final String masterDataName,
            final String masterDataVersion,
            final String masterDataStatus
    ) {
        // Values are stored as given, null included; nothing here parses the version or the
        // status.
        this.mMasterDataName = masterDataName;
        this.mMasterDataVersion = masterDataVersion;
        this.mMasterDataStatus = masterDataStatus;
    }

    //=========================================================================
    //
    //  Getter
    //
    //=========================================================================
    /**
     * マスタファイル名の取得。
     * @return マスタファイル名
     */
    public String getMasterDataName() {
        return mMasterDataName;
    }

    /**
     * マスタファイル更新ステータスの取得。
     * @return マスタファイル更新ステータス
     */
    public String getMasterDataStatus() {
        return mMasterDataStatus;
    }

    /**
     * マスタファイルバージョンの取得。
     * @return マスタファイルバージョン
     */
    public String getMasterDataVersion() {
        // Returned exactly as stored; this class keeps no numeric form of the version.
        return mMasterDataVersion;
    }
}
