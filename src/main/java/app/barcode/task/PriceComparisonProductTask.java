/*
 * Posts one JAN code to the price-comparison endpoint and records the result for one scanned
 * barcode in maps and lists owned by the caller. getBody builds the JSON request from the JAN and
 * the stored store selection. readResponse turns the reply into rows of six strings through
 * parseProductList, builds a BarcodeInfoEntity from the first row and files it under the barcode
 * in productMap or otherMap, or in notFoundMap when nothing usable came back. Both outcomes mark
 * the barcode in checkedMap and go out through deliver, whose override also files failures that
 * carry no data as not found.
 */
package app.barcode.task;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.alvelio.iShop.R;
import com.alvelio.iShop.entity.BarcodeInfoEntity;
import com.alvelio.iShop.entity.WriteCommodityScanningLogReqCommodityEntity;
import com.alvelio.iShop.entity.http.GetPriceComparisonProductInfoRequest;
import com.alvelio.iShop.entity.http.GetPriceComparisonProductInfoResponse;

import app.callback.Callback;
import com.google.gson.Gson;
import app.session.AppConfig;
import app.util.AppUtils;
import app.util.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Json Http Task for Fetching Product Information
 *
 */

public class PriceComparisonProductTask extends HttpTask {

	/**
	 * These maps and lists are the caller's own objects, held by reference. The task writes into
	 * them under the barcode key, so the caller sees every update.
	 */
	private HashMap productMap;
	private HashMap notFoundMap;
	private HashMap otherMap;
    private HashMap checkedMap;
	/**
	 * A barcode is added here before its scan log entry is written, so one barcode adds at most
	 * one entry to scanLogEntries.
	 */
	private ArrayList scannedJans;
	private ArrayList scanLogEntries;
    private final String barcode,janCode;
	private final boolean isFather;
	
	/**
	 * Index 5 picks both the task type and the URL. The barcode is the key used in every map,
	 * while janCode is the value sent to the server. isFather sends a found product to
	 * otherMap instead of productMap.
	 */
	public PriceComparisonProductTask(Context context, Callback successCallback, Callback errorCallback, HashMap productMap, HashMap notFoundMap, HashMap otherMap, HashMap checkedMap, ArrayList scannedJans, ArrayList scanLogEntries, String barcode, String janCode, boolean isFather) {
		super(context, 5, AppConfig.getInstance(context).getJsonUrlAt(5), successCallback, errorCallback, true);
		this.productMap = productMap;
		this.notFoundMap = notFoundMap;
		this.otherMap = otherMap;
		this.checkedMap = checkedMap;
		this.scannedJans = scannedJans;
		this.scanLogEntries = scanLogEntries;
		this.barcode = barcode;
		this.janCode = janCode;
		this.isFather = isFather;
	}

	/**
	 * Returns rows of JAN, image URL, price, stock message, name and a kind tag ("prdInfo" or
	 * "otherPrdInfo"). It returns null when resultCd isn't "000", when any exception is thrown, or
	 * when the first data entry has neither prdInfos nor otherPrdInfo.
	 */
	private String[][] parseProductList(Context context,String source) {        LogUtils.logVerbose("parseJsonForProductList s");
		String[][] docs = null;

		try {
        	AppConfig appConfig = AppConfig.getInstance(context);

        	Gson converter = new Gson();
        	GetPriceComparisonProductInfoResponse response = converter.fromJson(source, GetPriceComparisonProductInfoResponse.class);
            // The result code is URL-decoded before it is compared.
            String resultCd = AppUtils.urlDecode(response.getResultCd());

            if (!"000".equals(resultCd)) {
                LogUtils.logVerbose("resultCd isn't 000");
                return null;
            }
          	
            // prdInfos takes precedence. otherPrdInfo is read only when prdInfos is absent.
            if(response.getData().get(0).PrdJanItemWrp.prdInfos != null){
     	           // There is one row per listed product, and i fills the rows in iteration order.
     	           docs = new String[response.getData().get(0).PrdJanItemWrp.prdInfos.size()][6];

     	           int i = 0;

     	           Iterator it = response.getData().get(0).PrdJanItemWrp.prdInfos.iterator();
     	           while(it.hasNext()){
     	               GetPriceComparisonProductInfoResponse.Prds item = (GetPriceComparisonProductInfoResponse.Prds) it.next();

     	               docs[i][0] = AppUtils.urlDecode(item.LstPrd.getJan());
     	               docs[i][1] = AppUtils.urlDecode(item.LstPrd.getPrdImgUrl());
     	               docs[i][2] = AppUtils.urlDecode(item.LstPrd.getSlsPrice());
     	               docs[i][3] = AppUtils.urlDecode(item.LstPrd.getStkMsg());
     	               docs[i][4] = AppUtils.urlDecode(item.LstPrd.getPrdNm());
     	               docs[i][5] = "prdInfo";

     	               i++;
     	           }
            }
            else if(response.getData().get(0).PrdJanItemWrp.otherPrdInfo != null){
            	// For the single other-product row, the JAN and name stay empty. The stock column
            	// takes a note text from the price-comparison master data, so readResponse still
            	// gets text in column 3.
            	GetPriceComparisonProductInfoResponse.OtherPrd item = response.getData().get(0).PrdJanItemWrp.otherPrdInfo.OtherPrd;
            	docs = new String[1][6];
            	docs[0][0] = "";
            	docs[0][1] = AppUtils.urlDecode(item.getProdImg());
            	docs[0][2] = AppUtils.urlDecode(item.getSlsPrice());
            	docs[0][3] = appConfig.getMasterData().getPriceComparisonMasterData().getPriceComparisonNoteNote("N028");
            	docs[0][4] = "";
            	// readResponse reads this tag to choose the scan log flag.
            	docs[0][5] = "otherPrdInfo";
            }
            
            LogUtils.logVerbose("GetProductDetailResponse:"+response.toString());
            
        } catch (Exception e) {
            // A partly filled result is not returned
            docs = null;
            LogUtils.logError("Json parse error");
        }
        LogUtils.logVerbose("parseJsonForProductList e");
		
		return docs;
	}

	@Override
	protected void configureRequest(HttpURLConnection connection) throws ProtocolException {
		connection.setRequestMethod("POST");
	}
	
	/**
	 * Reads the whole body. An empty body or a null result from parseProductList falls through to
	 * the not-found path at the end of the method.
	 */
	@Override
	protected void readResponse(HttpURLConnection connection, InputStream in) throws IOException {
		String response = AppUtils.readStream(in);
		String tempFatherJan = "";

		if(response != null && !"".equals(response)){
			String[][] docs = parseProductList(context,response);
			if(docs != null){
				// Only row 0 describes the scanned barcode itself. For example, rows with JANs A,
				// B and C give tempFatherJan "BFATHER_JANCFATHER_JAN", and a single row leaves it
				// "".
				if(docs.length > 1){
					// JANs of the further products, each followed by "FATHER_JAN"
					for(int i = 1;i<docs.length ;i++){
						tempFatherJan += docs[i][0]+"FATHER_JAN";
						LogUtils.logVerbose("tempFatherJan:" + tempFatherJan);
					}
				}
				// The thumbnail is loaded from row 0's image URL before the entity is built.
				Drawable thumbnailDrawable = AppUtils.loadDrawableFromUrl(context, docs[0][1]);
        		
        		// A blank price or stock message is normalized to an empty string before it
        		// reaches the entity.
        		if(AppUtils.isBlank(docs[0][2])){
        			docs[0][2] = "";
        		}
        		
        		if(AppUtils.isBlank(docs[0][3])){
        			docs[0][3] = "";
        		}
				
	        	BarcodeInfoEntity barcodeInfo = null;
	            
	            // The product name is passed only when both price and stock are blank. For
	            // example, price "980" with stock "" sends "" as the name.
	            if(AppUtils.isBlank(docs[0][2]) && AppUtils.isBlank(docs[0][3])) {
	            	barcodeInfo = new BarcodeInfoEntity(barcode,docs[0][2],docs[0][3],docs[0][4],thumbnailDrawable,tempFatherJan);
	            }
	            else{
	            	barcodeInfo = new BarcodeInfoEntity(barcode,docs[0][2],docs[0][3],"",thumbnailDrawable,tempFatherJan);
	            }
	        	
	        	// When isFather is false, the entity goes into productMap and may be logged. When
	        	// isFather is true, it goes only into otherMap and writes no scan log entry.
	        	if(!isFather) {
	             	productMap.put(barcode, barcodeInfo);
	
	             	if(!scannedJans.contains(barcode)) {
	             		scannedJans.add(barcode);
	
	             		// The log flag is "0" for an other-product reply and "1" for a listed
	             		// product.
	             		if(docs[0][5].equals("otherPrdInfo")){
                            scanLogEntries.add(new WriteCommodityScanningLogReqCommodityEntity("0", barcode));
	             		}else{
                            scanLogEntries.add(new WriteCommodityScanningLogReqCommodityEntity("1", barcode));
	             		}
	             	}
	             }
	             else {
	            	 otherMap.put(barcode, barcodeInfo);
	             }

	            // Both the found path here and the not-found path below mark the barcode as
	            // checked before delivering.
	            checkedMap.put(barcode, true);
	            deliver(true, messageType, barcodeInfo);
				return;
			}
		}
		
		// The not-found entity carries the localized "none" text in the price position, with no
		// thumbnail and no related JANs.
		BarcodeInfoEntity barcodeInfo = new BarcodeInfoEntity(barcode,context.getString(R.string.mutil_scan_product_none),"","",null,"");
		notFoundMap.put(barcode, barcodeInfo);
		checkedMap.put(barcode, true);
		deliver(false, messageType, barcodeInfo);
	}
	
	/**
	 * The Cookie header carries the stored auth token. The notification task sends no Cookie.
	 */
	@Override
	protected void setHeaders(HttpURLConnection connection) {
		connection.setRequestProperty("Accept", "application/json");
		connection.setRequestProperty("Content-Type", "application/json");
		connection.setRequestProperty("User-Agent", settings.getUserAgent());
		connection.setRequestProperty("X-Ycustomer-Client", "ExampleShopAndroid");
		connection.setRequestProperty("X-Ycustomer-Version", settings.getAppVersion());
		connection.setRequestProperty("X-Ycustomer-Appid", settings.getPackageName());
		connection.setRequestProperty("Cookie", settings.getAuthToken());
	}

	/**
	 * The request carries the JAN and a target site list. For example, a stored selection
	 * "aTRGTLb" adds "a" and "b", and a blank selection adds none.
	 */
	@Override
	protected String getBody() {

        GetPriceComparisonProductInfoRequest request = new GetPriceComparisonProductInfoRequest();
        request.getRequest().setJ(janCode);

        // Selected stores are joined by "TRGTL"
        if(!AppUtils.isBlank(settings.getMasterData().getPriceComparisonMasterData().getPriceComparisonSelectStoreStr())){
            String[] selectedStores = settings.getMasterData().getPriceComparisonMasterData().getPriceComparisonSelectStoreStr().split("TRGTL");

            for (String store : selectedStores) {
                request.getRequest().getTrgtSiteLst().add(store);
        	 }
        }

        Gson converter = new Gson();
        return converter.toJson(request);
	}

	/**
	 * A failure that arrives with null or "" data still records a not-found entity for the barcode
	 * and passes that entity on in place of the data. Every other call is handed to HttpTask
	 * unchanged.
	 */
	@Override
	public void deliver(boolean success, int msg, Object data) {
		if (!success && (data == null || data == "")) {
			BarcodeInfoEntity barcodeInfo = new BarcodeInfoEntity(barcode,context.getString(R.string.mutil_scan_product_none),"","",null,"");

			notFoundMap.put(barcode, barcodeInfo);
			checkedMap.put(barcode, true);

			super.deliver(success, msg, barcodeInfo);
		} else
			super.deliver(success, msg, data);
	}
}
