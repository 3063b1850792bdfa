/*
 * Acts as a launch screen that forwards to YdWebViewActivity and then finishes itself. Before base
 * setup it checks whether the app config is already initialized; if not, it refreshes the master
 * data tables and updates the scheme. Forwarding runs from onResume unless an update is pending,
 * and again when the server check finishes.
 */
package com.alvelio.iShop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.databinding.WebViewFrameBinding;
import app.session.AppConfig;
import app.util.AppUtils;

import com.alvelio.iShop.entity.master.MasterData;

public class YdMainActivity extends BaseActivity {

	private WebViewFrameBinding binding;
	/**
	 * Defaults to true until onCreate reads the real state, and false forces the web view to open.
	 */
	private boolean		initialized = true;

	private void updateMasterData(Context context) {
		AppConfig appConfig = getAppState();
		MasterData masterData = appConfig.getMasterData();
		// マスターデータ更新
		masterData.updateWebUrlMasterData(context);
		masterData.updateExcludeBarcodeExpressionMasterData(context);
		masterData.updatePriceComparisonMasterData(context);
		masterData.updateAppAuthMasterData(context);
		masterData.updateInvalidWebViewVersionMasterData(context);
		masterData.updateRecommendUpdateTimeMasterData(context);
		// schemeに情報更新.
		appConfig.updateScheme();
	}

	@Override
	protected void createContentView() {
		binding = WebViewFrameBinding.inflate(getLayoutInflater(), baseBinding.contentFrame, true);
	}

	@Override
	public void onServerCheckFinished() {
		super.onServerCheckFinished();
		openWebViewActivity();
	}

	@Override
	protected void initData() {
		contentBinding.logoButton.setVisibility(View.VISIBLE);
	}

	/**
	 * WebViewを表示する
	 */
	public void openWebViewActivity() {
		Intent intent = new Intent(getApplication(), YdWebViewActivity.class);
		// トップ画面の起動の情報を設定
		BaseActivity.StartupRequest request = getStartupRequest();
		if (request != null) {
			intent.putExtra("startUpAction", request.getType());
			intent.putExtra("startUpUrl", request.getUrl());
		}

		// Reading these back from the intent means a missing startup request yields -1 and null.
		int action = intent.getIntExtra("startUpAction", -1);
		String url = intent.getStringExtra("startUpUrl");
		// With no startup action or URL and an already initialized app, nothing is started and
		// this screen only finishes.
		if (action != -1 || !AppUtils.isBlank(url) || !initialized) {
			startActivity(intent);
			overridePendingTransition(0, 0); // 既存画面が見える様にアニメは行わ無い
		}
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// super.onCreate()の前に初期化済みかを判定する
		initialized = AppConfig.isInitialized();

		super.onCreate(savedInstanceState);

		// Sliding Menu
		this.setSlidingMenuEnabled(false);

		if (!initialized) {
			updateMasterData(this);
		}
	}

	public void onLogoButtonClicked(View v) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		boolean isPending = checkPendingUpdate(this); // 更新保留
		// アップデート保留中の場合は遷移しない
		if (isPending) {
			return;
		}
		// WebView 遷移
		openWebViewActivity();
	}
}
