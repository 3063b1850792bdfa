/*
 * Drives the three price-comparison screens under Robolectric: the terms screen, the setting
 * screen and its store list. It clicks views by their shown label through ScreenSupport.click and
 * checks prefs, activity results and the store entries of the master data. Each test starts from
 * ScreenSupport.freshConfig, whose master data holds the three stores the screens list. A store
 * entry's value3 is its selection flag and value4 its new flag, each "1" or "0".
 */
package com.alvelio.iShop.barcode;

import static com.alvelio.iShop.ScreenSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.alvelio.iShop.R;
import com.alvelio.iShop.ScreenSupport;
import com.alvelio.iShop.entity.PriceComparisonLineEntity;
import com.alvelio.iShop.entity.master.PriceComparisonMasterData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.session.AppConfig;
import app.util.PrefUtils;

@RunWith(RobolectricTestRunner.class)
public class PriceCompareScreensTest {

    private Context context;

    @Before
    public void setUp() {
        context = ScreenSupport.freshConfig();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static PriceComparisonLineEntity store(String name) {
        return (PriceComparisonLineEntity) AppConfig.getMasterData().getPriceComparisonMasterData()
                .getPriceComparisonStoreMap().get(name);
    }

    @Test
    public void ruleScreenAgreeDisagreeCloseAndBack() {
        // A fresh screen is built for each button, so no result from an earlier press is left on
        // it.
        PriceCompareRuleActivity rule = Robolectric.buildActivity(PriceCompareRuleActivity.class).setup().get();
        assertEquals("価格比較", text(rule, R.id.title_text));
        assertTrue(text(rule, R.id.note_text).startsWith("他店舗の価格情報は参考情報です。"));
        click(rule, "同意する");
        assertTrue(PrefUtils.getBoolean(context, "PirceComparisonRule", false));
        assertTrue(shadowOf(rule).getResultIntent().getBooleanExtra("PRICE_COMPARE_RULE_AGREE", false));

        rule = Robolectric.buildActivity(PriceCompareRuleActivity.class).setup().get();
        // Refusing still returns RESULT_OK, with the extra false. Closing or going back, below,
        // gives RESULT_CANCELED instead.
        click(rule, "同意しない");
        assertFalse(PrefUtils.getBoolean(context, "PirceComparisonRule", true));
        assertEquals(Activity.RESULT_OK, shadowOf(rule).getResultCode());
        assertFalse(shadowOf(rule).getResultIntent().getBooleanExtra("PRICE_COMPARE_RULE_AGREE", true));

        rule = Robolectric.buildActivity(PriceCompareRuleActivity.class).setup().get();
        click(rule, "閉じる");
        assertEquals(Activity.RESULT_CANCELED, shadowOf(rule).getResultCode());
        rule = Robolectric.buildActivity(PriceCompareRuleActivity.class).setup().get();
        rule.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(rule).getResultCode());
        assertTrue(rule.isFinishing());
    }

    @Test
    public void settingScreenCountsConfirmsAndAlertsOnZeroStores() {
        PriceCompareSettingActivity setting = Robolectric.buildActivity(PriceCompareSettingActivity.class,
                new Intent(context, PriceCompareSettingActivity.class)
                        .putExtra("BARCODE_SEARCH_SCREEN_ADD_STORE_NOW", true)).setup().get();
        // All three stores start selected, so the count label reports 3.
        assertEquals("3店舗選択中", text(setting, R.id.select_count));
        // The store choice stays hidden while switch_1 is off. The switch writes its pref at once,
        // before any confirm.
        assertEquals(View.GONE, setting.findViewById(R.id.store_select).getVisibility());
        ((Switch) setting.findViewById(R.id.switch_1)).performClick();
        assertTrue(PrefUtils.getBoolean(context, "switch_1", false));
        assertEquals(View.VISIBLE, setting.findViewById(R.id.store_select).getVisibility());
        // Confirm saves the selection as JSON under settingStoreInfo, holding store codes such as
        // S002, and clears each store's new flag, checked here on ショップB's value4.
        click(setting, "確定");
        assertEquals(Activity.RESULT_OK, shadowOf(setting).getResultCode());
        assertTrue(PrefUtils.getString(context, "settingStoreInfo", "").contains("S002"));
        assertEquals("0", store("ショップB").getValue4());

        // new stores start unselected: with comparison on, confirm alerts and stays
        PrefUtils.putString(context, "settingStoreInfo", "");
        // The reload is what applies the emptied save to the master data.
        AppConfig.getMasterData().updatePriceComparisonMasterData(context);
        setting = Robolectric.buildActivity(PriceCompareSettingActivity.class).setup().get();
        assertEquals("未選択", text(setting, R.id.select_count));
        // switch_1 is still true from the first half, so confirming with no store selected shows
        // an alert and keeps the screen open.
        click(setting, "確定");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(setting.isFinishing());
    }

    @Test
    public void settingScreenCloseRestoresSwitchesAndSelection() {
        PriceCompareSettingActivity setting = Robolectric.buildActivity(PriceCompareSettingActivity.class,
                new Intent(context, PriceCompareSettingActivity.class)
                        .putExtra("BARCODE_SEARCH_SCREEN_ADD_STORE_NOW", true)).setup().get();
        ((Switch) setting.findViewById(R.id.switch_1)).performClick();
        assertTrue(PrefUtils.getBoolean(context, "switch_1", false));
        store("ショップA").setValue3("0");
        // Closing puts back the switch and the selection the screen opened with, and returns
        // RESULT_CANCELED.
        click(setting, "閉じる");
        assertFalse(PrefUtils.getBoolean(context, "switch_1", true));
        assertEquals("1", store("ショップA").getValue3());
        PriceComparisonMasterData data = AppConfig.getMasterData().getPriceComparisonMasterData();
        // The selected codes form one string with TRGTL after each, e.g.
        // S001TRGTLS002TRGTLS003TRGTL. split gives 3 parts because it drops the trailing empty
        // one.
        assertEquals(3, data.getPriceComparisonSelectStoreStr().split("TRGTL").length);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(setting).getResultCode());
    }

    @Test
    public void storeListSelectsAllCancelsAllAndGoesBack() {
        PriceCompareSettingStoreListActivity list =
                Robolectric.buildActivity(PriceCompareSettingStoreListActivity.class).setup().get();
        LinearLayout items = list.findViewById(R.id.items);
        assertEquals(3, items.getChildCount());
        // Every store is new after freshConfig; the first row shows its NEW mark.
        assertEquals("NEW", ((TextView) items.getChildAt(0).findViewById(R.id.item_new)).getText().toString());
        assertEquals("すべて解除", text(list, R.id.allselect, R.id.item_name));

        // Unselecting all clears every checkbox and every store's value3.
        click(list, "すべて解除");
        for (int i = 0; i < 3; i++) {
            assertFalse(((CheckBox) items.getChildAt(i).findViewById(R.id.checkbox_item)).isChecked());
        }
        assertEquals("0", store("ショップC").getValue3());
        click(list, "すべて選択");
        assertEquals("1", store("ショップC").getValue3());

        // Unchecking stores one at a time: the all row keeps its first label while any store is
        // still checked, and switches to the other label once none is.
        click(list, "ショップB");
        assertEquals("0", store("ショップB").getValue3());
        assertEquals("すべて解除", text(list, R.id.allselect, R.id.item_name));
        click(list, "ショップA");
        click(list, "ショップC");
        assertEquals("すべて選択", text(list, R.id.allselect, R.id.item_name));

        // The back button returns RESULT_OK, unlike the terms screen's back, which cancels.
        click(list, "＜ 戻る");
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        assertTrue(list.isFinishing());
    }

    /**
     * Searches inside the given parent, so an id used in every row, such as item_name, resolves to
     * that row's view.
     */
    private static String text(Activity activity, int parent, int id) {
        return ((TextView) activity.findViewById(parent).findViewById(id)).getText().toString();
    }
}
