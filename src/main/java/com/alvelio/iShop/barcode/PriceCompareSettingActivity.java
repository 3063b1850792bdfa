/*
 * Edits the price-comparison settings: two switches whose states are written to preferences as
 * soon as they change, and a choice of target stores. Each store's choice is held as the value3
 * flag ("0" = unselected) of its line from the master data. On opening, the switch states and
 * every store's value3 are snapshotted, and closing or pressing back restores both and returns
 * RESULT_CANCELED. Picking stores starts the store-list screen with request code 3, and its
 * RESULT_OK makes onActivityResult recount the selection. Confirming clears the new-store flags
 * and saves all store lines as JSON under "settingStoreInfo".
 */
package com.alvelio.iShop.barcode;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import androidx.activity.OnBackPressedCallback;

import com.alvelio.iShop.BaseActivity;
import com.alvelio.iShop.R;
import com.alvelio.iShop.entity.PriceComparisonLineEntity;
import com.alvelio.iShop.entity.PriceComparisonTargetStoreEntity;
import com.alvelio.iShop.entity.master.PriceComparisonMasterData;

import app.databinding.PriceCompareSettingBinding;

import app.util.AppUtils;
import app.util.DialogUtils;
import app.util.LogUtils;
import app.util.PrefUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class PriceCompareSettingActivity extends BaseActivity {

private PriceCompareSettingBinding binding;

    /** 価格比較対象店舗の一覧（マスタの店舗マップから生成） */
	private ArrayList storeEntries = null;

    /** 画面を開いた時点の選択状態を originalSelections に記録済みか */
    private boolean isSelectionSaved = false;

    /** 画面を開いた時点の選択状態（閉じるボタンで元に戻すために使用） */
	private ArrayList originalSelections = null;

    /** スイッチボタンの保存状態用（スイッチ1） */
    private boolean switch1Enabled = false;
    /** スイッチボタンの保存状態用（スイッチ2） */
    private boolean switch2Enabled = false;

    /**
     * 店舗選択数を取得して設定する。
     * 「店舗追加」を行った場合は、事前選択値をそのまま使用する。
     * @param addStoreNow 店舗追加直後か
     * @return 選択した店舗の数
     */
    private int collectSelectedStores(boolean addStoreNow){
        // The sorted entry list is built only once and reused by every later method, so the order
        // recorded in originalSelections stays matched to it.
        PriceComparisonMasterData data = getAppState().getMasterData().getPriceComparisonMasterData();
        if(null == storeEntries) {
            storeEntries = AppUtils.sortEntriesByValue(data.getPriceComparisonStoreMap());
        }
        int selectedCount = 0;
        if (storeEntries != null && storeEntries.size() > 0) {
            Iterator iterator = storeEntries.iterator();
            String selectStoreStr = "";
            while (iterator.hasNext()) {
                Map.Entry pair = (Map.Entry) iterator.next();
                PriceComparisonLineEntity line = (PriceComparisonLineEntity) pair.getValue();

                // Only the first call fills originalSelections, one value3 per entry in list
                // order, which onCloseButtonClicked restores by index; originalSelections must
                // already exist, as onCreate ensures.
                if(!isSelectionSaved){
                    // 選択状態保存
                    originalSelections.add(line.getValue3());
                }

                // A line whose value4 is "1" is a new store: unless addStoreNow is set, it is
                // forced to unselected and not counted. Example with addStoreNow false: A (value3
                // "1", value4 "0", value2 "a") and B (value3 "1", value4 "1", value2 "b") give
                // count 1 and string "aTRGTL", with B now "0".
                if(addStoreNow == true || !line.getValue4().equals("1")){
                    if (line.getValue3().equals("0")) {
                        continue;
                    }
                }else{
                    // 店舗追加直後でない場合、新規店舗は未選択にする
                    line.setValue3("0");
                    continue;
                }

                // 選択店舗数をカウント
                selectedCount++;

                // 選択されている店舗を全て連結して保存 (value2 + TRGTL)
                selectStoreStr = selectStoreStr + line.getValue2() + "TRGTL";
            }
            // The master data keeps only the concatenation of the selected stores' value2 codes,
            // each followed by "TRGTL"; an empty string means none are selected.
            data.setPriceComparisonSelectStoreStr(selectStoreStr);
        }
        // Set even when there are no stores, so an empty snapshot is never filled in later.
        if(!isSelectionSaved){
            isSelectionSaved = true;
        }

        return selectedCount;
    }

    @Override
	protected void createContentView() {
		binding = PriceCompareSettingBinding.inflate(getLayoutInflater(),baseBinding.contentFrame, true);
	}

	@Override
	protected void initData() {
		contentBinding.closeButton.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtils.logVerbose("onActivityResult");
        
        // Request code 3 is the store-list screen started from onClick, which finishes with
        // RESULT_OK. The count is then redone with addStoreNow true, so new stores the user
        // checked there keep their selection.
        if(requestCode == 3 && resultCode == RESULT_OK){
            PriceComparisonMasterData masterData = getAppState().getMasterData().getPriceComparisonMasterData();
        	binding.itemName.setText(masterData.getPriceComparisonNoteNote("N010"));
			int selectedCount = collectSelectedStores(true);
            if(selectedCount != 0) {
                // 1店舗以上選択されている場合
                binding.selectCount.setText(String.format(getString(R.string.table_cell_selected_count), selectedCount));
            } else {
                // 選択されている店舗がない場合
                binding.selectCount.setText(R.string.table_cell_selected_zero);
            }
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.store_select:
				// The tag set in onCreate identifies the store-selection row.
				if (((String) v.getTag()).equals("storeSelectTag")) {
                    Intent intent = new Intent(PriceCompareSettingActivity.this, PriceCompareSettingStoreListActivity.class);
					startActivityForResult(intent, 3);
				}
				break;
		}
	}

	/// 閉じるボタン：選択状態とスイッチ設定を画面を開いた時点に戻して閉じる
	public void onCloseButtonClicked(View view) {
	    PriceComparisonMasterData data = getAppState().getMasterData().getPriceComparisonMasterData();
		if(null == storeEntries)
		{
			storeEntries = AppUtils.sortEntriesByValue(data.getPriceComparisonStoreMap());
		}
		if (storeEntries != null && storeEntries.size() > 0) {
			Iterator iterator = storeEntries.iterator();
            int count = 0;
			String selectStoreStr = "";
			while (iterator.hasNext()) {
				Map.Entry pair = (Map.Entry) iterator.next();
				PriceComparisonLineEntity line = (PriceComparisonLineEntity) pair.getValue();
                // Restores each line's value3 from the snapshot by position and rebuilds the
                // selection string from the restored flags. This undoes changes made both here and
                // in the store list.
                line.setValue3((String)originalSelections.get(count));
                count++;
                if (!line.getValue3().equals("0")) {
                    selectStoreStr = selectStoreStr +line.getValue2()+"TRGTL";
                }
            }
            data.setPriceComparisonSelectStoreStr(selectStoreStr);
        }
        // The switch listeners write preferences on every toggle, so the values read at opening
        // are written back to undo those changes.
        PrefUtils.putBoolean(getApplicationContext(), "switch_1", switch1Enabled);
        PrefUtils.putBoolean(getApplicationContext(), "switch_2", switch2Enabled);
		setResult(Activity.RESULT_CANCELED, new Intent());
		finish();
	}

    /// 確定：選択店舗を保存して閉じる
    public void onConfirm(View view) {
	    PriceComparisonMasterData data = getAppState().getMasterData().getPriceComparisonMasterData();
        if(null == storeEntries)
        {
            storeEntries = AppUtils.sortEntriesByValue(data.getPriceComparisonStoreMap());
        }
        // Confirming is refused with the N013 alert while switch 1 is stored as on and the count
        // label shows the zero-selection text; the alert's button only closes it.
        if(binding.selectCount.getText().equals(getString(R.string.table_cell_selected_zero)) && PrefUtils.getBoolean(getApplicationContext(), "switch_1", false)){
            DialogUtils.showAlert(this, data.getPriceComparisonNoteTitle("N013"),
                    data.getPriceComparisonNoteNote("N013"), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
            return;
        }
        if (storeEntries != null && storeEntries.size() > 0) {
            PriceComparisonTargetStoreEntity dataInfo = new PriceComparisonTargetStoreEntity();
            Iterator iterator = storeEntries.iterator();
            while (iterator.hasNext()) {
                Map.Entry pair = (Map.Entry) iterator.next();
                PriceComparisonLineEntity line = (PriceComparisonLineEntity) pair.getValue();
                // Changes value4 from "1" to "0", so the store is no longer marked as new in the
                // saved data.
                if ("1".equals(line.getValue4())) {
                    line.setValue4("0");
                }
                // Every store line is saved, selected or not, keyed by its store-map key.
                dataInfo.getSelectStoreDataInfo().put((String) pair.getKey(),line);
            }
            Gson gson = new Gson();
            PrefUtils.putString(getApplicationContext(),"settingStoreInfo", gson.toJson(dataInfo));
        }
        setResult(Activity.RESULT_OK, new Intent());
        finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PriceComparisonMasterData data = getAppState().getMasterData().getPriceComparisonMasterData();
		showMessage(data.getPriceComparisonNoteTitle("N005"),R.dimen.mm20);
		setSlidingMenuEnabled(false);
		binding.barcodeText1.setText(data.getPriceComparisonNoteNote("N007"));
		binding.barcodeText2.setText(data.getPriceComparisonNoteNote("N008"));
		binding.storeSelect.setTag("storeSelectTag");
		binding.storeSelect.setOnClickListener(this);
		binding.itemName.setText(data.getPriceComparisonNoteNote("N009"));
        // Must be created before collectSelectedStores, which appends the opening snapshot to it.
        originalSelections = new ArrayList();
		// 各スイッチ状態を保持
        switch1Enabled = PrefUtils.getBoolean(getApplicationContext(), "switch_1", false);
        switch2Enabled = PrefUtils.getBoolean(getApplicationContext(), "switch_2", false);
		// The extra, false by default, tells whether stores just added may keep their selection;
		// otherwise new stores start unselected.
		int selectedCount = collectSelectedStores(getIntent().getBooleanExtra("BARCODE_SEARCH_SCREEN_ADD_STORE_NOW", false));
		if(selectedCount != 0) {
			// 1店舗以上選択されている場合
			binding.selectCount.setText(String.format(getString(R.string.table_cell_selected_count), selectedCount));
		} else {
			// 選択されている店舗がない場合
			binding.selectCount.setText(R.string.table_cell_selected_zero);
		}

        // Switch 1 saves its state at once and shows or hides the divider, the switch 2 row and
        // the store-selection row.
        binding.switch1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    PrefUtils.putBoolean(getApplicationContext(), "switch_1", true);
                    binding.div.setVisibility(View.VISIBLE);
                    binding.switch2Layout.setVisibility(View.VISIBLE);
                    binding.storeSelect.setVisibility(View.VISIBLE);
                } else {
                    PrefUtils.putBoolean(getApplicationContext(), "switch_1", false);
                    binding.div.setVisibility(View.GONE);
                    binding.switch2Layout.setVisibility(View.GONE);
                    binding.storeSelect.setVisibility(View.GONE);
                }
            }
        });

        binding.switch2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    PrefUtils.putBoolean(getApplicationContext(), "switch_2", true);
                } else {
                    PrefUtils.putBoolean(getApplicationContext(), "switch_2", false);
                }
            }
        });
        // The listeners are attached first, so setChecked(true) runs them. setChecked(false) on a
        // switch that is already unchecked does not fire the listener, so the dependent rows are
        // hidden explicitly below.
        if (PrefUtils.getBoolean(getApplicationContext(),"switch_2",false)) binding.switch2.setChecked(true);
        else binding.switch2.setChecked(false);
        if (PrefUtils.getBoolean(getApplicationContext(),"switch_1",false)) binding.switch1.setChecked(true);
        else{
            binding.switch1.setChecked(false);
            binding.div.setVisibility(View.GONE);
            binding.switch2Layout.setVisibility(View.GONE);
            binding.storeSelect.setVisibility(View.GONE);
        }

        // 戻るキーで閉じるボタンと同じ処理を行う
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Back runs the same restore-and-cancel path as the close button.
                onCloseButtonClicked(contentBinding.closeButton);
            }
        });
	}

}
