/*
 * Drives the single-image screen under Robolectric on a PNG written to external storage, passed in
 * by path with list position 3. Each test opens it through open(), acts on a view or toolbar item,
 * then checks the file, the media scanner, the result, the chooser Intent or the banner's logged
 * calls.
 */
package free.video.downloader.wedmatapp.app_screens.app_activities.display_image_module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import bigboomappstech.AppUtils;

import free.video.downloader.wedmatapp.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

public class DisplayImageActivityTest extends ScreenTest {

    private File file;

    /**
     * Keeps the written file in the field for later checks; setup() takes the screen through
     * create, start and resume before it is returned.
     */
    private ActivityController<DisplayImageActivity> open() throws Exception {
        file = writePng("photo.png");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DisplayImageActivity.class)
                .putExtra(AppUtils.EXTRA_PATH, file.getPath())
                .putExtra(AppUtils.EXTRA_POSITION, 3);
        return Robolectric.buildActivity(DisplayImageActivity.class, intent).setup();
    }

    @Test
    public void showsTheImage() throws Exception {
        DisplayImageActivity activity = open().get();
        ImageView image = (ImageView) activity.findViewById(R.id.iv_image);
        // The drawable may still be missing right after setup, so the check runs the main thread
        // and draws until it is set.
        waitFor(activity, () -> image.getDrawable() != null);
    }

    @Test
    public void yesDeletesTheFileAndReturnsItsPosition() throws Exception {
        DisplayImageActivity activity = open().get();
        answerDelete(activity, DialogInterface.BUTTON_POSITIVE);

        assertFalse(file.exists());
        // Deleting the file must also be reported to the media scanner under the same path.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(file.getPath()));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result echoes the position 3 that open() sent in, so the caller knows which entry
        // went; -1 would mean the extra is missing.
        assertEquals(3, shadowOf(activity).getResultIntent().getIntExtra(AppUtils.EXTRA_POSITION, -1));
    }

    @Test
    public void noKeepsTheFile() throws Exception {
        DisplayImageActivity activity = open().get();
        answerDelete(activity, DialogInterface.BUTTON_NEGATIVE);

        assertTrue(file.exists());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().isEmpty());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void sharesTheFileThroughTheProvider() throws Exception {
        accept(Intent.ACTION_SEND, "image/*");
        DisplayImageActivity activity = open().get();
        activity.findViewById(R.id.iv_share).performClick();

        Intent send = chosen(activity, "Share image via");
        assertEquals("image/*", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is a content URI from the app's FileProvider under the external root, not the
        // raw file path.
        assertEquals("content://free.video.downloader.wedmatapp.provider/external/photo.png", uri.toString());
        assertEquals("Select medium to share image.", ShadowToast.getTextOfLatestToast());

        // Once the file is gone, a second tap must start no activity at all.
        file.delete();
        activity.findViewById(R.id.iv_share).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void setAsAttachesTheImage() throws Exception {
        accept(Intent.ACTION_ATTACH_DATA, "image/*");
        DisplayImageActivity activity = open().get();
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        // The set-as item may not be in the toolbar menu right after setup, so the test waits for
        // it before invoking it.
        waitFor(activity, () -> toolbar.getMenu().findItem(R.id.action_set_as) != null);
        toolbar.getMenu().performIdentifierAction(R.id.action_set_as, 0);

        Intent attach = chosen(activity, "Set as");
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("content://free.video.downloader.wedmatapp.provider/external/photo.png", attach.getDataString());
    }

    @Test
    public void bannerShowsAndFollowsTheScreen() throws Exception {
        ActivityController<DisplayImageActivity> controller = open();
        View banner = controller.get().findViewById(R.id.adView);
        waitFor(controller.get(), () -> banner.getVisibility() == View.VISIBLE);
        controller.pause().stop().destroy();

        // The log must show the load, then resume, pause and destroy in that order; stopping
        // reaches the banner with no call.
        assertEquals(Arrays.asList("loadAd", "resume", "pause", "destroy"),
                ShadowLog.getLogsForTag("AdView").stream().map(log -> log.msg).toList());
    }

    @Test
    public void toolbarBackCloses() throws Exception {
        DisplayImageActivity activity = open().get();
        clickToolbarBack(activity);
        assertTrue(activity.isFinishing());
    }
}
