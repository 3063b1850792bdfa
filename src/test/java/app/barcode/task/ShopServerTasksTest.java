/*
 * Runs each HTTP task of the app against a local ShopServer and checks the callback it sends and
 * the state it leaves behind. A fresh app and server are created for each test, and the server is
 * stopped afterwards. Tasks are submitted to a worker thread, and the main looper is idled until a
 * callback has been recorded. The first recorded callback is taken as the task's outcome. Other
 * tests look at AppConfig, the master data, the server's scan log or a BarcodeInfoLoader.
 */
package app.barcode.task;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.webkit.CookieManager;

import com.alvelio.iShop.R;
import com.alvelio.iShop.TestApp;
import com.alvelio.iShop.barcode.BarcodeInfoLoader;
import com.alvelio.iShop.entity.BarcodeInfoEntity;
import com.alvelio.iShop.entity.WriteCommodityScanningLogReqCommodityEntity;
import com.alvelio.iShop.entity.master.MasterData;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import app.callback.Callback;
import app.session.AppConfig;
import app.util.FileUtils;
import app.util.PrefUtils;
import stubs.server.ShopServer;

/**
 * Each task against the stand-in shop server on localhost (URL set 1), run on a worker thread as
 * its caller runs it, with its callbacks taken on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopServerTasksTest {
    private Context app;
    private ShopServer server;
    /** {true for the success callback, Message.obj} */
    private final List<Object[]> results = new CopyOnWriteArrayList<>();
    /**
     * The list is copy-on-write because callbacks add to it while the test thread polls it.
     */
    private final Callback ok = msg -> results.add(new Object[]{true, ((Message) msg).obj});
    private final Callback failed = msg -> results.add(new Object[]{false, ((Message) msg).obj});

    @Before
    public void setUp() throws Exception {
        app = TestApp.freshApp();
        // AppConfig is created for the fresh app before any task or static getter reads it.
        AppConfig.getInstance(app);
        // The server listens on TestApp.PORT; stopping it in tearDown frees the port for the next
        // test.
        server = ShopServer.start(TestApp.PORT);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void await(BooleanSupplier done) {
        // If the main looper goes idle before done holds, the assertion fails with "no answer".
        TestApp.idleUntil(done);
        assertTrue("no answer", done.getAsBoolean());
    }

    private Object[] run(HttpTask task) {
        // Clearing first ensures that results.get(0) is this task's own callback and not one left
        // from an earlier run.
        results.clear();
        Executors.newSingleThreadExecutor().submit(task);
        await(() -> !results.isEmpty());
        return results.get(0);
    }

    @Test
    public void serverNotificationStoresVersionStatusAndMasterVersions() throws Exception {
        // The installed version name is set before the task runs; with 0.9.5 the reply is expected
        // to give update status "2" and store an update URL.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9.5";
        AppConfig config = AppConfig.getInstance(app);
        Object[] r = run(new ServerNotificationTask(app, ok, failed));
        assertEquals(true, r[0]);
        assertEquals("2", config.getUpdateStatus());
        assertEquals("market://details?id=com.alvelio.iShop", config.getUpdateUrl());
        assertTrue(config.getUpdateDescription().startsWith("A new version"));
        assertTrue(config.getCopyright().startsWith("Copyright (C) Example Shop"));
        assertEquals("1", AppConfig.getMasterData().getMasterUpdateInfo("APP_AUTH").getMasterDataVersion());
        assertEquals("1", AppConfig.getMasterData().getMasterUpdateInfo("APP_AUTH").getMasterDataStatus());
    }

    @Test
    public void masterDataTaskRefreshesTheMastersTheNotificationNamed() throws Exception {
        // The notification runs first, so the master update info is present for MasterDataTask to
        // decide which masters to fetch.
        run(new ServerNotificationTask(app, ok, failed));
        Object[] r = run(new MasterDataTask(app, ok, failed));
        assertEquals(true, r[0]);
        MasterData masterData = AppConfig.getMasterData();
        assertEquals("^2[0-9]{12}$", masterData.getExcludeBarcodeExpressionMasterData().getBarcodeExpression());
        assertEquals("scan,1", masterData.getAppAuthMasterData().getAppAuth());
        assertEquals(3, masterData.getPriceComparisonMasterData().getPriceComparisonStoreMap().size());
        // The saved update info is CSV with CRLF line ends: name, version, status.
        assertTrue(FileUtils.readInternalFile(app, "MASTER_UPDATE_INFO_master.csv").contains("APP_AUTH,1,1\r\n"));
    }

    @Test
    public void masterDataWithoutThePriceComparisonSectionsKeepsThatMaster() throws Exception {
        MasterData masterData = AppConfig.getMasterData();
        // The local price comparison master is loaded first, so there is data to keep when the
        // server sends none.
        masterData.updatePriceComparisonMasterData(app);
        // newer than the server's, so it sends every master but these
        for (String name : new String[]{"PRICE_COMPARISON_NOTE", "PRICE_COMPARISON_TARGET_STORE", "PRICE_COMPARISON_FUNCTION"}) {
            masterData.setMasterDataInfo(name, "9", "2");
        }
        assertEquals(true, run(new MasterDataTask(app, ok, failed))[0]);
        assertEquals("scan,1", masterData.getAppAuthMasterData().getAppAuth());
        assertEquals(3, masterData.getPriceComparisonMasterData().getPriceComparisonStoreMap().size());
        // Note N004 comes from the locally loaded master, so finding it shows that the master was
        // not cleared.
        assertNotNull(masterData.getPriceComparisonMasterData().getPriceComparisonNoteNote("N004"));
    }

    @Test
    public void productListLooksUpScannedCodes() throws Exception {
        BarcodeInfoLoader loader = new BarcodeInfoLoader(app);
        List<BarcodeInfoEntity> loaded = new CopyOnWriteArrayList<>();
        // The lookup answers through its own callback and not the task callbacks, so the test
        // waits for loaded to grow.
        loader.lookupBarcodeInfo("4901234567894", (d, info, code) -> loaded.add(info));
        await(() -> loaded.size() == 1);
        assertEquals("\uffe5980", loaded.get(0).getSlsPrice());
        assertEquals("In stock", loaded.get(0).getStkMsg());
        assertNotNull(loaded.get(0).getImage());
        assertTrue(loader.getItems().containsKey("4901234567894"));
        // A found product is also recorded in the scan log details with foundFlg "1".
        assertEquals("1", ((WriteCommodityScanningLogReqCommodityEntity) loader.getDetailList().get(0)).getFoundFlg());

        loader.lookupBarcodeInfo("4555555555551", (d, info, code) -> loaded.add(info));
        await(() -> loaded.size() == 2);
        // An unknown code gets the "product none" string in place of a price and is not added to
        // the loader's items.
        assertEquals(app.getString(R.string.mutil_scan_product_none), loaded.get(1).getSlsPrice());
        assertFalse(loader.getItems().containsKey("4555555555551"));
    }

    @Test
    public void priceComparisonAsksOnlyTheSelectedStores() throws Exception {
        MasterData masterData = AppConfig.getMasterData();
        masterData.updatePriceComparisonMasterData(app);
        // S001 and S003 are selected; S002 is left out, which the next check depends on.
        masterData.getPriceComparisonMasterData().setPriceComparisonSelectStoreStr("S001TRGTLS003TRGTL");
        // Price comparison is switched on both in the preference switch_1 and on the loader
        // itself.
        PrefUtils.putBoolean(app, "switch_1", true);
        BarcodeInfoLoader loader = new BarcodeInfoLoader(app);
        loader.setPriceCompareEnabled(true);
        List<BarcodeInfoEntity> loaded = new CopyOnWriteArrayList<>();
        // Sold only by other stores: S002's lower price is not among the selected ones.
        loader.lookupBarcodeInfo("4912345678904", (d, info, code) -> loaded.add(info));
        await(() -> loaded.size() == 1);
        // The price shown is that of a selected store, with a thousands separator: 1,280.
        assertEquals("\uffe51,280", loaded.get(0).getSlsPrice());
        // The stock message is note N028 from the master, and the detail entry records foundFlg
        // "0".
        assertEquals(masterData.getPriceComparisonMasterData().getPriceComparisonNoteNote("N028"), loaded.get(0).getStkMsg());
        assertEquals("0", ((WriteCommodityScanningLogReqCommodityEntity) loader.getDetailList().get(0)).getFoundFlg());
    }

    @Test
    public void scanLogSendsTheSelectedItems() throws Exception {
        // The scan log is sent from AppConfig's detail list; here that list holds one entry.
        AppConfig.getInstance(app).setDetailList(Collections.singletonList(new WriteCommodityScanningLogReqCommodityEntity("1", "4901234567894")));
        assertEquals(true, run(new ScanLogTask(app, ok, failed))[0]);
        // The server's record keeps the entry's code under janCode and its flag under foundFlg.
        assertEquals("4901234567894", server.scanLog.get(0).get("janCode").getAsString());
        assertEquals("1", server.scanLog.get(0).get("foundFlg").getAsString());
    }

    @Test
    public void requestWithABadSignatureIsRefused() throws Exception {
        AppConfig.getInstance(app).setDetailList(Collections.singletonList(new WriteCommodityScanningLogReqCommodityEntity("1", "4901234567894")));
        ScanLogTask task = new ScanLogTask(app, ok, failed) {
            @Override
            protected void setHeaders(HttpURLConnection conn) {
                super.setHeaders(conn);
                conn.setRequestProperty("X-Ycustomer-Data", "0123456789abcdef");
            }
        };
        // signed is cleared so the request goes out with the overwritten header as it stands.
        task.signed = false;
        Object[] r = run(task);
        assertEquals(false, r[0]);
        // The failure callback carries the reply body, which isResultOk rejects, and the server
        // logs nothing.
        assertFalse(task.isResultOk((String) r[1]));
        assertTrue(server.scanLog.isEmpty());
    }

    @Test
    public void suggestReturnsTheMatchingKeywords() throws Exception {
        // The query is appended URL-encoded to JSON URL 6, so "Coffee m" becomes "Coffee+m".
        String url = AppConfig.getInstance(app).getJsonUrlAt(6) + URLEncoder.encode("Coffee m", "UTF-8");
        Object[] r = run(new SuggestTask(app, url, ok, failed));
        assertEquals(true, r[0]);
        assertArrayEquals(new String[]{"coffee maker", "coffee mill"}, (String[]) r[1]);
    }

    @Test
    public void userDataIsTheCookiesCustomer() throws Exception {
        // The web URL master is loaded so that URL 0 exists to hold the customer cookie that the
        // task reads.
        AppConfig.getMasterData().updateWebUrlMasterData(app);
        CookieManager.getInstance().setCookie(AppConfig.getMasterData().getWeburlMasterData().getWebUrl(0), "customer=C0001");
        Object[] r = run(new UserDataTask(app, ok, failed, "u1"));
        assertEquals(true, r[0]);
        // The reply array holds the name and four values from the server, with the passed-in "u1"
        // at the end.
        assertArrayEquals(new String[]{"Taro Yamada", "1250", "3", "14760", "0", "u1"}, (String[]) r[1]);
    }

    @Test
    public void jsonPostDeliversTheAnswer() throws Exception {
        Object[] r = run(new JsonPostTask(app, "http://localhost:" + TestApp.PORT + "/app/json", ok, failed));
        assertEquals(true, r[0]);
        // The success callback carries the raw reply text, which is parsed here as JSON.
        JSONObject answer = new JSONObject((String) r[1]);
        assertEquals("000", answer.getString("resultCd"));
        assertEquals(app.getPackageName(), answer.getString("appId"));
    }

    @Test
    public void pdfDownloadOffersTheReceiptOrReportsTheErrorPage() throws Exception {
        AppConfig.setPostToken("PT20240001");
        AppConfig.setReceiptName("Example");
        AppConfig.setGroupNos(new String[]{"001", "002"});
        // The receipt name and group numbers are set in AppConfig for the download to use.
        Object[] r = run(new PdfDownloadTask(app, "http://localhost:" + TestApp.PORT + "/receipt/pdf", ok, failed));
        assertEquals(true, r[0]);
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, ((Intent) r[1]).getAction());
        // The document title is built from the token's digits, and after success the token is
        // emptied.
        assertEquals("receipt_20240001.pdf", ((Intent) r[1]).getStringExtra(Intent.EXTRA_TITLE));
        assertEquals("", AppConfig.getPostToken());

        AppConfig.setPostToken("unknown");
        r = run(new PdfDownloadTask(app, "http://localhost:" + TestApp.PORT + "/receipt/pdf", ok, failed));
        assertEquals(false, r[0]);
        // An unknown token fails, and the failure carries text from the server's error page.
        assertTrue(((String) r[1]).contains("The receipt was not found."));
    }
}
