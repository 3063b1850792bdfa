/*
 * Asks the server for service status, app update information and master data versions, and stores
 * the answers in the shared settings. getBody reports the version held for each of eight master
 * data names, first loading versions from a local CSV file when no version list is in memory.
 * readResponse checks and parses the reply through parseServerNotification, then passes success or
 * failure, with the raw body, to deliver. A parsed reply clears the in-memory version list and
 * refills it from the server's list.
 */
package app.barcode.task;

import android.content.Context;

import com.alvelio.iShop.entity.http.GetServerNotificationRequest;
import com.alvelio.iShop.entity.http.GetServerNotificationResponse;

import app.callback.Callback;
import com.google.gson.Gson;
import app.session.AppConfig;
import app.util.AppUtils;
import app.util.FileUtils;
import app.util.LogUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json Http Task for Fetching server notification, application version status and master data versions
 *
 */

public class ServerNotificationTask extends HttpTask {
	/**
	 * These eight names are reported in this order in every request body.
	 */
	private static final String[] masterDataNames = {"ANDROID_WEB_URL","EXCLUDE_BARCODE_EXPRESSION","PRICE_COMPARISON_NOTE","PRICE_COMPARISON_TARGET_STORE","PRICE_COMPARISON_FUNCTION","APP_AUTH","ANDROID_INVALID_WEBVIEW_VERSION","ANDROID_RECOMMEND_UPDATE_TIME"};
	
	public ServerNotificationTask(Context context, Callback successCallback, Callback errorCallback) {
		super(context, 0, AppConfig.getInstance(context).getJsonUrlAt(0), successCallback, errorCallback, true);
	}
	
	/**
	 * Loads name, version and status triples from the app's private CSV file into the master data.
	 * When the file doesn't exist, nothing is loaded.
	 */
	private void loadMasterDataFile(){
		FileInputStream fis = null;
		BufferedReader reader = null;

		try{
			if(FileUtils.fileExists(context.getFilesDir().toString(), "MASTER_UPDATE_INFO_master.csv")){
				fis = context.openFileInput("MASTER_UPDATE_INFO_master.csv");
			}
			
			if(fis != null){
				// The file is read as UTF-8 through a 12 KB buffer.
				reader = new BufferedReader(new InputStreamReader(fis, "UTF-8"), 12*1024);
				
				String line = "";
	            while((line = reader.readLine()) != null){
	            	String fields[];
	            	fields = line.split(",");
	            	
	            	// Each line is split on commas into name, version and status. For example,
	            	// "APP_AUTH,3,1" stores version "3" for APP_AUTH.
	            	settings.getMasterData().setMasterDataInfo(fields[0], fields[1], fields[2]);
	            }
			}
		}catch(FileNotFoundException e){
			e.printStackTrace();
		}catch(IOException e){
			e.printStackTrace();
		}finally{
			// A failure while closing either stream is rethrown as an unchecked exception.
			if(fis!=null){
				try{
					fis.close();
				}
				catch(IOException e){
					throw new RuntimeException(e);
				}
			}
			if(reader!=null){
				try{
					reader.close();
				}
				catch(IOException e){
					throw new RuntimeException(e);
				}
			}
		}
	}

	/**
	 * resultCd is read with org.json before Gson parses the full body, so a reply without resultCd
	 * fails as a JSONException. The method returns true only after service, update and master data
	 * information have been stored, and false on any exception.
	 */
	private boolean parseServerNotification(String source){
		
		try {
			String resultCd = AppUtils.urlDecode(new JSONObject(source).getString("resultCd"));
			if (!"000".equals(resultCd)) {
				LogUtils.logVerbose("resultCd isn't 000");
				return false;
			}
			
			Gson converter = new Gson();

			GetServerNotificationResponse response = converter.fromJson(source, GetServerNotificationResponse.class);

			Iterator it = response.getData().get(0).getRes().getServerSSList().iterator();
			while(it.hasNext()){
				GetServerNotificationResponse.serverServiceStatusList item = (GetServerNotificationResponse.serverServiceStatusList) it.next();

				// Only the first entry named OrderServer is stored, and the loop stops there.
				if("OrderServer".equals(item.getSSS().getServiceName())){
					settings.setServiceInfo(AppUtils.urlDecode(item.getSSS().getServiceName()),AppUtils.urlDecode(item.getSSS().getServiceStatus()),AppUtils.urlDecode(item.getSSS().getStatusDescription()));
					settings.setCopyright(AppUtils.urlDecode(item.getSSS().getCopyright()));
					break;
				}
			}

			GetServerNotificationResponse.applicationVersionStatus.ApplicationVersionStatus item = response.getData().get(0).getRes().getAppVerS().getAvs();
			settings.setUpdateInfo(AppUtils.urlDecode(item.getUpdateStatus()),AppUtils.urlDecode(item.getUpdateDescription()),AppUtils.urlDecode(item.getUpdateURL()),AppUtils.urlDecode(item.getUpdateVersion()));

			// Any existing version list is cleared before the server's entries are stored through
			// setMasterDataInfo.
			if(settings.getMasterData().getMasterUpdateInfoList() != null){
				settings.getMasterData().getMasterUpdateInfoList().clear();
			}

			it = response.getData().get(0).getRes().getMDVerSList().iterator();
			while(it.hasNext()){
				GetServerNotificationResponse.masterDataVersionStatusList mdvs = (GetServerNotificationResponse.masterDataVersionStatusList) it.next();
				settings.getMasterData().setMasterDataInfo(AppUtils.urlDecode(mdvs.getMdvs().getMasterDataName()), AppUtils.urlDecode(mdvs.getMdvs().getUpdateMasterDataVersion()),AppUtils.urlDecode(mdvs.getMdvs().getUpdateStatus()));
			}
		} catch (JSONException e) {
			LogUtils.logError("Json parse error JSONException");
			return false;
		}catch (Exception e) {
        	LogUtils.logError("Json parse error Exception");
        	return false;
		}
		return true;
	}

	@Override
	protected void configureRequest(HttpURLConnection connection) throws ProtocolException {
		connection.setRequestMethod("POST");
	}

	/**
	 * The raw body is delivered with both outcomes. A blank body fails without being parsed.
	 */
	@Override
	protected void readResponse(HttpURLConnection connection, InputStream in) throws IOException {
		String response = AppUtils.readStream(in);
		
		if(AppUtils.isBlank(response)) {
			deliver(false, messageType, response);
			return;
		}
		
		if(parseServerNotification(response)){
			deliver(true, messageType, response);
		}
		else{
			deliver(false, messageType, response);
		}
	}

	@Override
	protected void setHeaders(HttpURLConnection connection) {
		// Unlike the product tasks, this request sends no Cookie header.
		connection.setRequestProperty("Accept", "application/json");
		connection.setRequestProperty("Content-Type", "application/json");
		connection.setRequestProperty("User-Agent", settings.getUserAgent());
		connection.setRequestProperty("X-Ycustomer-Client", "ExampleShopAndroid");
		connection.setRequestProperty("X-Ycustomer-Version", settings.getAppVersion());
		connection.setRequestProperty("X-Ycustomer-Appid", settings.getPackageName());
	}

	@Override
	protected String getBody() {

		GetServerNotificationRequest request = new GetServerNotificationRequest();
		request.getRequest().setAppId(settings.getPackageName());
		request.getRequest().setAppVersion(settings.getAppVersion());
		request.getRequest().setDeviceVersion(AppConfig.deviceModel);
		request.getRequest().setOsVersion(AppConfig.osVersion);
		
		// A null version list means nothing is in memory yet, so the CSV file is loaded first and
		// the request reports the stored versions.
		if(settings.getMasterData().getMasterUpdateInfoList() == null){
			loadMasterDataFile();
		}

		// Report the known version of each master data, "0" when none is stored
		for(String masterDataName : masterDataNames){
	        // MasterDataInfoItem is an inner class, so each item is created through the request
	        // instance.
	        GetServerNotificationRequest.MasterDataInfoItem mdii = request.new MasterDataInfoItem();
	        String masterDataVersion;
	    	// A name with no stored entry, or with a blank version, is reported as "0".
	    	if(settings.getMasterData().getMasterUpdateInfo(masterDataName) != null && !AppUtils.isBlank(settings.getMasterData().getMasterUpdateInfo(masterDataName).getMasterDataVersion())){
	    		masterDataVersion = settings.getMasterData().getMasterUpdateInfo(masterDataName).getMasterDataVersion();
	    	}
	    	else{
	    		masterDataVersion = "0";
	    	}

            mdii.getMasterDataInfo().setMasterDataName(masterDataName);
            mdii.getMasterDataInfo().setMasterDataVersion(masterDataVersion);
            request.getRequest().addMasterDataInfoList(mdii);
		}


        Gson converter = new Gson();
        return converter.toJson(request);
	}
}
