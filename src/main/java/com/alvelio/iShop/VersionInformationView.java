package com.alvelio.iShop;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import app.databinding.VersionInformationBinding;
import app.util.PrefUtils;

public class VersionInformationView extends BaseActivity {

    private VersionInformationBinding binding;

    /**
     * バージョンコード取得
     */
    private static long getVersionCode(Context context) {
        // Stays 0 when the package lookup throws, so callers get 0 instead of an exception.
        long versionCode = 0;
        PackageManager pm = context.getPackageManager();
        try {
            final PackageInfo packageInfo;
            // From API 33 the flags go through PackageInfoFlags, and older releases use the int
            // overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.PackageInfoFlags.of(0));
            } else {
                packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            }
            // getLongVersionCode exists from API 28, and earlier releases widen the int
            // versionCode field to long.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                versionCode = packageInfo.getLongVersionCode();
            } else {
                versionCode = packageInfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    @Override
    protected void createContentView() {
        binding = VersionInformationBinding.inflate(getLayoutInflater(), baseBinding.contentFrame, true);
    }

    @Override
    protected void initData() {

        // 表示
        contentBinding.logoButton.setVisibility(View.VISIBLE);
        contentBinding.closeButton.setVisibility(View.VISIBLE);
    }

    public void onCloseButtonClicked(View v) {

        Intent intent = new Intent();
        // With RESULT_CANCELED the caller gets no URL back.
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sliding Menu
        this.setSlidingMenuEnabled(false);

        // Version Info
        String developmentVersion
                = (getString(R.string.source_version).isEmpty()) ? ""
                : " (" + getString(R.string.source_version) + ") ";
        // An empty source_version adds nothing; otherwise app version 1.2 and source abc give
        // "Version 1.2 (abc) ", trailing space included.
        binding.versionText.setText("Version " + getAppState().getAppVersion() + developmentVersion );
        binding.copyrightText.setText(PrefUtils.getString(getApplicationContext(), "copyright", getString(R.string.about_copyInfo)));

        // versionCode 設定
        if (getAppState().getJsonUrlIndex() != 0) {
            binding.codeText.setText("Code " + getVersionCode(this));
            binding.codeText.setVisibility(View.VISIBLE);
        }
    }

    public void onLogoButtonClicked(View v) {

        Intent intent = new Intent();
        intent.putExtra("WEBVIEW_LOADING_URL",
                getAppState().getMasterData().getWeburlMasterData().getWebUrl(0));
        setResult(RESULT_OK, intent);
        finish();
    }
}
