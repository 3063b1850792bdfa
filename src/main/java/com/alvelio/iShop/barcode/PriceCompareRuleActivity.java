/*
 * Shows the price comparison rule text and records whether the user agrees. The header and the
 * body come from master data entries N003 and N004, and the body is converted to half-width
 * characters. Agree and disagree both store the answer under the preference key
 * "PirceComparisonRule" and finish with RESULT_OK, carrying the answer in
 * PRICE_COMPARE_RULE_AGREE. Closing or pressing back finishes with RESULT_CANCELED.
 */
package com.alvelio.iShop.barcode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.activity.OnBackPressedCallback;

import databinding.ActivityPriceCompareRuleBinding;

import app.util.AppUtils;
import app.util.PrefUtils;

import com.alvelio.iShop.BaseActivity;
import com.alvelio.iShop.R;
import com.alvelio.iShop.entity.master.PriceComparisonMasterData;

public class PriceCompareRuleActivity extends BaseActivity{
    private ActivityPriceCompareRuleBinding binding;

    @Override
    protected void createContentView(){
        binding = ActivityPriceCompareRuleBinding.inflate(getLayoutInflater(), baseBinding.contentFrame, true);
    }

    @Override
    protected void initData() {
        contentBinding.closeButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 価格比較共通、マスタ取得
        PriceComparisonMasterData data = getAppState().getMasterData().getPriceComparisonMasterData();

        showMessage(data.getPriceComparisonNoteTitle("N003"), R.dimen.mm20);
        setSlidingMenuEnabled(false);

        //NOTE4
        binding.titleText.setText(AppUtils.toHalfWidth(data.getPriceComparisonNoteTitle("N004")));
        binding.noteText.setText(AppUtils.toHalfWidth(data.getPriceComparisonNoteNote("N004")));

        // Back is routed to onCloseButtonClicked, so it gives the same cancelled result as the
        // close button.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                onCloseButtonClicked(contentBinding.closeButton);
            }
        });
    }

    /**
     * 閉じるボタン.
     * @param v ボタン
     */
    public void onCloseButtonClicked(View v) {
        Intent intent = new Intent();
        setResult(Activity.RESULT_CANCELED, intent);
        finish();
    }

    public void onAgree(View v) {
        // The stored true lets CaptureActivity skip this screen next time.
        PrefUtils.putBoolean(getApplicationContext(), "PirceComparisonRule", true);
        Intent intent = new Intent();
        intent.putExtra("PRICE_COMPARE_RULE_AGREE", true);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    public void onDisagree(View v) {
        // Disagreeing still returns RESULT_OK, so the caller must read the extra, not just the
        // result code, to tell the answers apart.
        PrefUtils.putBoolean(getApplicationContext(), "PirceComparisonRule", false);
        Intent intent = new Intent();
        intent.putExtra("PRICE_COMPARE_RULE_AGREE", false);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

}
