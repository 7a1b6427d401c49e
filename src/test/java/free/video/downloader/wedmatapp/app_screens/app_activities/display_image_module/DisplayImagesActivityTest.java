/*
 * Drives the multi-image screen, a ViewPager of pages beside a RecyclerView strip of thumbnails,
 * fed a list of ImageItems for PNGs on external storage and a start position. Tests page, tap
 * thumbnails and delete, then use bordered() to check that the strip marks the page on screen, and
 * read the result the screen returns.
 */
package free.video.downloader.wedmatapp.app_screens.app_activities.display_image_module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.widget.ImageView;

import bigboomappstech.AppUtils;
import bigboomappstech.ImageItem;

import free.video.downloader.wedmatapp.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class DisplayImagesActivityTest extends ScreenTest {

    /**
     * Indexed like the list sent in, so photoN.png stays files.get(N) even after the screen
     * deletes some.
     */
    private final ArrayList<File> files = new ArrayList<>();
    private DisplayImagesActivity activity;
    private ViewPager pager;
    private RecyclerView strip;

    private void open(int count, int position) throws Exception {
        ArrayList<ImageItem> images = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            files.add(writePng("photo" + i + ".png"));
            images.add(new ImageItem(files.get(i).getPath()));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DisplayImagesActivity.class)
                .putParcelableArrayListExtra(AppUtils.EXTRA_IMAGE_LIST, images)
                .putExtra(AppUtils.EXTRA_POSITION, position);
        activity = Robolectric.buildActivity(DisplayImagesActivity.class, intent).setup().get();
        pager = (ViewPager) activity.findViewById(R.id.view_pager);
        strip = (RecyclerView) activity.findViewById(R.id.rv_images);
        // Runs work posted to the main thread during setup, so the pager and strip reflect the
        // start position before any assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * @return the thumbnail positions that carry the selection border
     */
    private ArrayList<Integer> bordered() {
        ArrayList<Integer> positions = new ArrayList<>();
        for (int i = 0; i < strip.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = strip.getChildViewHolder(strip.getChildAt(i));
            // A border background marks the selected thumbnail; only child views attached to the
            // strip are read, so a position without a view is not reported.
            if (holder.itemView.findViewById(R.id.iv_border).getBackground() != null) {
                positions.add(holder.getAdapterPosition());
            }
        }
        return positions;
    }

    private void delete() {
        answerDelete(activity, DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void pagesAndThumbnailsFollowEachOther() throws Exception {
        open(3, 1);
        assertEquals(1, pager.getCurrentItem());
        // Starting at position 1 of 3, exactly one thumbnail, the second, carries the border.
        assertEquals(Arrays.asList(1), bordered());
        ImageView page = (ImageView) pager.getChildAt(0);
        ImageView thumbnail = (ImageView) strip.getChildAt(0).findViewById(R.id.iv_background);
        waitFor(activity, () -> page.getDrawable() != null && thumbnail.getDrawable() != null);

        pager.setCurrentItem(2);
        // Paging to 2 must move the border in the strip; waitFor gives the strip time to rebind.
        waitFor(activity, () -> bordered().equals(Arrays.asList(2)));

        // Tapping the first thumbnail must page back to 0 and move the border with it.
        strip.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor(activity, () -> pager.getCurrentItem() == 0 && bordered().equals(Arrays.asList(0)));
    }

    @Test
    public void deletingShrinksTheListUntilAllAreDeleted() throws Exception {
        open(3, 1);
        delete();
        assertFalse(files.get(1).exists());
        // After photo1 is deleted the pager and strip both hold 2 items, and position 1 now shows
        // photo2.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(2, strip.getAdapter().getItemCount());
        assertEquals(1, pager.getCurrentItem());

        // the last page steps back to the one before it
        delete();
        // At position 1 of 2, deleting photo2 leaves only photo0, so the pager moves to 0.
        assertFalse(files.get(2).exists());
        assertEquals(0, pager.getCurrentItem());
        waitFor(activity, () -> bordered().equals(Arrays.asList(0)));

        delete();
        assertFalse(files.get(0).exists());
        // Deleting the last image closes the screen with RESULT_OK and the all-deleted flag true;
        // the default is false, so the extra must be present.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra(AppUtils.EXTRA_ALL_DELETED, false));
    }

    @Test
    public void backReturnsTheDeletedPositionsLargestFirst() throws Exception {
        open(3, 0);
        delete();
        // After photo0 is deleted the list is photo1, photo2, so position 1 is photo2.
        pager.setCurrentItem(1);
        delete();
        clickToolbarBack(activity);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        // The default here is true, so this passes only if the extra is present and false.
        assertFalse(result.getBooleanExtra(AppUtils.EXTRA_ALL_DELETED, true));
        // photo0 and photo2 are gone: their positions in the list that was sent
        assertEquals(Arrays.asList(2, 0), result.getIntegerArrayListExtra(AppUtils.EXTRA_DELETED_POSITIONS));
    }

    @Test
    public void backWithNothingDeletedCancels() throws Exception {
        open(2, 0);
        // A full back press, down then up, with nothing deleted must end with RESULT_CANCELED.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void shareAndSetAsTakeThePageOnScreen() throws Exception {
        accept(Intent.ACTION_SEND, "image/*");
        accept(Intent.ACTION_ATTACH_DATA, "image/*");
        open(2, 0);
        // Moving to the second page checks that share and set-as use the page on screen, photo1,
        // not the start page.
        pager.setCurrentItem(1);

        activity.findViewById(R.id.iv_share).performClick();
        Uri shared = chosen(activity, "Share image via").getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://free.video.downloader.wedmatapp.provider/external/photo1.png", shared.toString());

        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.action_set_as, 0);
        assertEquals("content://free.video.downloader.wedmatapp.provider/external/photo1.png",
                chosen(activity, "Set as").getDataString());
    }
}
