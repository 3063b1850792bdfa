/*
 * Shows the price-comparison stores as a checklist with a select-all row above it. onCreate builds
 * the sorted entry list from the master store map and adds one row per entry, tagged with its list
 * index. It then adds the select-all row, tagged -1, whose starting state depends on whether any
 * unselected store was found. Each tap writes "1" or "0" into the value3 of the affected entries,
 * and single-row taps recompute the select-all row through getSelectAllState. The back button and
 * back key both finish with RESULT_OK, which makes the settings screen recount the selection.
 */
package com.alvelio.iShop.barcode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;

import com.alvelio.iShop.BaseActivity;
import com.alvelio.iShop.R;
import com.alvelio.iShop.entity.PriceComparisonLineEntity;
import com.alvelio.iShop.entity.master.PriceComparisonMasterData;

import app.databinding.PriceCompareStoreListBinding;

import app.util.AppUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class PriceCompareSettingStoreListActivity extends BaseActivity {
	private PriceCompareStoreListBinding binding;
	
	private ArrayList storeEntries = null;
	/**
	 * Set by addStoreItems when any store's value3 is not "1" and read by addSelectAllItem;
	 * nothing here resets it to false.
	 */
	private boolean hasUnselectedStore = false;
    
    /**
     * Lets the back-key callback reach the private return path.
     */
    static void finishFromCallback(PriceCompareSettingStoreListActivity activity) {
        activity.returnToSettingActivity();
    }

    private void returnToSettingActivity() {
        // The result is RESULT_OK even if nothing changed, and the settings screen's request-code
        // 3 handler then recounts the selection.
        Intent intent = new Intent(PriceCompareSettingStoreListActivity.this, PriceCompareSettingActivity.class);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void addSelectAllItem(LinearLayout allSelectLayout) {
		LayoutInflater inflater = LayoutInflater.from(this);
		
		View itemView = inflater.inflate(R.layout.price_compare_store_list_item, null);
		LinearLayout tw_parent = (LinearLayout) itemView.findViewById(R.id.select_item);
		TextView tw_itemName = (TextView) itemView.findViewById(R.id.item_name);
        ImageView iv_div = (ImageView) itemView.findViewById(R.id.item_div);
        TextView tw_new = (TextView) itemView.findViewById(R.id.item_new);
        tw_new.setVisibility(View.GONE);
		CheckBox checkbox = (CheckBox) itemView.findViewById(R.id.checkbox_item);

		// Must run after addStoreItems. With no unselected store, including an empty list, the row
		// starts checked and offers to cancel all.
		if(!hasUnselectedStore) {
			checkbox.setChecked(true);
            tw_itemName.setText(R.string.table_cell_cancel_all);
		} else {
			checkbox.setChecked(false);
			tw_itemName.setText(R.string.table_cell_select_all);
		}

		tw_parent.setOnClickListener(this);
		// Tag -1 tells onClick this is the select-all row rather than a store index.
		tw_parent.setTag(-1);

        tw_parent.setBackgroundResource(R.color.round_rect_search);
        allSelectLayout.setBackgroundResource(R.color.transparent);
        iv_div.setVisibility(View.INVISIBLE);

		allSelectLayout.addView(itemView);
	}

	private void addStoreItems(LinearLayout itemsLayout) {
		if(null == storeEntries)
		{
            PriceComparisonMasterData data = getAppState().getMasterData().getPriceComparisonMasterData();
			storeEntries = AppUtils.sortEntriesByValue(data.getPriceComparisonStoreMap());
		}
		if (storeEntries != null && storeEntries.size() > 0) {
			LayoutInflater inflater = LayoutInflater.from(this);
			int cnt = 0;
            Iterator iterator = storeEntries.iterator();
			while (iterator.hasNext()) {
                Map.Entry pair =(Map.Entry) iterator.next();
                PriceComparisonLineEntity line = (PriceComparisonLineEntity) pair.getValue();
				View itemView = inflater.inflate(R.layout.price_compare_store_list_item, null);
				LinearLayout tw_parent = (LinearLayout) itemView.findViewById(R.id.select_item);
				TextView tw_itemName = (TextView) itemView.findViewById(R.id.item_name);
                ImageView iv_div = (ImageView) itemView.findViewById(R.id.item_div);
                TextView tw_new = (TextView) itemView.findViewById(R.id.item_new);
				CheckBox checkbox = (CheckBox) itemView.findViewById(R.id.checkbox_item);
				// Only exactly "1" counts as selected here; any other value leaves the box
				// unchecked and marks the list as not fully selected.
				if(line.getValue3().equals("1")) {
					checkbox.setChecked(true);
				}else {
					hasUnselectedStore = true;
				}
				// The new-store badge stays visible only when value4 is "1".
				if(!line.getValue4().equals("1")){
                    tw_new.setVisibility(View.GONE);
                }
				tw_parent.setOnClickListener(this);
				// The tag is the entry's index in storeEntries, which onClick uses to find the
				// line to update.
				tw_parent.setTag(cnt);
				// Picks the rounded background by position: a single row gets the full shape, and
				// otherwise rows get the start, middle and end shapes. The divider is hidden under
				// the last row; with three stores, rows 0, 1 and 2 get start, middle and end.
				if(this.storeEntries.size() == 1){
                    tw_parent.setBackgroundResource(R.color.round_rect_search);
                    itemsLayout.setBackgroundResource(R.color.transparent);
                    iv_div.setVisibility(View.INVISIBLE);
                }else if(0 == cnt) {
                    tw_parent.setBackgroundResource(R.color.round_rect_search_start);
					iv_div.setVisibility(View.VISIBLE);
				}else if(cnt == this.storeEntries.size() - 1) {
                    tw_parent.setBackgroundResource(R.color.round_rect_search_end);
                    iv_div.setVisibility(View.INVISIBLE);
                }else{
                    tw_parent.setBackgroundResource(R.color.round_rect_search_middle);
                    iv_div.setVisibility(View.VISIBLE);
                }
				tw_itemName.setText((String) pair.getKey());
				itemsLayout.addView(itemView);
				cnt++;
			}
		}else {
			// With no stores the item area is hidden, though onCreate still adds the select-all
			// row.
			itemsLayout.setVisibility(View.INVISIBLE);
		}
	}


    /**
     * Returns 0 when every store is selected, 1 when none is, and -1 when the states are mixed. It
     * compares each value3 with the previous one and counts "0" values: ["1","1","0"] hits a
     * mismatch at index 2 and returns -1 at once, while ["0","0"] counts 2, equal to the size, and
     * gives 1. An empty list also gives 1, since a count of 0 equals size 0.
     */
    private int getSelectAllState() {
    	
        if(null == storeEntries) {
            PriceComparisonMasterData data = getAppState().getMasterData().getPriceComparisonMasterData();
            storeEntries = AppUtils.sortEntriesByValue(data.getPriceComparisonStoreMap());
        }
        int unselectedCount = 0;
        if(storeEntries != null && storeEntries.size() > 0) {
            String sCompare = "", sValue = "";
            
            for(int nIndex = 0; nIndex < storeEntries.size(); nIndex++){
                if (nIndex > 0) {
                    sValue = ((PriceComparisonLineEntity) ((Map.Entry) storeEntries.get(nIndex)).getValue()).getValue3();
                    sCompare = ((PriceComparisonLineEntity) ((Map.Entry) storeEntries.get(nIndex - 1)).getValue()).getValue3();
                }else {
                    sValue =  ((PriceComparisonLineEntity) ((Map.Entry) storeEntries.get(nIndex)).getValue()).getValue3();
                }
                // The comparison is skipped while either value is empty, which is always the case
                // at index 0 because sCompare starts empty.
                if (!sCompare.equals("") && !sValue.equals("")) {
                    if (!sCompare.equals(sValue))
                        return -1;
                }
                
                if (sValue.equals("0")) {
                    unselectedCount ++;
                }
            }
        }
        if (unselectedCount == storeEntries.size()) {
            return 1;
        }else if(unselectedCount == 0){
            return 0;
        }else{
            return -1;
        }
    }

    @Override
    protected void createContentView() {
		binding = PriceCompareStoreListBinding.inflate(getLayoutInflater(),baseBinding.contentFrame, true);
    }

	@Override
	protected void initData() {
		contentBinding.listContainer.setVisibility(View.VISIBLE);
	}

	///店舗選択画面より価格調査画面へ戻る
    public void onBackButtonClicked(View view) {
        returnToSettingActivity();
    }
    
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.select_item:{
                int selectId = (Integer) view.getTag();
                // The select-all row flips its own box, then pushes the new state to every row,
                // setting both the row's checkbox and its line's value3.
                if (selectId == -1) {
                    LinearLayout linearLayout = (LinearLayout)view;
                    TextView selectTextView = (TextView) linearLayout.findViewById(R.id.item_name);
                    CheckBox selectCheckBox = (CheckBox) linearLayout.findViewById(R.id.checkbox_item);
                    if (selectCheckBox.isChecked()) {
                        selectCheckBox.setChecked(false);
                        selectTextView.setText(R.string.table_cell_select_all);
                    } else {
                        selectCheckBox.setChecked(true);
                        selectTextView.setText(R.string.table_cell_cancel_all);
                    }
                    for (int count = 0; count < binding.items.getChildCount(); count++) {
                		LinearLayout itemLinearLayout = (LinearLayout) binding.items.getChildAt(count);
                    	CheckBox lineSelectCheckBox = (CheckBox) itemLinearLayout.findViewById(R.id.checkbox_item);
                    	// Each row's tag gives its index into storeEntries.
                    	int lineSelectid = (Integer) itemLinearLayout.getTag();
                    	PriceComparisonLineEntity line = (PriceComparisonLineEntity) ((Map.Entry) this.storeEntries.get(lineSelectid)).getValue();
                        if (selectCheckBox.isChecked()) {
                        	lineSelectCheckBox.setChecked(true);
                            line.setValue3("1");
                        } else {
                        	lineSelectCheckBox.setChecked(false);
                            line.setValue3("0");
                        }
                    }
                } else {
                	PriceComparisonLineEntity line = (PriceComparisonLineEntity) ((Map.Entry) this.storeEntries.get(selectId)).getValue();
                	LinearLayout linearLayout = (LinearLayout)view;
                    CheckBox selectCheckBox = (CheckBox) linearLayout.findViewById(R.id.checkbox_item);
                    if (selectCheckBox.isChecked()) {
                        selectCheckBox.setChecked(false);
                        line.setValue3("0");
                    } else {
                        selectCheckBox.setChecked(true);
                        line.setValue3("1");
                    }
                    // Only a uniform result changes the select-all row; in the mixed case (-1) it
                    // keeps whatever state it had.
                    int selectAllState = getSelectAllState();
                    if (selectAllState != -1){
                        TextView selectTextView = (TextView) binding.allselect.findViewById(R.id.item_name);
                        CheckBox allSelectCheckBox = (CheckBox) binding.allselect.findViewById(R.id.checkbox_item);
                        if (selectAllState == 0) {
                            allSelectCheckBox.setChecked(true);
                            selectTextView.setText(R.string.table_cell_cancel_all);
                        }else if(selectAllState == 1){
                            selectTextView.setText(R.string.table_cell_select_all);
                            allSelectCheckBox.setChecked(false);
                        }
                    }
                }
            }
        }
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        PriceComparisonMasterData data = getAppState().getMasterData().getPriceComparisonMasterData();
		showMessage(data.getPriceComparisonNoteTitle("N014"),R.dimen.mm20);
		setSlidingMenuEnabled(false);
		// Built here before the rows are added, so the lazy builds in the other methods find the
		// list already set and all of them share its order.
		storeEntries = AppUtils.sortEntriesByValue(data.getPriceComparisonStoreMap());
		addStoreItems(binding.items);
		addSelectAllItem(binding.allselect);

        // 戻るキーで価格調査画面へ戻る
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                finishFromCallback(PriceCompareSettingStoreListActivity.this);
            }
        });
	}
}
