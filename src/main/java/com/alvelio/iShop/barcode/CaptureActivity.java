/*
 * Runs a camera barcode scanner and returns the codes it reads to the calling screen. onCreate
 * calls startCamera, and the provider future then runs bindCamera on the main executor. bindCamera
 * sets up a preview and an ImageAnalysis whose BarcodeAnalyzer feeds onAnalysisResult. That method
 * passes a code to onBarcodeScanned only when the code was also seen in the previous frame and all
 * four of its corners fall inside scanFrame. onBarcodeScanned either adds the code to the scan
 * list (multi-scan on) or finishes at once with that single code, and returnResults joins the list
 * into one underscore-separated string. The rule screen and the store-setting screen are chained
 * through request codes 7 and 8, and the rule agreement is kept in preferences.
 */
package com.alvelio.iShop.barcode;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.VibrationAttributes;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.os.VibratorManager;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.AdapterView;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.core.content.ContextCompat;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.BarcodeScannerOptions;
import com.google.mlkit.vision.barcode.BarcodeScanning;
import com.google.mlkit.vision.barcode.common.Barcode;

import databinding.ActivityCaptureBinding;

import com.alvelio.iShop.BaseActivity;
import com.alvelio.iShop.R;
import com.alvelio.iShop.entity.master.PriceComparisonMasterData;

import scanner.AnalysisResult;
import scanner.BarcodeAnalyzer;
import scanner.DialogClickListener;
import scanlist.ScanItem;

import app.util.LogUtils;
import app.util.PrefUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Barcode capture screen. It returns codes through the extra "com.alvelio.iShop.barcode.results"
 * with RESULT_OK. With scanOn set, codes collect in a list that holds up to 30 items. With scanOn
 * cleared, the first accepted code is returned at once.
 */
public final class CaptureActivity extends BaseActivity {

    // 1回のスキャンで振動する時間（ミリ秒）
    private static long scanVibrateMs = 200;

    // 排他制御用ロック
    private static final Object itemsLock = new Object();

    /**
     * Adapter over scannedItems. Its loader, not scannedItems, gives the item count for the
     * 30-item limit and the codes that returnResults sends back.
     */
    private BarcodeScanListAdapter itemAdapter;
    /**
     * Backing list of the adapter, newest first because addToList inserts at index 0. It is only
     * changed under itemsLock.
     */
    private List<ScanItem> scannedItems;

    /**
     * Single background thread that runs the analyzer. It is created in startCamera, handed to the
     * analyzer in bindCamera and shut down in onDestroy.
     */
    private ExecutorService analysisExecutor;

    private ListenableFuture<ProcessCameraProvider> cameraProviderFuture;
    /**
     * Null until bindCamera reads the completed provider future. unbindCamera uses null to tell
     * that binding never got that far.
     */
    private ProcessCameraProvider cameraProvider;
    /**
     * Stays null when no lens is found or binding throws, so setTorchEnabled does nothing and
     * onResume skips the front-camera check.
     */
    private Camera camera; //接続カメラIF
    /**
     * Assigned in bindCamera right after cameraProvider, so it is set whenever cameraProvider is,
     * which unbindCamera relies on when closing it.
     */
    private BarcodeScanner barcodeScanner;
    private Preview cameraPreview; //プレビュー用
    private ImageAnalysis imageAnalysis; //画像解析：バーコード認識用
    private CameraSelector cameraSelector;

    // スキャナーオンオフ状態を所持
    private boolean scanOn = true;
    // 価格比較オンオフ状態を所持
    private boolean priceCompareEnabled = true;
    /**
     * Raw codes already accepted in multi-scan mode, used to drop repeats. It is cleared together
     * with the list whenever the store-setting flow starts.
     */
    private List<String> scannedCodes;

    /**
     * Last dialog built by showAlertDialog. While it is showing, onBarcodeScanned drops every
     * scan.
     */
    private AlertDialog alertDialog = null;

    private Vibrator vibrator;
    /**
     * Raw values of the previous analyzed frame. A code is accepted only if it was also present
     * there, so it must be read in two consecutive frames.
     */
    private List<String> previousResults = new ArrayList<>();
    private AnimatorSet redLineAnimator;
    private ActivityCaptureBinding binding;

    /**
     * Receives codes from the adapter as one string joined by "_JAN". For example, "4901_JAN4902"
     * splits into "4901" and "4902", and each is added at the top. These entries go only to the
     * displayed list, not to scannedCodes.
     */
    private final BarcodeScanListAdapter.BarcodeSelectListener scanListener = new BarcodeScanListAdapter.BarcodeSelectListener() {
        @Override
        public void onJanSelected(String janCodes) {
            LogUtils.logVerbose("JanNotification:" + janCodes);
            // all janCodes separated with "_JAN"
            String[] codeList = janCodes.split("_JAN");
            for (int i = 0; i < codeList.length; i++) {
                addToList(codeList[i]);
            }
        }
    };
    private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(final AdapterView<?> parent, final View view,
                                final int position, final long id) {
            // リスト内のアイテムをクリックしてもリストボタンと同じ動作をとる
            returnResults();
        }

    };

    // リストにコードを追加してアダプタに更新を指示する
    private void addToList(String code) {
        // The lock is static, so all instances of this activity share it. The insert and the
        // adapter notification happen as one step for anyone holding the lock.
        synchronized (itemsLock) {
            ScanItem item = new ScanItem(code);
            scannedItems.add(0, item);
            itemAdapter.notifyDataSetChanged();
        }
    }

    /**
     * On API 31 and newer the default vibrator comes from VibratorManager. Older releases read
     * VIBRATOR_SERVICE directly.
     */
    private Vibrator getVibrator() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            VibratorManager vibratorManager = (VibratorManager)getSystemService(VIBRATOR_MANAGER_SERVICE);
            return vibratorManager.getDefaultVibrator();
        } else {
            return (Vibrator)getSystemService(VIBRATOR_SERVICE);
        }
    }

    /**
     * Vibrates for scanVibrateMs (200 ms) with the call each API level offers: media usage
     * attributes on 33+, a one-shot VibrationEffect on 26+, and the plain duration overload below
     * that.
     */
    private void vibrate() {
        if (vibrator == null) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            VibrationEffect effect = VibrationEffect.createOneShot(scanVibrateMs, VibrationEffect.DEFAULT_AMPLITUDE);
            VibrationAttributes attributes = VibrationAttributes.createForUsage(VibrationAttributes.USAGE_MEDIA);
            vibrator.vibrate(effect, attributes);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            VibrationEffect effect = VibrationEffect.createOneShot(scanVibrateMs, VibrationEffect.DEFAULT_AMPLITUDE);
            vibrator.vibrate(effect);
        } else {
            vibrator.vibrate(scanVibrateMs);
        }
    }

    // 背面カメラがあれば1、前面カメラのみなら0、どちらも無ければ-1を返す
    private int findCameraLensFacing() {
        CameraManager cameraManager = (CameraManager)getSystemService(CAMERA_SERVICE);

        // The loop returns at the first back camera, so a back lens wins regardless of id order,
        // while a front lens is only remembered. A CameraAccessException is rethrown unchecked.
        try {
            String[] cameraIdList = cameraManager.getCameraIdList();
            int lensFacing = -1;
            if (cameraIdList != null) {
                for (String cameraId : cameraIdList) {
                    CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(cameraId);
                    if (characteristics.get(CameraCharacteristics.LENS_FACING) == CameraCharacteristics.LENS_FACING_BACK) {
                        return CameraCharacteristics.LENS_FACING_BACK;
                    }
                    if (characteristics.get(CameraCharacteristics.LENS_FACING) == CameraCharacteristics.LENS_FACING_FRONT) {
                        lensFacing = CameraCharacteristics.LENS_FACING_FRONT;
                    }
                }
            }
            return lensFacing;
        } catch(CameraAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private void onAnalysisResult(AnalysisResult result) {
        int imageWidth;
        int imageHeight;

        binding.analysisImageView.setImageBitmap(result.getBitmap());

        // プレビューの幅・高さを取得
        int frameWidth = binding.previewView.getWidth();
        int frameHeight = binding.previewView.getHeight();

        //プレビューの拡大率を算出
        float scaleRatio = 0;

        // At 90 or 270 degrees the frame is upright only after a swap, so width and height trade
        // places. For example, a 640x480 frame at 90 degrees counts as 480 wide and 640 high.
        if (result.getRotationDegrees() == 90 || result.getRotationDegrees() == 270) {
            imageWidth = result.getHeight();
            imageHeight = result.getWidth();
        } else {
            imageWidth = result.getWidth();
            imageHeight = result.getHeight();
        }

        //プレビューのスケール率を取得
        float scaleRatioWidth = (float)frameWidth / imageWidth;
        float scaleRatioHeight = (float)frameHeight / imageHeight;
        // The larger ratio makes the image cover the whole preview and overflow on one axis. For a
        // 1080x1920 preview and a 480x640 image the ratios are 2.25 and 3.0, so the scale is 3.0.
        scaleRatio = Math.max(scaleRatioWidth, scaleRatioHeight);

        // Half the overflow on each axis is the part cut off on each side of a centered image.
        // With the numbers above, deltaX = (480*3.0 - 1080)/2 = 180 and deltaY = (640*3.0 -
        // 1920)/2 = 0.
        float deltaX = (imageWidth * scaleRatio - frameWidth) / 2;
        float deltaY = (imageHeight * scaleRatio - frameHeight) / 2;
        PointF delta = new PointF(deltaX, deltaY);

        List<Barcode> results = result.getBarcodes();
        for (Barcode barcode: results) {

            // A code missing from the previous frame is skipped this time, which filters out
            // single-frame reads. Only its presence counts, not where it was before.
            if (!previousResults.contains(barcode.getRawValue())) {
                continue;
            }

            Point[] points = barcode.getCornerPoints();
            // A code without exactly four corner points is not forwarded.
            if (points != null && points.length == 4) {
                // フレーム内に収まっているか判定
                if (isPointsInsideFrame(points, scaleRatio, delta)) {
                    onBarcodeScanned(barcode.getRawValue());
                }
            }
        }

        // 次回の解析結果と比較するため今回の結果を保持
        previousResults.clear();
        // The list is replaced with every code of this frame, including ones outside scanFrame or
        // without corners, so they can qualify on the next frame.
        for (Barcode barcode: results) {
            previousResults.add(barcode.getRawValue());
        }
    }

    /**
     * Applies the same mapping to each corner: x = px*scale - diff.x, and likewise for y. For
     * example, corner (100, 200) with scale 3.0 and diff (180, 0) lands at (120, 600). Every
     * corner must lie inside the scanFrame rectangle, taken from the view's position in its
     * parent, and one corner outside rejects the code.
     */
    private boolean isPointsInsideFrame(Point[] barcodePoints, float scale, PointF diff) {
        RectF framePreview = new RectF(binding.scanFrame.getX() , binding.scanFrame.getY(),
                binding.scanFrame.getX() + binding.scanFrame.getWidth(), binding.scanFrame.getY() + binding.scanFrame.getHeight() );

        for( Point point : barcodePoints ){
            float x = point.x * scale - diff.x;
            float y = point.y * scale - diff.y;
            if( ! framePreview.contains(x, y)) {
                return false;
            }
        }
        return true;
    }

    private void bindCamera() {

        try {
            // This runs from the future's listener, so get() returns a completed result without
            // waiting. A failure is rethrown unchecked.
            cameraProvider = cameraProviderFuture.get();
        } catch (ExecutionException e) {
            throw new RuntimeException(e);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }

        //バーコード解析対象の決定
        BarcodeScannerOptions options = new BarcodeScannerOptions.Builder()
                .setBarcodeFormats(Barcode.FORMAT_EAN_8, Barcode.FORMAT_EAN_13, Barcode.FORMAT_UPC_A, Barcode.FORMAT_UPC_E)
                .build();

        // Get a barcodeScanner
        barcodeScanner = BarcodeScanning.getClient(options);

        // Preview
        Preview.Builder previewBuilder = new Preview.Builder();
        cameraPreview = previewBuilder.build();
        cameraPreview.setSurfaceProvider(binding.previewView.getSurfaceProvider());

        // 使用するカメラを選択
        int lensFacing = findCameraLensFacing();
        // The selector follows findCameraLensFacing. With neither lens, dialog 0 is shown and the
        // method returns before the analyzer is set, leaving camera null.
        if (lensFacing == CameraCharacteristics.LENS_FACING_BACK) {
            cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA;
        } else if (lensFacing == CameraCharacteristics.LENS_FACING_FRONT) {
            cameraSelector = CameraSelector.DEFAULT_FRONT_CAMERA;
        } else {
            // カメラが無い場合はエラーダイアログを表示
            showAlertDialog(0);
            return;
        }

        // ImageAnalysis
        ImageAnalysis.Builder imageAnalysisBuilder = new ImageAnalysis.Builder();
        imageAnalysis = imageAnalysisBuilder.build();
        // The analyzer runs on analysisExecutor and hands each frame's result to onAnalysisResult.
        imageAnalysis.setAnalyzer(analysisExecutor, new BarcodeAnalyzer(barcodeScanner, result -> onAnalysisResult(result)));

        try {
            // Unbind use cases before rebinding
            cameraProvider.unbindAll();

            // Bind use cases to camera
            camera = cameraProvider.bindToLifecycle(this, cameraSelector, cameraPreview, imageAnalysis);

            // A 1.8x zoom is requested only when the camera's zoom range includes it; otherwise
            // the zoom is left untouched.
            float zoomRatio = 1.8f;
            float minZoomRatio = camera.getCameraInfo().getZoomState().getValue().getMinZoomRatio();
            float maxZoomRatio = camera.getCameraInfo().getZoomState().getValue().getMaxZoomRatio();
            if (minZoomRatio <= zoomRatio && maxZoomRatio >= zoomRatio) {
                camera.getCameraControl().setZoomRatio(zoomRatio);
            }

            // These views are made visible only after a successful bind. A bind exception leaves
            // them as they were.
            binding.previewView.setVisibility(View.VISIBLE);
            binding.scanFrame.setVisibility(View.VISIBLE);
            binding.scanGuide.setVisibility(View.VISIBLE);

            // Reapplies the torch state kept in app state, so the torch matches what the user last
            // chose.
            setTorchEnabled(getAppState().isTorchOn());

        } catch (IllegalStateException | IllegalArgumentException exc) {
            // バインドに失敗した場合はスタックトレースを出力するのみ
            exc.printStackTrace();
        }
    }

    // バーコードをインテントパラメータにセット
    private void returnResults() {
        // Codes come from the adapter's loader. Each code is put in front of the text, so the
        // order is reversed: for [A, B, C] the loop builds "C_B_A_", and cutting the trailing
        // underscore gives "C_B_A".
        ArrayList<String> scanCodeArrayList = itemAdapter.getLoader().getJanCodes();

        String text = "";
        for (int i = 0; i < scanCodeArrayList.size(); i++) {
            text = scanCodeArrayList.get(i) + "_" + text;
        }

        //リストが空の時は返さない
        if (!"".equals(text)) {
            //価格比較オンオフスイッチON時
            if (priceCompareEnabled && PrefUtils.getBoolean(getApplicationContext(), "switch_1", false)) {
                // AppStateに詳細リストをセット
                getAppState().setDetailList(itemAdapter.getLoader().getDetailList());
            } else {
                // Without price comparison and the "switch_1" preference, any earlier detail list
                // in app state is cleared to null.
                getAppState().setDetailList(null);
            }
            // With an empty list none of this runs and the screen stays open. The same joined
            // string goes into app state and into the result extra.
            getAppState().setBarcodeResults(text.substring(0, text.length() - 1));

            Intent intent = new Intent();
            intent.putExtra("com.alvelio.iShop.barcode.results", text.substring(0, text.length() - 1));
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void createContentView(){
        binding = ActivityCaptureBinding.inflate(getLayoutInflater(), baseBinding.contentFrame, true);
    }

    @Override
    protected void initData() {
        contentBinding.closeButton.setVisibility(View.VISIBLE);
    }

    private void startCamera() {
        // The executor created here is the one bindCamera hands to the analyzer and onDestroy
        // shuts down.
        analysisExecutor = Executors.newSingleThreadExecutor();

        // Binding happens later, on the main thread, when this future completes. Until then camera
        // and cameraProvider stay null.
        cameraProviderFuture = ProcessCameraProvider.getInstance(this);

        // Set up Runnable
        Runnable cameraProviderRunnable = () -> bindCamera();

        //Set up executor service
        Executor cameraProviderExecutor = ContextCompat.getMainExecutor(this);

        // Connect camera initializer with main thread
        cameraProviderFuture.addListener(cameraProviderRunnable, cameraProviderExecutor);
    }

    private void setTorchEnabled(boolean enabled) {
        // Before a camera is bound the request is dropped, including the app-state update.
        if (camera == null) {
            return;
        }

        // Both branches store the state in app state before switching the torch, so a later bind
        // or resume restores the same setting.
        if (enabled) {
            getAppState().setTorchOn(true);
            camera.getCameraControl().enableTorch(true);
        } else {
            getAppState().setTorchOn(false);
            camera.getCameraControl().enableTorch(false);
        }
        super.updateMenuVisibility();
    }

    /**
     * Tears down what bindCamera set up; does nothing when bindCamera has not run yet.
     */
    private void unbindCamera() {
        if (cameraProvider == null) {
            return;
        }
        cameraProvider.unbind(cameraPreview);
        barcodeScanner.close();
    }

    private void toggleScanIndicator() {
        Drawable topDrawable = null;
        // Flips multi-scan mode. Off means the next accepted code returns at once, and on means
        // codes collect in the list. setCompoundDrawables uses the drawable's own bounds, which is
        // why each icon is sized to its intrinsic size first.
        if (scanOn) {
            scanOn = false;

            topDrawable = ContextCompat.getDrawable(this, R.drawable.portrait_scan_off);
            topDrawable.setBounds(0, 0, topDrawable.getIntrinsicWidth(), topDrawable.getIntrinsicHeight());
            binding.scanButton.setCompoundDrawables(null, topDrawable, null, null);
        } else {
            scanOn = true;

            topDrawable = ContextCompat.getDrawable(this, R.drawable.portrait_scan_on);
            topDrawable.setBounds(0, 0, topDrawable.getIntrinsicWidth(), topDrawable.getIntrinsicHeight());
            binding.scanButton.setCompoundDrawables(null, topDrawable, null, null);
        }
    }

    public void scheduleRestartPreview(int what, long delayMillis){
        // Each call posts an empty message with the given what value to a new Handler on the main
        // looper after delayMillis.
        new Handler(getMainLooper()).sendEmptyMessageDelayed(what, delayMillis);
    }

    /**
     * dialogId selects the dialog: 0 means no camera, 1 means the list is full at 30 items, and 2
     * announces new price-comparison stores. While the dialog is showing, onBarcodeScanned ignores
     * scans, and touches outside it do not dismiss it.
     */
    public void showAlertDialog(int dialogId) {
        AlertDialog.Builder builder;

        // Below API 28 the default dialog theme is used. From 28 on, the dialog is wrapped in
        // DialogAppTheme.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            builder = new AlertDialog.Builder(this);
        } else {
            builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.DialogAppTheme));
        }

        if (dialogId == 0) {
            builder.setTitle(getString(R.string.app_name));
            builder.setMessage(getString(R.string.msg_camera_framework_bug));
            builder.setPositiveButton(R.string.button_ok, new DialogClickListener(this, dialogId));
            builder.setOnCancelListener(new DialogClickListener(this, dialogId));
        } else if (dialogId == 1) {
            builder.setMessage(getString(R.string.mutil_scan_list_maxover));
            builder.setPositiveButton(R.string.button_ok, new DialogClickListener(this, dialogId));
            builder.setOnCancelListener(new DialogClickListener(this, dialogId));
        } else if (dialogId == 2) {
            // Title and message come from the price comparison master data entry "N002".
            builder.setTitle(getAppState().getMasterData().getPriceComparisonMasterData().getPriceComparisonNoteTitle("N002"));
            builder.setMessage(getAppState().getMasterData().getPriceComparisonMasterData().getPriceComparisonNoteNote("N002"));
            // The positive button carries the cancel label and the negative button the confirm
            // label. onDialogResult treats NEGATIVE as confirmation.
            builder.setPositiveButton(R.string.button_cancel, new DialogClickListener(this, dialogId));
            builder.setNegativeButton(R.string.button_confirm, new DialogClickListener(this, dialogId));
            builder.setOnCancelListener(new DialogClickListener(this, dialogId));
        }
        alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 7 is the rule screen. Only an OK result whose extra PRICE_COMPARE_RULE_AGREE is
        // true continues to the store-setting screen as request 8. Disagreeing also returns OK,
        // but with false, and stops here.
        if (requestCode == 7) {
            if (resultCode == Activity.RESULT_OK) {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                boolean agree = data.getBooleanExtra("PRICE_COMPARE_RULE_AGREE", false);
                if (!agree) { return; }

                // 価格比較店舗選択画面へ遷移
                Intent intent = new Intent(this, PriceCompareSettingActivity.class);
                startActivityForResult(intent, 8);
            }
        }
    }

    public void onCaptureFooterClicked(View v) {
        switch (v.getId()) {
            case R.id.btn_list:
                // リストビューの情報を戻す
                returnResults();
                break;
            case R.id.btn_scan:
                // スキャナーオンオフボタン
                toggleScanIndicator();

                break;
            case R.id.btn_setting:
                // リスト・キャッシュを初期化
                if (null != itemAdapter) {
                    itemAdapter.getLoader().reset();
                    itemAdapter.clear();
                    scannedCodes.clear();
                }

                // 規約同意遷移
                if (PrefUtils.getBoolean(getApplicationContext(), "PirceComparisonRule", false)) {
                    // 規約に同意済なら、価格比較店舗選択画面へ遷移
                    Intent intent = new Intent(this, PriceCompareSettingActivity.class);
                    startActivityForResult(intent, 8);
                } else {
                    // 規約ルール画面へ遷移
                    Intent intent = new Intent(this, PriceCompareRuleActivity.class);
                    // The key "PirceComparisonRule" must match the one PriceCompareRuleActivity
                    // writes. Once it holds true, the rule screen is skipped.
                    startActivityForResult(intent, 7);
                }
                break;
            default:
                // do nothing.
                break;
        }
    }

    /**
     * 閉じるボタン.
     * @param v ボタン
     */
    public void onCloseButtonClicked(View v) {
        // Closing returns RESULT_CANCELED with an empty intent, so no codes reach the caller even
        // when the list has items.
        Intent intent = new Intent();
        setResult(Activity.RESULT_CANCELED, intent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // リストビュー初期化
        scannedItems = new ArrayList<>();
        // The adapter is built on scannedItems, the same list that addToList fills.
        itemAdapter = new BarcodeScanListAdapter(this, scannedItems, binding.scanListView, scanListener);
        binding.scanListView.setAdapter(itemAdapter);
        binding.scanListView.setOnItemClickListener(itemClickListener);

        showMessage(getResources().getString(R.string.header_camera_text), R.dimen.mm15);
        setSlidingMenuEnabled(false);

        startCamera();

        // priceCompareEnabled is true from its declaration, so here the loader is switched to
        // price comparison.
        if (priceCompareEnabled) {
            itemAdapter.getLoader().setPriceCompareEnabled(priceCompareEnabled);
        } else {
            binding.settingButton.setVisibility(View.GONE);
        }

        // Multi-scan starts on; onResume turns it off when the bound camera faces front.
        scanOn = true;
        scannedCodes = new ArrayList<>();

        redLineAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.red_line_animation);
        redLineAnimator.setTarget(binding.redLineView);

        vibrator = getVibrator();
        super.updateMenuVisibility();
        baseBinding.headerView.setElevation(1f);
    }

    @Override
    protected void onDestroy() {
        // The loader is cleared before the camera is released and the analysis thread stops.
        if (itemAdapter != null) {
            itemAdapter.getLoader().reset();
        }
        unbindCamera();
        // shutdown lets an analysis already running finish but accepts no new tasks.
        analysisExecutor.shutdown();
        super.onDestroy();
    }

    public void onLightButtonClicked(View v) {
        if (v.getId() == R.id.btn_light_on) {
            // Each button id names the current torch state, so pressing the "on" button switches
            // the torch off, and the reverse.
            setTorchEnabled(false);
        } else if (v.getId() == R.id.btn_light_off) {
            setTorchEnabled(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (camera != null) {
            // With the front camera, multi-scan is turned off, so the next accepted code
            // returns immediately.
            if (camera.getCameraInfo() != null && camera.getCameraInfo().getLensFacing() == CameraSelector.LENS_FACING_FRONT) {
                // スキャンOFF状態にし、スキャンリスト非表示とする
                scanOn = false;
                // スキャンリスト非表示
                binding.listButton.setVisibility(View.GONE);
                binding.scanButton.setVisibility(View.GONE);
                binding.scanListView.setVisibility(View.GONE);
                if (priceCompareEnabled) {
                    binding.listButton.setEnabled(false);
                } else {
                    binding.listButton.setVisibility(View.INVISIBLE);
                }
            }
        }

        if (priceCompareEnabled) {
            PriceComparisonMasterData data = getAppState().getMasterData().getPriceComparisonMasterData();
            // 新規店舗がある場合はダイアログ表示
            if (data.isHasNewStore()) {
                // The new-store flag is cleared before the dialog opens, so dialog 2 shows once
                // for each flagged master data.
                data.setIsHasNewStore(false);
                showAlertDialog(2);
            }
        }

        // Reapplies the stored torch state. It is ignored while no camera is bound.
        setTorchEnabled(getAppState().isTorchOn());
    }

    @Override
    protected void onStart() {
        super.onStart();
        redLineAnimator.start();
    }

    public void onBarcodeScanned(String rawResult) {
        // Once a result is returned the activity is finishing, so codes from later frames are
        // dropped here.
        if (isFinishing()) { return; }
        if (alertDialog != null && alertDialog.isShowing()) { return; }

        // A non-empty exclusion expression from master data is compiled on each call. A code is
        // ignored if any part of it matches, because find is used, not a full match.
        if (!"".equals(getAppState().getMasterData().getExcludeBarcodeExpressionMasterData().getBarcodeExpression())) {
            Pattern pattern = Pattern.compile(getAppState().getMasterData().getExcludeBarcodeExpressionMasterData().getBarcodeExpression());
            Matcher matcher = pattern.matcher(rawResult);
            if (matcher.find()) {
                scheduleRestartPreview(R.id.restart_preview, 200);
                return;
            }
        }

        if (scanOn) {
            // In multi-scan mode a code already in scannedCodes is skipped without vibration, but
            // the preview restart is still scheduled.
            if (scannedCodes != null && !scannedCodes.contains(rawResult)) {
                int listSize = itemAdapter.getLoader().getItems().size();
                // The limit counts the loader's items. At 30 or more, dialog 1 is shown and the
                // new code is dropped without being recorded as seen.
                if (listSize >= 30) {
                    showAlertDialog(1);
                    return;
                }
                vibrate();
                scannedCodes.add(rawResult);
                addToList(rawResult);
            }
            // プレビュー再開
            scheduleRestartPreview(R.id.restart_preview, 200);
        } else {
            // In single-scan mode any accepted code, even a repeat, ends the screen with just that
            // code and no detail list.
            vibrate();

            // マルチスキャンオフであれば前画面に戻す
            getAppState().setDetailList(null);
            Intent intent = new Intent();
            intent.putExtra("com.alvelio.iShop.barcode.results", rawResult);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    public void onDialogResult(int which, int dialogId) {
        // The positive button of any dialog only schedules a preview restart with no delay.
        if (which == AlertDialog.BUTTON_POSITIVE) {
            // アクション初期化
            scheduleRestartPreview(R.id.restart_preview, 0);
        } else if (which == AlertDialog.BUTTON_NEGATIVE && dialogId == 2) {
            // リスト・キャッシュを初期化
            if (null != itemAdapter) {
                itemAdapter.getLoader().reset();
                itemAdapter.clear();
                scannedCodes.clear();
            }

            // 価格比較店舗選択画面へ遷移
            Intent intent = new Intent(this, PriceCompareSettingActivity.class);
            // The extra tells the store-setting screen that it was opened from this dialog after
            // the list was cleared.
            intent.putExtra("BARCODE_SEARCH_SCREEN_ADD_STORE_NOW", true);
            startActivityForResult(intent, 8);
        }
    }
}
