/*
 * Drives the screen that shows a photo from a URL under a title, started through
 * DisplayLiveImageActivity.start from a blank caller Activity so the Intent is the one start
 * builds. One test serves an 8 by 6 PNG from a local HttpServer; the others use a URL with no
 * server started for it, to check sharing, the ad preference and the toolbar back. The @After hook
 * stops any server a test started.
 */
package free.video.downloader.wedmatapp.app_screens.app_activities.display_image_module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import bigboomappstech.AppUtils;

import com.sun.net.httpserver.HttpServer;

import free.video.downloader.wedmatapp.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;

public class DisplayLiveImageActivityTest extends ScreenTest {

    private HttpServer server;

    private ActivityController<DisplayLiveImageActivity> open(String url) {
        Activity caller = Robolectric.setupActivity(Activity.class);
        DisplayLiveImageActivity.start(caller, "Black photo", url);
        // The Intent that start() sent is taken from the caller's shadow and used to build the
        // screen.
        return Robolectric.buildActivity(DisplayLiveImageActivity.class, shadowOf(caller).getNextStartedActivity()).setup();
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void showsTheTitleAndThePlaceholderUntilThePhotoArrives() throws Exception {
        byte[] photo = png();
        // Port 0 lets the system pick a free port; the URL reads it back from getAddress().
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/photo.png", exchange -> {
            exchange.sendResponseHeaders(200, photo.length);
            exchange.getResponseBody().write(photo);
            exchange.close();
        });
        server.start();
        DisplayLiveImageActivity activity = open("http://127.0.0.1:" + server.getAddress().getPort() + "/photo.png").get();

        assertEquals("Black photo", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Loading Photo Please wait.", ShadowToast.getTextOfLatestToast());
        ImageView image = (ImageView) activity.findViewById(R.id.iv_image);
        // Right after setup the view shows the placeholder drawable; the test then loops until a
        // drawable not made from that resource replaces it.
        assertEquals(R.drawable.ic_poweredbypixabay, shadowOf(image.getDrawable()).getCreatedFromResId());
        waitFor(activity, () -> shadowOf(image.getDrawable()).getCreatedFromResId() != R.drawable.ic_poweredbypixabay);
        Drawable arrived = image.getDrawable();
        // the photo's 8 by 6 shape, fitted to the view
        assertEquals(arrived.getIntrinsicWidth() * 6, arrived.getIntrinsicHeight() * 8);
        View banner = activity.findViewById(R.id.adView);
        // AdView reports its load through a posted callback, so visibility is awaited rather than
        // asserted at once.
        waitFor(activity, () -> banner.getVisibility() == View.VISIBLE);
    }

    @Test
    public void sharesTheUrlAsText() throws Exception {
        accept(Intent.ACTION_SEND, "text/plain");
        DisplayLiveImageActivity activity = open("http://127.0.0.1:1/photo.png").get();
        activity.findViewById(R.id.iv_share).performClick();

        Intent send = chosen(activity, "Share Photo via");
        assertEquals("text/plain", send.getType());
        assertEquals("http://127.0.0.1:1/photo.png", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Black photo", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Select medium to share photo.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noBannerWhenAdsAreRemoved() throws Exception {
        // commit() writes at once, so the screen sees the flag when it reads AppPreferences on
        // create.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean(AppUtils.KEY_ADS_REMOVED, true).commit();
        ActivityController<DisplayLiveImageActivity> controller = open("http://127.0.0.1:1/photo.png");
        controller.pause().stop().destroy();

        assertEquals(View.GONE, controller.get().findViewById(R.id.adView).getVisibility());
        // No loadAd, resume, pause or destroy call reaches the banner, and it is GONE after
        // destroy.
        assertTrue(ShadowLog.getLogsForTag("AdView").isEmpty());
    }

    @Test
    public void toolbarBackCloses() {
        DisplayLiveImageActivity activity = open("http://127.0.0.1:1/photo.png").get();
        clickToolbarBack(activity);
        assertTrue(activity.isFinishing());
    }
}
