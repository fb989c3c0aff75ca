/*
 * Exercises the page tools around the WebView: long-press menus for links, images and QR codes,
 * the file chooser's capture, file and audio answers, image preview, file and update downloads,
 * and the file reader's title. A local MockWebServer serves the bytes each download fetches.
 * waitFor polls with real sleeps while idling the main looper, because downloads run on a worker
 * thread and report back on the main thread. Once a test registers this object on the EventBus,
 * posted MsgEvent and AudioInfo objects collect in events. File chooser answers land in answers in
 * the order the page receives them.
 */
package com.valrizo.webappframe.tools;

import android.app.*;
import android.content.*;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.valrizo.webappframe.AppTest;
import com.valrizo.webappframe.R;
import com.valrizo.webappframe.frame.model.*;
import com.valrizo.webappframe.frame.utils.*;
import com.valrizo.webappframe.ui.*;
import com.valrizo.webappframe.ui.image.*;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.*;
import org.robolectric.shadows.*;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import okhttp3.mockwebserver.*;
import okio.Buffer;

import static android.webkit.WebView.HitTestResult.EDIT_TEXT_TYPE;
import static android.webkit.WebView.HitTestResult.IMAGE_TYPE;
import static android.webkit.WebView.HitTestResult.SRC_ANCHOR_TYPE;
import static org.junit.Assert.*;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;

public class PageToolsTest extends AppTest {
    /**
     * Menu rows in a fixed order. rows() turns their visibility into a string of 1s and 0s in this
     * order, so "11110000" means only the first four rows show.
     */
    private static final int[] ROWS = {R.id.ll_web_short, R.id.ll_openInBrowser, R.id.ll_copyLink,
            R.id.ll_shareLink, R.id.ll_saveWebImg, R.id.ll_copyImgLink, R.id.ll_shareImg, R.id.ll_IdentifyQRCode};
    /**
     * Started on the loopback address with port 0 in setUp, which picks any free port.
     */
    private final MockWebServer server = new MockWebServer();
    private final List<Object> events = new ArrayList<>();
    private final List<Uri[]> answers = new ArrayList<>();
    /**
     * A plain Activity for tools that need only a context; startPage replaces it with a
     * MainActivity.
     */
    private Activity host;

    @Subscribe
    public void on(MsgEvent e) {
        events.add(e);
    }

    @Subscribe
    public void on(AudioInfo e) {
        events.add(e);
    }

    @Before
    public void setUp() throws Exception {
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        host = buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private void serve(final byte[] body) {
        // Every request gets the same body, whatever its path.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody(new Buffer().write(body));
            }
        });
    }

    /** Downloads run on a thread and report on the main looper. */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        // Up to 500 polls 10 ms apart, about five seconds of real time. The looper is idled each
        // time so results posted from the worker are delivered.
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // Checks once more so a timeout fails with an assertion instead of passing silently.
        assertTrue(done.call());
    }

    private static String text(AlertDialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /** The page's WebView: for X5 (webKernel 2) the system view inside it. */
    private WebView startPage() {
        host = buildActivity(MainActivity.class).setup().get();
        View page = ((ViewGroup) host.findViewById(R.id.fl_container)).getChildAt(0);
        // With webKernel 2 the container holds a wrapper view, and the inner view is the one whose
        // shadow holds the clients.
        return (WebView) (page instanceof WebView ? page : ((com.tencent.smtt.sdk.WebView) page).getView());
    }

    private IntentForResult choose(WebView web, int row) {
        // Opens the page's file chooser dialog, taps the given row, and returns the activity
        // started for its result.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, answers::add, null);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(row).performClick();
        return shadowOf(host).getNextStartedActivityForResult();
    }

    /** WebView.performLongClick goes to the absent Chromium provider: call the listener it would call. */
    private AlertDialog longPress(WebView web, int type, String extra) {
        // The hit test result decides which menu rows the long press shows.
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(type, extra));
        shadowOf(web).getOnLongClickListener().onLongClick(web);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String rows(AlertDialog d) {
        StringBuilder shown = new StringBuilder();
        for (int id : ROWS) {
            shown.append(d.findViewById(id).getVisibility() == View.VISIBLE ? 1 : 0);
        }
        return shown.toString();
    }

    @Test
    public void longPressOnALinkShowsTheLinkRowsThatCopyOpenShareAndScreenshot() {
        WebView web = startPage();
        EventBus.getDefault().register(this);
        String url = "https://example.com/a";
        AlertDialog d = longPress(web, SRC_ANCHOR_TYPE, url);
        // For a link, only the screenshot, open, copy and share-link rows show.
        assertEquals("11110000", rows(d));
        d.findViewById(R.id.ll_copyLink).performClick();
        ClipboardManager cm = (ClipboardManager) host.getSystemService(Activity.CLIPBOARD_SERVICE);
        assertEquals(url, cm.getPrimaryClip().getItemAt(0).getText().toString());
        longPress(web, SRC_ANCHOR_TYPE, url).findViewById(R.id.ll_openInBrowser).performClick();
        assertEquals(url, shadowOf(host).getNextStartedActivity().getDataString());
        longPress(web, SRC_ANCHOR_TYPE, url).findViewById(R.id.ll_shareLink).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(host).getNextStartedActivity().getAction());

        // With these two settings, share and screenshot post events instead of starting
        // activities: first a type 3 event carrying the url, then a type 2 event.
        ContentValue.wxShareType = 2;
        ContentValue.screenShotType = 1;
        longPress(web, SRC_ANCHOR_TYPE, url).findViewById(R.id.ll_shareLink).performClick();
        longPress(web, SRC_ANCHOR_TYPE, url).findViewById(R.id.ll_web_short).performClick();
        assertEquals(url, ((MsgEvent) events.get(0)).content);
        assertEquals(3, ((MsgEvent) events.get(0)).eventType);
        assertEquals(2, ((MsgEvent) events.get(1)).eventType);

        // After a reset, null means no dialog was shown for a long press on an edit field.
        ShadowAlertDialog.reset();
        assertNull(longPress(web, EDIT_TEXT_TYPE, null));
    }

    @Test
    public void longPressOnAQrImageOpensItsLinkSharesItsUrlAndSavesItWithAPngSuffix() throws Exception {
        BitMatrix qr = new QRCodeWriter().encode("https://example.com/qr", BarcodeFormat.QR_CODE, 200, 200);
        BufferedImage img = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        // Fills the image pixel by pixel from the QR matrix. i % 200 is x and i / 200 is y, so i =
        // 201 is (1, 1); set modules are black and the others white.
        for (int i = 0; i < 200 * 200; i++) {
            img.setRGB(i % 200, i / 200, qr.get(i % 200, i / 200) ? 0 : 0xFFFFFF);
        }
        // written with java.awt: in Robolectric's default graphics mode a Bitmap encodes no pixels
        Buffer png = new Buffer();
        ImageIO.write(img, "png", png.outputStream());
        serve(png.readByteArray());
        WebView web = startPage();
        String src = server.url("/qr").toString();

        AlertDialog d = longPress(web, IMAGE_TYPE, src);
        assertEquals("10011110", rows(d)); // the menu shows at once; the QR row once the image is decoded
        // The QR row, last in ROWS, turns on once the downloaded image has been decoded.
        waitFor(() -> "10011111".equals(rows(d)));
        d.findViewById(R.id.ll_IdentifyQRCode).performClick();
        assertEquals("https://example.com/qr", shadowOf(host).getNextStartedActivity().getDataString());
        // Two image urls are shared the same way, each sent as ACTION_SEND text inside a chooser.
        for (String image : new String[]{src, src + "2"}) {
            longPress(web, IMAGE_TYPE, image).findViewById(R.id.ll_shareImg).performClick();
            Intent send = shadowOf(host).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals(image, send.getStringExtra(Intent.EXTRA_TEXT));
        }
        longPress(web, IMAGE_TYPE, src).findViewById(R.id.ll_saveWebImg).performClick();
        // The url path /qr has no suffix, so the saved name gets .png added.
        File saved = new File(ContentValue.IMAGE_PATH, "qr.png");
        waitFor(() -> ShadowToast.showedToast("已保存到" + saved.getAbsolutePath()));
    }

    @Test
    public void inBothKernelsACapturedPhotoAndAChosenFileReachThePageAndACancelledCaptureAnswersEmpty()
            throws Exception {
        shadowOf(host.getApplication()).grantPermissions("android.permission.CAMERA", "android.permission.RECORD_AUDIO");
        // Runs the same capture, cancel and choose flow for kernel 1 and kernel 2.
        for (int kernel : new int[]{1, 2}) {
            ContentValue.webKernel = kernel;
            answers.clear();
            WebView web = startPage();
            IntentForResult toCapture = choose(web, R.id.ll_capture);
            // Capture uses request code 3, and choosing a file uses request code 2.
            assertEquals(3, toCapture.requestCode);
            ShadowActivity capture = shadowOf(buildActivity(CaptureImageVideoActivity.class, toCapture.intent).setup().get());
            // The first item in the capture screen's dialog starts the camera with an output uri.
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
            Intent camera = capture.getNextStartedActivity();
            Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            File photo = new File(ContentValue.IMAGE_PATH, output.getLastPathSegment());
            // Writes one byte so the photo exists where the camera would have saved it: under
            // IMAGE_PATH, named by the output uri's last path segment.
            Files.write(photo.toPath(), new byte[]{1});
            capture.receiveResult(camera, Activity.RESULT_OK, null);
            // The capture screen's result is passed back to the main screen, and the page is
            // expected to get the photo's file uri.
            shadowOf(host).receiveResult(toCapture.intent, capture.getResultCode(), capture.getResultIntent());
            assertEquals(Uri.fromFile(photo), answers.get(0)[0]);

            toCapture = choose(web, R.id.ll_capture);
            capture = shadowOf(buildActivity(CaptureImageVideoActivity.class, toCapture.intent).setup().get());
            // Cancelling the capture dialog ends the capture screen, and the page then receives an
            // empty array, not a missing answer.
            ShadowAlertDialog.getLatestAlertDialog().cancel();
            ShadowLooper.idleMainLooper();
            shadowOf(host).receiveResult(toCapture.intent, capture.getResultCode(), capture.getResultIntent());
            assertEquals(0, answers.get(1).length);

            IntentForResult chooser = choose(web, R.id.ll_chooseFile);
            assertEquals(2, chooser.requestCode);
            Uri picked = Uri.parse("content://media/doc/7");
            shadowOf(host).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));
            assertEquals(picked, answers.get(2)[0]);
        }
    }

    @Test
    public void holdingTheButtonRecordsReleasingSendsTheFileToThePageAndSlidingOffCancels() {
        WebView web = startPage();
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, answers::add, null);
        EventBus.getDefault().register(this);
        UiHelper.showRecordAudioDialog(host);
        TextView button = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.rb_record);
        // Pressing the record button shows a popup with the elapsed time.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        PopupWindow popup = shadowOf(host.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        // After 1.5 s the popup reads 00:01, so the time is shown in whole seconds.
        assertEquals("00:01", ((TextView) popup.getContentView().findViewById(R.id.tv_recording_time)).getText());
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        AudioInfo info = (AudioInfo) events.get(0);
        // The reported length is within 20 ms of the 1500 ms the looper advanced, and the
        // recording's file answers the open file chooser.
        assertEquals(1500, info.time, 20);
        assertEquals(Uri.fromFile(new File(info.filePath)), answers.get(0)[0]);

        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Sliding 500 pixels up before releasing cancels the recording, so no second AudioInfo is
        // posted.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, -500, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, -500, 0));
        assertEquals(1, events.size());
    }

    private Activity preview() {
        return buildActivity(PreviewImgActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    @Test
    public void previewPagesThroughImagesAndDownloadsOnlyTheMissingOne() throws Exception {
        // Every request returns the three bytes of "png", which the length check below counts.
        serve("png".getBytes());
        new File(ContentValue.IMAGE_PATH).mkdirs();
        // Only cached.png exists locally, so only the second image needs a download.
        new File(ContentValue.IMAGE_PATH, "cached.png").createNewFile();
        String missing = server.url("/missing.png").toString();
        String cached = server.url("/cached.png").toString();
        UiHelper.openImagePreview(new ArrayList<>(Arrays.asList(cached, missing)), null, host);
        Activity p = preview();
        TextView current = p.findViewById(R.id.tv_current);
        View download = p.findViewById(R.id.iv_download);
        // Together the current-index view and the count view read 1/2 for the first of two images.
        assertEquals("1/2", current.getText().toString() + ((TextView) p.findViewById(R.id.tv_img_num)).getText());
        assertEquals(View.INVISIBLE, download.getVisibility());
        ((ViewPager) p.findViewById(R.id.viewPager)).setCurrentItem(1);
        assertEquals("2", current.getText().toString());
        assertEquals(View.VISIBLE, download.getVisibility());
        download.performClick();
        // Done when missing.png holds the three served bytes.
        waitFor(() -> new File(ContentValue.IMAGE_PATH, "missing.png").length() == 3);

        UiHelper.createWebImgLongClickDialog(host, missing);
        // A preview opened from a single image's long-press dialog hides both the counter and the
        // download button.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_preview).performClick();
        p = preview();
        assertEquals(View.INVISIBLE, p.findViewById(R.id.tv_current).getVisibility());
        assertEquals(View.INVISIBLE, p.findViewById(R.id.iv_download).getVisibility());
    }

    @Test
    public void aDownloadClosesItsDialogWithTheSavedPathOrTheFailure() throws Exception {
        // Responses are served in queue order: the first file gets a 5-byte body and the second a
        // 404.
        server.enqueue(new MockResponse().setBody("hello"));
        server.enqueue(new MockResponse().setResponseCode(404));
        for (String name : new String[]{"doc.txt", "gone.txt"}) {
            FileUtils.downloadFile(host, server.url("/" + name).toString(), false, true);
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
                // Each download's dialog closes when the download ends, whether it saved or
                // failed.
                waitFor(() -> !d.isShowing());
        }
        File saved = new File(ContentValue.DOWNLOAD_PATH, "doc.txt");
        // doc.txt holds the 5 bytes of hello, and the 404 produced the latest toast.
        assertEquals(5, saved.length());
        assertTrue(ShadowToast.showedToast("已保存到" + saved.getAbsolutePath()));
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
    }

    private AlertDialog upgrade(int type) {
        // Opens the update dialog for the given type and version, pointing at app.apk on the local
        // server.
        new UiHelper().showUpgradeDialog(type, "v2", server.url("/app.apk").toString(), host);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        d.findViewById(R.id.b_upgrade).performClick();
        // The upgrade button hides while the download runs.
        assertEquals(View.GONE, d.findViewById(R.id.b_upgrade).getVisibility());
        return d;
    }

    @Test
    public void updateDownloadsTheApkAndStartsItsInstallThroughTheFileProvider() throws Exception {
        server.enqueue(new MockResponse().setBody("apk"));
        AlertDialog d = upgrade(1);
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent install = shadowOf(host).getNextStartedActivity();
        // The apk reaches the installer as a FileProvider content uri, not as a file path.
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://com.valrizo.webappframe.fileprovider/external/download/app.apk",
                install.getDataString());
        assertEquals("100%", text(d, R.id.tv_progress));
        d.findViewById(R.id.iv_close).performClick();
        assertFalse(d.isShowing());
    }

    @Test
    public void aForcedUpdateHidesCloseAndAFailedDownloadRetriesShowingItsPercentageFromZero() throws Exception {
        // The first response declares 100 bytes but sends 90 and disconnects, so the download
        // fails part way, for example at 90%.
        server.enqueue(new MockResponse().setBody(new Buffer().write(new byte[90]))
                .setHeader("Content-Length", 100).setSocketPolicy(SocketPolicy.DISCONNECT_AT_END));
        // The retry response sends 1000 bytes, 100 every 20 ms. A first step of 100 of 1000 would
        // read 10%, below the failed reading.
        server.enqueue(new MockResponse().setBody(new Buffer().write(new byte[1000]))
                .throttleBody(100, 20, TimeUnit.MILLISECONDS));
        AlertDialog d = upgrade(2);
        waitFor(() -> "重试".equals(text(d, R.id.b_upgrade)));
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
        // Update type 2 shows no close button.
        assertEquals(View.GONE, d.findViewById(R.id.iv_close).getVisibility());
        String failedAt = text(d, R.id.tv_progress);
        d.findViewById(R.id.b_upgrade).performClick();
        // Waits for the first progress change after the retry.
        waitFor(() -> !failedAt.equals(text(d, R.id.tv_progress)));
        String retried = text(d, R.id.tv_progress);
        assertTrue(failedAt + " then " + retried,
                Integer.parseInt(retried.replace("%", "")) < Integer.parseInt(failedAt.replace("%", "")));
    }

    @Test
    public void theReaderIsTitledByTheFileNameAndToastsAMissingFile() {
        Activity reader = buildActivity(FileReaderActivity.class,
                new Intent().putExtra("filePath", "/x/report.pdf")).setup().get();
        // The title drops the .pdf extension, and since the file does not exist, a toast is shown.
        assertEquals("report", ((TextView) reader.findViewById(R.id.tv_top_title)).getText().toString());
        assertEquals("文件不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aReaderFileNameWithoutADotIsTitledWhole() {
        // A dot that appears only in a directory name, as in /x.d/notes, leaves the file name
        // whole.
        String[][] cases = {{"/x/README", "README"}, {"/x.d/notes", "notes"}};
        for (String[] c : cases) {
            Activity reader = buildActivity(FileReaderActivity.class, new Intent().putExtra("filePath", c[0])).setup().get();
            assertEquals(c[1], ((TextView) reader.findViewById(R.id.tv_top_title)).getText().toString());
        }
    }
}
