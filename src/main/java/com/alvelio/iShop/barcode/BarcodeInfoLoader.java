package com.alvelio.iShop.barcode;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Message;

import com.alvelio.iShop.entity.BarcodeInfoEntity;

import app.barcode.task.PriceComparisonProductTask;
import app.barcode.task.ProductListTask;

import app.util.PrefUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Answers from three caches when it can. Otherwise it starts one background task per barcode and
 * reports through the callback given on the latest lookup.
 */
public class BarcodeInfoLoader {

	private HashMap primaryCache;
    private HashMap secondaryCache; 
    private HashMap tertiaryCache; 
    private HashMap lookupStatus;
    String currentBarcode;
    BarcodeInfoCallback callback;

	private Context context = null;
	private ArrayList pendingBarcodeList = new ArrayList();
	private ArrayList pendingFatherList = new ArrayList();

	private boolean useNewSearch = false;

	// Constructor
	public BarcodeInfoLoader(Context context) {
		this.context = context;
		primaryCache = new HashMap();
        secondaryCache = new HashMap();
        tertiaryCache = new HashMap();
        lookupStatus = new HashMap();
	}

	/**
	 * Also clears lookupStatus, so barcodes can be looked up again.
	 */
	public void reset() {
		primaryCache.clear();
		secondaryCache.clear();
		tertiaryCache.clear();
		lookupStatus.clear();
		pendingBarcodeList.clear();
		pendingFatherList.clear();
	}

	/**
	 * Each call creates its own single-thread executor, so separate lookups run in parallel. It is
	 * shut down at once, so its thread ends with the lookup. A null runnable is ignored.
	 */
	public void runInBackground(final Runnable runnable) {
		if (runnable == null) {
			return;
		}
		ExecutorService executor = Executors.newSingleThreadExecutor();
		executor.submit(runnable);
		executor.shutdown();
	}

	public HashMap getItems() {
        return this.primaryCache;
	}

	public ArrayList getJanCodes() {
        return pendingBarcodeList;
	}

	public ArrayList getDetailList() {
        return pendingFatherList;
	}

	/**
	 * Returns cached info at once, or null when the result will arrive through the callback.
	 * currentBarcode and callback are replaced on every call, so results are reported with the
	 * most recent barcode.
	 */
	public BarcodeInfoEntity lookupBarcodeInfo(String barcode, BarcodeInfoCallback callback) {
		currentBarcode = barcode;
		this.callback = callback;
		if (primaryCache.containsKey(barcode)) {
			BarcodeInfoEntity mCachedProductInfo = (BarcodeInfoEntity)primaryCache.get(barcode);
            return mCachedProductInfo;
		}

		if (secondaryCache.containsKey(barcode)) {
			BarcodeInfoEntity cachedProductInfo = (BarcodeInfoEntity)secondaryCache.get(barcode);
			return cachedProductInfo;
		}else if (tertiaryCache.containsKey(barcode)) {
			BarcodeInfoEntity cachedProductInfo = (BarcodeInfoEntity)tertiaryCache.get(barcode);
			return cachedProductInfo;
		}


		// false marks a lookup already started for this barcode. Returning null here avoids
		// starting a second task.
		if(lookupStatus.containsKey(barcode) && !((Boolean)lookupStatus.get(barcode)).booleanValue()) {
			return null;
		}


		// Marked before the task starts, so repeated calls while it runs are ignored.
		lookupStatus.put(barcode, Boolean.valueOf(false));

		Boolean isFather = Boolean.valueOf(false);
		
		String keyword = barcode;
		// The marker is removed by cutting the last six characters, e.g. "123FATHER" searches
		// "123".
		if (barcode.indexOf("FATHER") != -1) {
			keyword = barcode.substring(0,barcode.length() - 6);
			isFather = Boolean.valueOf(true);
		}
		// The comparison task is used only when it is enabled here and switch_1 is on in the
		// settings screen.
		if (this.useNewSearch && PrefUtils.getBoolean(this.context, "switch_1", false)) {

        	final String keywordFinal = keyword;
    		final Boolean isFatherFinal = isFather;
    		runInBackground(new PriceComparisonProductTask(context, msg -> handleLookupResult((Message) msg), msg -> handleFoundResult((Message) msg), primaryCache, secondaryCache, tertiaryCache, lookupStatus, getJanCodes(),
    				getDetailList(), barcode, keywordFinal, isFatherFinal));
        }else {
        	final String keywordFinal = keyword;
    		final Boolean isFatherFinal = isFather;
    		runInBackground(new ProductListTask(context, msg -> handleLookupResult((Message) msg), msg -> handleFoundResult((Message) msg), primaryCache, secondaryCache, tertiaryCache, lookupStatus, getJanCodes(),
    				getDetailList(), barcode, keywordFinal, isFatherFinal));
        }
		return null;
	}

	public void handleFoundResult(Message msg) {
		// Only what 3 and 5 are forwarded, and the drawable is always null.
		switch (msg.what) {
			case 3: {
				callback.onBarcodeInfoLoaded(null, (BarcodeInfoEntity) msg.obj, currentBarcode);
				break;
			}
			case 5:{
				callback.onBarcodeInfoLoaded(null, (BarcodeInfoEntity) msg.obj, currentBarcode);
				break;
			}
		}
	}

	public void handleLookupResult(Message msg) {

		// Handled the same way as handleFoundResult.
		switch (msg.what) {
			case 3: {
				callback.onBarcodeInfoLoaded(null, (BarcodeInfoEntity) msg.obj, currentBarcode);
				break;
			}
			case 5:{
				callback.onBarcodeInfoLoaded(null, (BarcodeInfoEntity) msg.obj, currentBarcode);
				break;
			}
		}
    }

	public void setPriceCompareEnabled(boolean useNewSearch) {
		this.useNewSearch = useNewSearch;
	}

	public interface BarcodeInfoCallback {
        void onBarcodeInfoLoaded(Drawable drawable, BarcodeInfoEntity info, String barcode);
    }
}
