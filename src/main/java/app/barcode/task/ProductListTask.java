/*
 * Posts one JAN code to the product list endpoint and records the result for one scanned barcode
 * in maps and lists shared with the caller. getBody sends the JAN as a one-element list.
 * readResponse turns the reply into six-string rows through parseProductList, builds a
 * BarcodeInfoEntity from the first row and files it in productMap, otherMap or notFoundMap by
 * outcome and by isFather. Each path marks the barcode in checkedMap and reports through the
 * overridden deliver, which also files data-less failures as not found.
 */
package app.barcode.task;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.alvelio.iShop.R;
import com.alvelio.iShop.entity.BarcodeInfoEntity;
import com.alvelio.iShop.entity.WriteCommodityScanningLogReqCommodityEntity;
import com.alvelio.iShop.entity.http.GetProductListRequest;
import com.alvelio.iShop.entity.http.GetProductListResponse;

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

public class ProductListTask extends HttpTask {

	private HashMap productMap;
	private HashMap notFoundMap;
	private HashMap otherMap;
    private HashMap checkedMap;
	/**
	 * These starting lists are replaced by the caller's lists in the constructor.
	 */
	private ArrayList scannedJans = new ArrayList();
	private ArrayList scanLogEntries = new ArrayList();

    private final String barcode,janCode;
	private final boolean isFather;
	
	/**
	 * Index 3 picks both the task type and the URL. The barcode keys the maps, janCode is what is
	 * sent, and isFather routes a found product to otherMap.
	 */
	public ProductListTask(Context context, Callback successCallback, Callback errorCallback, HashMap productMap, HashMap notFoundMap, HashMap otherMap, HashMap checkedMap, ArrayList scannedJans, ArrayList scanLogEntries, String barcode, String janCode, boolean isFather) {
		super(context, 3, AppConfig.getInstance(context).getJsonUrlAt(3), successCallback, errorCallback, true);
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
	 * Rows hold JAN, image URL, price, stock message, name and the tag "prdInfo". The method
	 * returns null when resultCd isn't "000" or when any exception is thrown.
	 */
	private String[][] parseProductList(String source) {
        LogUtils.logVerbose("parseJsonForProductList s");
		String[][] docs = null;
        try {
			Gson converter = new Gson();
			GetProductListResponse response = converter.fromJson(source, GetProductListResponse.class);
            String resultCd = AppUtils.urlDecode(response.getResultCd());
            if (!"000".equals(resultCd)) {
                LogUtils.logVerbose("resultCd isn't 000");
                return null;
            }

            // prds is read without a null check. A missing list throws, and the catch below turns
            // that into a null result.
            docs = new String[response.getData().get(0).PrdLstWrp.prds.size()][6];

            int i = 0;

            Iterator it = response.getData().get(0).PrdLstWrp.prds.iterator();
            while(it.hasNext()){
                GetProductListResponse.Prds item = (GetProductListResponse.Prds) it.next();

                docs[i][0] = AppUtils.urlDecode(item.LstPrd.getJan());
                docs[i][1] = AppUtils.urlDecode(item.LstPrd.getPrdImgUrl());
                docs[i][2] = AppUtils.urlDecode(item.LstPrd.getSlsPrice());
                docs[i][3] = AppUtils.urlDecode(item.LstPrd.getStkMsg());
                docs[i][4] = AppUtils.urlDecode(item.LstPrd.getPrdNm());
                docs[i][5] = "prdInfo";

                i++;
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
	 * Reads the whole body. An empty body or a null parse result goes to the not-found path at the
	 * end.
	 */
	@Override
	protected void readResponse(HttpURLConnection connection, InputStream in) throws IOException {
		String response = AppUtils.readStream(in);
		String tempFatherJan = "";
		if(response != null && !"".equals(response)){
			String[][] docs = parseProductList(response);
			if(docs != null){
				// Only row 0 describes the barcode. For example, JANs X and Y give tempFatherJan
				// "YFATHER_JAN".
				if(docs.length > 1){
					// JANs of the further products, each followed by "FATHER_JAN"
					for(int i = 1;i<docs.length ;i++){
						tempFatherJan += docs[i][0]+"FATHER_JAN";
						LogUtils.logVerbose("tempFatherJan:" + tempFatherJan);
					}
				}
				Drawable thumbnailDrawable = AppUtils.loadDrawableFromUrl(context, docs[0][1]);
        		
        		// A blank price or stock message is stored as an empty string.
        		if(AppUtils.isBlank(docs[0][2])){
        			docs[0][2] = "";
        		}
        		
        		if(AppUtils.isBlank(docs[0][3])){
        			docs[0][3] = "";
        		}
				
	        	BarcodeInfoEntity barcodeInfo = null;
	            
	            // The name is kept only when both price and stock are blank. With price "120" the
	            // name passed is "".
	            if(AppUtils.isBlank(docs[0][2]) && AppUtils.isBlank(docs[0][3])) {
	            	barcodeInfo = new BarcodeInfoEntity(barcode,docs[0][2],docs[0][3],docs[0][4],thumbnailDrawable,tempFatherJan);
	            }
	            else{
	            	barcodeInfo = new BarcodeInfoEntity(barcode,docs[0][2],docs[0][3],"",thumbnailDrawable,tempFatherJan);
	            }
	        	
	        	// When isFather is false, the entity lands in productMap and may be logged once.
	        	// When isFather is true, it lands only in otherMap.
	        	if(!isFather) {
	             	productMap.put(barcode, barcodeInfo);
	
	             	if(!scannedJans.contains(barcode)) {
	             		scannedJans.add(barcode);
	
	             		// parseProductList tags every row "prdInfo", so scan log entries from this
	             		// task get flag "1".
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

	            // The found path here and the not-found path below both mark the barcode as
	            // checked before delivering.
	            checkedMap.put(barcode, true);
	            deliver(true, messageType, barcodeInfo);
				return;
			}
		}
		
		// The not-found entity puts the localized "none" text where the price goes, with no
		// thumbnail.
		BarcodeInfoEntity barcodeInfo = new BarcodeInfoEntity(barcode,context.getString(R.string.mutil_scan_product_none),"","",null,"");
		notFoundMap.put(barcode, barcodeInfo);
		checkedMap.put(barcode, true);
		deliver(false, messageType, barcodeInfo);
	}
	
	@Override
	protected void setHeaders(HttpURLConnection connection) {
		connection.setRequestProperty("Accept", "application/json");
		connection.setRequestProperty("Content-Type", "application/json");
		connection.setRequestProperty("User-Agent", settings.getUserAgent());
		connection.setRequestProperty("X-Ycustomer-Client", "ExampleShopAndroid");
		connection.setRequestProperty("X-Ycustomer-Version", settings.getAppVersion());
		connection.setRequestProperty("X-Ycustomer-Appid", settings.getPackageName());
		// The stored auth token is sent as the Cookie header.
		connection.setRequestProperty("Cookie", settings.getAuthToken());
	}

	@Override
	protected String getBody() {

        // The request holds the JAN as the only element of the J list, with Ad set to "1". No
        // store selection is sent.
        GetProductListRequest request = new GetProductListRequest();
        request.getRequest().setAd("1");
        request.getRequest().getJ().add(janCode);
        Gson converter = new Gson();
		return converter.toJson(request);
	}

	/**
	 * Failures delivered with null or "" data get a not-found entity recorded and passed on in
	 * their place. Every other call goes to HttpTask unchanged.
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
