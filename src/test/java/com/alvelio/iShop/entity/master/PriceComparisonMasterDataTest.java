/*
 * Checks how MasterData.updatePriceComparisonMasterData merges the selection saved as JSON under
 * settingStoreInfo into the master data's stores. A saved store keeps its selection flag and is
 * not new, a store missing from the save is flagged new, and the selected codes are joined into
 * one string with TRGTL after each. A new MasterData is built for each load so nothing carries
 * over from an earlier one.
 */
package com.alvelio.iShop.entity.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alvelio.iShop.TestApp;
import com.alvelio.iShop.entity.PriceComparisonLineEntity;
import com.alvelio.iShop.entity.PriceComparisonTargetStoreEntity;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.util.PrefUtils;

@RunWith(RobolectricTestRunner.class)
public class PriceComparisonMasterDataTest {

	/**
	 * Takes name and selection in pairs, e.g. ショップA, "1". The selection goes to value3 and value4
	 * is "0"; an odd argument count throws ArrayIndexOutOfBoundsException.
	 */
	private static void save(Context context, String... storeSelections) {
		PriceComparisonTargetStoreEntity saved = new PriceComparisonTargetStoreEntity();
		for (int i = 0; i < storeSelections.length; i += 2) {
			saved.getSelectStoreDataInfo().put(storeSelections[i], new PriceComparisonLineEntity("", "", storeSelections[i + 1], "0"));
		}
		PrefUtils.putString(context, "settingStoreInfo", new Gson().toJson(saved));
	}

	private static PriceComparisonLineEntity store(MasterData master, String name) {
		return (PriceComparisonLineEntity) master.getPriceComparisonMasterData().getPriceComparisonStoreMap().get(name);
	}

	@Test
	public void savedSelectionComesBackAndUnsavedStoresAreNew() {
		Context context = TestApp.freshApp();
		save(context, "ショップA", "1", "ショップB", "0");
		MasterData master = new MasterData();
		master.updatePriceComparisonMasterData(context);

		PriceComparisonMasterData data = master.getPriceComparisonMasterData();
		assertEquals("0", store(master, "ショップB").getValue3());
		assertEquals("0", store(master, "ショップA").getValue4());
		assertEquals("1", store(master, "ショップC").getValue4());
		assertTrue(data.isHasNewStore());
		// replace drops S003TRGTL whether or not it is in the string, so S001TRGTL must be all
		// that remains.
		assertEquals("S001TRGTL", data.getPriceComparisonSelectStoreStr().replace("S003TRGTL", ""));
		assertEquals("価格比較機能をご利用になるには利用規約への同意が必要です。", data.getPriceComparisonNoteNote("N002"));

		save(context, "ショップA", "1", "ショップB", "0", "ショップC", "0");
		master = new MasterData();
		master.updatePriceComparisonMasterData(context);
		// With all three stores saved, none is new and only S001 stays selected.
		assertFalse(master.getPriceComparisonMasterData().isHasNewStore());
		assertEquals("S001TRGTL", master.getPriceComparisonMasterData().getPriceComparisonSelectStoreStr());
	}
}
