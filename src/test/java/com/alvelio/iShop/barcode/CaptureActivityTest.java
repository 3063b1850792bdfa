/*
 * Drives CaptureActivity end to end under Robolectric. show renders each code with ZXing into
 * numbered PNG files in a temporary folder. setUp points camera.frames.dir at that folder, so the
 * stubbed ProcessCameraProvider hands the files to the activity's analyzer in name order, and the
 * shop server answers the lookups of the scanned codes. start registers a camera with the wanted
 * lens facing before it builds the activity, and await idles the main looper until the list, a
 * dialog or the finish reaches the expected state. Frames may be added while the activity runs,
 * because the stubbed camera reads the folder again for every frame.
 */
package com.alvelio.iShop.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.camera.core.Camera;

import com.alvelio.iShop.R;
import com.alvelio.iShop.ScreenSupport;
import com.alvelio.iShop.TestApp;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import app.session.AppConfig;
import app.util.PrefUtils;
import stubs.server.ShopServer;

/**
 * The barcode screen with the camera stand-in reading PNG frames of EAN barcodes written by ZXing,
 * each code held before the camera for two frames, and the stand-in shop server on localhost.
 */
@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {
    /**
     * Each code leads to a different outcome. USB_CABLE loads a price and stock, FILM_CAMERA only
     * a name, IN_STORE is caught by the exclusion expression, and OTHER_STORES_ONLY is the extra
     * code past the list limit. IN_STORE has 8 digits, so show encodes it as EAN-8; the others
     * have 13 and go as EAN-13.
     */
    private static final String USB_CABLE = "4901234567894";
    private static final String FILM_CAMERA = "4900000000016";
    private static final String IN_STORE = "20123451";
    private static final String OTHER_STORES_ONLY = "4912345678904";

    @Rule
    public TemporaryFolder frames = new TemporaryFolder();
    /**
     * Numbers frames across all show calls of a test, so 000.png, 001.png and on keep sorting
     * after the files already written, which is the order the camera takes them in. The
     * three-digit names keep that order only below 1000 frames.
     */
    private int frameCount;
    private ShopServer server;
    private Context app;
    private ActivityController<CaptureActivity> controller;

    @Before
    public void setUp() throws Exception {
        app = ScreenSupport.freshConfig();
        // Loads the exclusion expressions before any activity starts, so IN_STORE is already
        // filtered when its frames arrive.
        AppConfig.getMasterData().updateExcludeBarcodeExpressionMasterData(app);
        // every store of the assets' master data is new to a fresh install: only the notice test wants it
        AppConfig.getMasterData().getPriceComparisonMasterData().setIsHasNewStore(false);
        // Set before start, because the camera looks for frames when it is bound. If the folder is
        // still empty at that moment, it never looks again.
        System.setProperty("camera.frames.dir", frames.getRoot().getPath());
        // Started after the config is prepared and stopped in tearDown, so each test has its own
        // server on TestApp.PORT.
        server = ShopServer.start(TestApp.PORT);
    }

    @After
    public void tearDown() {
        // Clearing the property leaves the cameras of later tests with no frames at all.
        System.clearProperty("camera.frames.dir");
        server.stop();
    }

    /** Puts each code before the camera for two frames; "" is a frame without a barcode. */
    private void show(String... codes) throws Exception {
        for (String code : codes) {
            // An empty code gives a 1×1 matrix with no set module, so the frame is blank. Width 0
            // asks the writer for its narrowest matrix, one column per module plus its margin.
            // Only row 0 is read below, since every row of a one-dimensional code is the same.
            BitMatrix bars = code.isEmpty() ? new BitMatrix(1) : new MultiFormatWriter().encode(code, code.length() == 8 ? BarcodeFormat.EAN_8 : BarcodeFormat.EAN_13, 0, 60);
            BufferedImage image = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 320; x++) {
                for (int y = 0; y < 240; y++) {
                    // the bars two pixels a module, 60 high, in the middle
                    int bx = (x - 160) / 2 + bars.getWidth() / 2;
                    boolean black = bx >= 0 && bx < bars.getWidth() && Math.abs(y - 120) < 30 && bars.get(bx, 0);
                    image.setRGB(x, y, black ? 0 : 0xffffff);
                }
            }
            for (int i = 0; i < 2; i++) {
                ImageIO.write(image, "png", new File(frames.getRoot(), String.format("%03d.png", frameCount++)));
            }
        }
    }

    /**
     * Registers camera "0" with the given lens facing in the shadow CameraManager before setup
     * runs create through resume, so the camera exists when the activity looks for one.
     */
    private CaptureActivity start(int lensFacing) {
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(characteristics).set(CameraCharacteristics.LENS_FACING, lensFacing);
        shadowOf(app.getSystemService(CameraManager.class)).addCamera("0", characteristics);
        controller = Robolectric.buildActivity(CaptureActivity.class).setup();
        return controller.get();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // done is checked again after idleUntil. If idleUntil returned without done holding, the
        // test fails with "timed out" instead of asserting on half-loaded views.
        TestApp.idleUntil(done);
        assertTrue("timed out", done.getAsBoolean());
    }

    private static String text(Activity activity, String tag) {
        // Finds the view tagged with the code plus a suffix such as BARCODE, TITLE or INFO, e.g.
        // USB_CABLE + "INFO". A view not there yet gives null, which keeps await polling.
        View view = ((ListView) activity.findViewById(R.id.scan_list)).findViewWithTag(tag);
        return view == null ? null : ((TextView) view).getText().toString();
    }

    private static int listed(CaptureActivity activity) {
        // Counts the adapter's entries, not the row views on screen.
        return ((ListView) activity.findViewById(R.id.scan_list)).getAdapter().getCount();
    }

    private static AlertDialog shownDialog() {
        // The latest dialog may already have been dismissed, so a dialog is returned only while it
        // is still showing, and null otherwise.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Scans the two products: the one without price and stock shows its name, the other those. */
    private CaptureActivity scanTwoProducts() throws Exception {
        show(USB_CABLE, FILM_CAMERA);
        CaptureActivity activity = start(CameraCharacteristics.LENS_FACING_BACK);
        await(() -> "Film Camera FC-1 (discontinued)".equals(text(activity, FILM_CAMERA + "BARCODE"))
                && "In stock".equals(text(activity, USB_CABLE + "INFO")));
        return activity;
    }

    @Test
    public void scannedCodesAreListedWithTheServersProductDetails() throws Exception {
        CaptureActivity activity = scanTwoProducts();
        // There are 2 rows although each code was on two frames: a repeated code is not listed
        // again.
        assertEquals("\uffe5980", text(activity, USB_CABLE + "TITLE"));
        assertEquals(2, listed(activity));
    }

    @Test
    public void aCodeMatchingTheExclusionExpressionIsSkipped() throws Exception {
        // IN_STORE comes first in the frames, so once USB_CABLE's row has loaded, IN_STORE has
        // already been analysed, and the count of 1 shows it was dropped.
        show(IN_STORE, USB_CABLE);
        CaptureActivity activity = start(CameraCharacteristics.LENS_FACING_BACK);
        await(() -> "In stock".equals(text(activity, USB_CABLE + "INFO")));
        assertEquals(1, listed(activity));
    }

    @Test
    public void theThirtyFirstNewCodeBringsTheLimitDialog() throws Exception {
        // 30 products the server knows, so that all 30 count
        List<String> products = new ArrayList<>();
        // shop.json is read from ShopServer's package and must list at least 30 products, each
        // with its code under jan; otherwise subList below throws.
        try (InputStream in = ShopServer.class.getResourceAsStream("shop.json")) {
            for (JsonElement product : JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonArray("products")) {
                products.add(product.getAsJsonObject().get("jan").getAsString());
            }
        }
        show(products.subList(0, 30).toArray(new String[0]));
        CaptureActivity activity = start(CameraCharacteristics.LENS_FACING_BACK);
        // Waits on the loader's items rather than on rows, so all 30 are taken in before the 31st
        // code is shown and the dialog can only come from that code.
        BarcodeInfoLoader loader = ((BarcodeScanListAdapter) ((ListView) activity.findViewById(R.id.scan_list)).getAdapter()).getLoader();
        await(() -> loader.getItems().size() == 30);
        assertNull(shownDialog());
        // Added while the activity runs. The 60 files 000.png to 059.png are already there, and
        // the camera rereads the folder for each frame, so it reaches 060.png after passing
        // 059.png.
        show(OTHER_STORES_ONLY);
        await(() -> shownDialog() != null);
        assertEquals(app.getString(R.string.mutil_scan_list_maxover), shadowOf(shownDialog()).getMessage().toString());
        // The 31st code brings the dialog and is not added, so the list stays at 30.
        assertEquals(30, listed(activity));
    }

    @Test
    public void aFrontOnlyCameraReturnsTheFirstCodeAtOnce() throws Exception {
        // A blank frame goes first so the folder is not empty when the camera is bound and its
        // frame chain starts; the barcode is added only after the lens has been checked.
        show("");
        CaptureActivity activity = start(CameraCharacteristics.LENS_FACING_FRONT);
        // the camera is bound after the first onResume: the lens is checked on the next one
        controller.pause().resume();
        show(USB_CABLE);
        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The scanned code comes back in the results extra and the list stays hidden, so a
        // front-only camera ends the screen with its first code.
        assertEquals(USB_CABLE, shadowOf(activity).getResultIntent().getStringExtra("com.alvelio.iShop.barcode.results"));
        assertEquals(View.GONE, activity.findViewById(R.id.scan_list).getVisibility());
    }

    @Test
    public void closingTheScreenBeforeTheCameraIsBoundEndsItsAnalysisThread() {
        // Only create runs, so onResume never binds a camera. The executor is read by its field
        // name analysisExecutor, which ties this test to that name.
        ActivityController<CaptureActivity> early = Robolectric.buildActivity(CaptureActivity.class).create();
        ExecutorService analysis = ReflectionHelpers.getField(early.get(), "analysisExecutor");
        early.destroy();
        assertTrue(analysis.isShutdown());
    }

    @Test
    public void theLightButtonsSwitchTheTorch() {
        CaptureActivity activity = start(CameraCharacteristics.LENS_FACING_BACK);
        // Read by reflection under the field name camera. In the stubbed camera, torch state 1
        // means on and 0 means off.
        Camera camera = ReflectionHelpers.getField(activity, "camera");
        activity.findViewById(R.id.btn_light_off).performClick();
        assertEquals(1, (int) camera.getCameraInfo().getTorchState().getValue());
        assertTrue(AppConfig.getInstance(app).isTorchOn());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_light_on).getVisibility());
        activity.findViewById(R.id.btn_light_on).performClick();
        assertEquals(0, (int) camera.getCameraInfo().getTorchState().getValue());
        assertFalse(AppConfig.getInstance(app).isTorchOn());
    }

    @Test
    public void theListButtonReturnsTheCodesAndTheDetailListWhenPriceComparisonIsOn() throws Exception {
        // Must be stored before scanTwoProducts starts the activity.
        PrefUtils.putBoolean(app, "switch_1", true);
        CaptureActivity activity = scanTwoProducts();
        activity.findViewById(R.id.btn_list).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String codes = shadowOf(activity).getResultIntent().getStringExtra("com.alvelio.iShop.barcode.results");
        // Codes come back joined with "_", and both orders are accepted, e.g. FILM_CAMERA + "_" +
        // USB_CABLE.
        assertTrue(codes, codes.equals(FILM_CAMERA + "_" + USB_CABLE) || codes.equals(USB_CABLE + "_" + FILM_CAMERA));
        assertEquals(2, AppConfig.getInstance(app).getDetailList().size());
    }

    @Test
    public void theSettingsButtonLeadsThroughTheTermsToTheSettings() {
        CaptureActivity activity = start(CameraCharacteristics.LENS_FACING_BACK);
        activity.findViewById(R.id.btn_setting).performClick();
        // The settings button first opens the terms screen for a result. An agreeing result, with
        // PRICE_COMPARE_RULE_AGREE true, then leads on to the setting screen.
        Intent rule = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PriceCompareRuleActivity.class.getName(), rule.getComponent().getClassName());
        shadowOf(activity).receiveResult(rule, Activity.RESULT_OK, new Intent().putExtra("PRICE_COMPARE_RULE_AGREE", true));
        assertEquals(PriceCompareSettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theNewStoreNoticeShowsOnce() {
        // setUp turned the new-store flag off; this test turns it back on before the activity
        // starts.
        AppConfig.getMasterData().getPriceComparisonMasterData().setIsHasNewStore(true);
        CaptureActivity activity = start(CameraCharacteristics.LENS_FACING_BACK);
        assertEquals(AppConfig.getMasterData().getPriceComparisonMasterData().getPriceComparisonNoteNote("N002"),
                shadowOf(shownDialog()).getMessage().toString());
        shownDialog().dismiss();
        // A second resume must not show the notice again, so the only dialog ever shown is the
        // first one.
        controller.pause().resume();
        assertNull(shownDialog());
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }
}
