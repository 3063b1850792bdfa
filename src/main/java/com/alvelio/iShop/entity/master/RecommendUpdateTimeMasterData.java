/*
 * Holds one string, the recommended update interval in hours, which starts as an empty string and
 * is replaced only through the setter.
 */
package com.alvelio.iShop.entity.master;

/**
 * 推奨更新間隔時間マスターデータのデータクラス。
 *
 */
public class RecommendUpdateTimeMasterData {

    /** 推奨更新間隔時間（時間単位） */
    private String mRecommendUpdateTime = "";

    /**
     * 推奨更新間隔時間の取得。
     *
     * @return 推奨更新間隔時間
     */
    public String getRecommendUpdateTime() {
        // Returns the empty string until the setter is called, and afterwards whatever was passed,
        // null included.
        return mRecommendUpdateTime;
    }

    /**
     * 推奨更新間隔時間の設定。
     *
     * @param recommendUpdateTime 推奨更新間隔時間
     */
    public void setRecommendUpdateTime(final String recommendUpdateTime) {
        mRecommendUpdateTime = recommendUpdateTime;
    }
}
