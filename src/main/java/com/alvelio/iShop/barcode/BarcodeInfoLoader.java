/*
 * Looks up product information for scanned barcodes, answering from three result caches when it
 * can and otherwise starting one background task per barcode. Which task runs depends on the flag
 * set through setPriceCompareEnabled together with the stored "switch_1" preference. The task
 * receives the caches, the status map and both lists so it can fill them. Results come back as
 * Messages to handleSuccessResult or handleErrorResult, which pass codes 3 and 5 on to the
 * callback. currentBarcode and callback are overwritten by every lookup, so a result is reported
 * with the barcode and callback of the latest call.
 */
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

public class BarcodeInfoLoader {

	private HashMap productCache;
    private HashMap notFoundCache; 
    private HashMap otherCache; 
    private HashMap lookupStatus;
    String currentBarcode;
    BarcodeInfoCallback callback;

	private Context context = null;
	private ArrayList scannedJans = new ArrayList();
	private ArrayList scanLogEntries = new ArrayList();

	private boolean priceCompareEnabled = false;

	// Constructor
	public BarcodeInfoLoader(Context context) {
		this.context = context;
		productCache = new HashMap();
        notFoundCache = new HashMap();
        otherCache = new HashMap();
        lookupStatus = new HashMap();
	}

	/**
	 * Empties the caches, the status map and both lists in place, so anything holding these
	 * objects, including callers of the getters below, sees them empty.
	 */
	public void reset() {
		productCache.clear();
		notFoundCache.clear();
		otherCache.clear();
		lookupStatus.clear();
		scannedJans.clear();
		scanLogEntries.clear();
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

	/**
	 * Returns the live product cache itself, not a copy, so changes made through it alter what
	 * later lookups return.
	 */
	public HashMap getItems() {
        return this.productCache;
	}

	public ArrayList getJanCodes() {
        return scannedJans;
	}

	public ArrayList getDetailList() {
        return scanLogEntries;
	}

	/**
	 * Returns a cached entity at once when the barcode is in any of the three caches; otherwise
	 * returns null, and any answer arrives later through the callback.
	 */
	public BarcodeInfoEntity lookupBarcodeInfo(String barcode, BarcodeInfoCallback callback) {
		currentBarcode = barcode;
		this.callback = callback;
		if (productCache.containsKey(barcode)) {
			return (BarcodeInfoEntity)productCache.get(barcode);
		}

		if (notFoundCache.containsKey(barcode)) {
			return (BarcodeInfoEntity)notFoundCache.get(barcode);
		}else if (otherCache.containsKey(barcode)) {
			return (BarcodeInfoEntity)otherCache.get(barcode);
		}


		// A false status marks a lookup still in progress, so a repeat scan of the same barcode
		// returns null instead of starting a second task.
		if(lookupStatus.containsKey(barcode) && !((Boolean)lookupStatus.get(barcode)).booleanValue()) {
			return null;
		}


		// Set before the task starts, so a call arriving while the task runs is caught by the
		// check above.
		lookupStatus.put(barcode, Boolean.valueOf(false));

		Boolean isFather = Boolean.valueOf(false);
		
		String keyword = barcode;
		// The marker may appear anywhere, but the last six characters (the marker's length) are
		// always cut off: "123FATHER" gives keyword "123".
		if (barcode.indexOf("FATHER") != -1) {
			keyword = barcode.substring(0,barcode.length() - 6);
			isFather = Boolean.valueOf(true);
		}
		if (this.priceCompareEnabled && PrefUtils.getBoolean(this.context, "switch_1", false)) {

    		runInBackground(new PriceComparisonProductTask(context, msg -> handleSuccessResult((Message) msg), msg -> handleErrorResult((Message) msg), productCache, notFoundCache, otherCache, lookupStatus, getJanCodes(),
    				getDetailList(), barcode, keyword, isFather));
        }else {
    		runInBackground(new ProductListTask(context, msg -> handleSuccessResult((Message) msg), msg -> handleErrorResult((Message) msg), productCache, notFoundCache, otherCache, lookupStatus, getJanCodes(),
    				getDetailList(), barcode, keyword, isFather));
        }
		return null;
	}

	/**
	 * Only message codes 3 and 5 reach the callback, always with a null drawable; any other code
	 * is dropped.
	 */
	public void handleErrorResult(Message msg) {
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

	public void handleSuccessResult(Message msg) {

		// Handled the same way as handleErrorResult.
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

	public void setPriceCompareEnabled(boolean priceCompareEnabled) {
		this.priceCompareEnabled = priceCompareEnabled;
	}

	public interface BarcodeInfoCallback {
        void onBarcodeInfoLoaded(Drawable drawable, BarcodeInfoEntity info, String barcode);
    }
}
