/*
 * Pages through a list of images sent by the caller: a ViewPager shows the full image and a
 * horizontal RecyclerView of thumbnails sits below it. Delete, share and set-as act on the page in
 * view. Both adapters read the same images list, and each ImageItem's selected flag decides which
 * thumbnail draws the border. Deletions shrink images, while originalImages keeps the list as
 * received, so each deleted item's starting index can be recorded. On back or toolbar navigation
 * those indices go back to the caller sorted high to low; deleting the only remaining image
 * returns an all-deleted flag instead.
 */
package free.video.downloader.wedmatapp.app_screens.app_activities.display_image_module;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import bigboomappstech.BaseCompatActivity;
import bigboomappstech.ImageItem;
import bigboomappstech.AppUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;

import free.video.downloader.wedmatapp.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DisplayImagesActivity extends BaseCompatActivity implements View.OnClickListener {

    /**
     * Working list shown by both adapters; entries are removed from it as images are deleted.
     */
    private List<ImageItem> images;
    /**
     * Copy taken before any deletion and used with indexOf to turn a working index back into the
     * caller's index. Both lists start out holding the same element objects.
     */
    private List<ImageItem> originalImages;
    private Activity activity;
    private ViewPager viewPager;
    private PagerAdapter pagerAdapter;
    private ThumbnailAdapter thumbnailAdapter;
    private RecyclerView thumbnailList;
    private TextView titleView;
    /**
     * Index into images of the page whose thumbnail carries the selected flag. Share, set-as and
     * delete reload it from the pager before use.
     */
    private int currentIndex;
    /**
     * Each entry is the deleted image's index in the list as the caller sent it.
     */
    private ArrayList<Integer> deletedIndices = new ArrayList<>();

    /**
     * Delete image file from storage
     *
     * @param imageIndex Image index position
     */
    private void deleteImage(int imageIndex) {
        // Only removes the file and announces it; the caller updates the list and both adapters.
        File file = new File(images.get(imageIndex).path);
        if (file.exists()) {
            file.delete();
            AppUtils.notifyFileDeleted(activity, images.get(imageIndex).path);
        }
    }

    /**
     * Show Toolbar for header section with back button
     */
    private void setupToolbar() {
        try {
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back);

            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendDeletedResult();
                    finish();
                }
            });
        } catch (Exception ignored) {
        }
    }

    /**
     * Send deleted image positions back using intent.
     */
    private void sendDeletedResult() {
        // With no deletions no result is set, so the caller gets the activity's default result.
        if (deletedIndices.size() > 0) {
            Intent intent = new Intent();
            // False tells the caller that some images remain and that only the listed positions
            // should be dropped.
            intent.putExtra(AppUtils.EXTRA_ALL_DELETED, false);
            // Sorting in descending order lets the caller remove entries one at a time without
            // earlier removals shifting later ones. With deletions [2, 5], removing 5 first and
            // then 2 hits both intended items.
            Collections.sort(deletedIndices, Collections.reverseOrder());
            intent.putIntegerArrayListExtra(AppUtils.EXTRA_DELETED_POSITIONS, deletedIndices);
            setResult(Activity.RESULT_OK, intent);
        }
    }

    /**
     * Initializes all the views
     */
    private void initViews() {
        activity = this;
        titleView = (TextView) findViewById(R.id.tv_title);
        findViewById(R.id.iv_delete).setOnClickListener(this);
        findViewById(R.id.iv_share).setOnClickListener(this);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        thumbnailList = (RecyclerView) findViewById(R.id.rv_images);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The received list becomes the working list, and the entry at EXTRA_POSITION is
            // flagged selected so its thumbnail shows the border on first bind.
            images = bundle.getParcelableArrayList(AppUtils.EXTRA_IMAGE_LIST);
            originalImages = new ArrayList<>(images);
            currentIndex = bundle.getInt(AppUtils.EXTRA_POSITION);
            images.get(currentIndex).selected = true;
        }

        // The adapters are created only after the list is loaded, because getCount and
        // getItemCount read images.size().
        pagerAdapter = new ImagePagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(currentIndex);

        thumbnailList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        thumbnailAdapter = new ThumbnailAdapter();
        thumbnailList.setAdapter(thumbnailAdapter);
        thumbnailList.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorRecyclerBg));

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // move the selection border once the page being shown has settled
                if (positionOffsetPixels != 0) {
                    // A non-zero pixel offset means a swipe is still moving; only offset 0, with
                    // the page fully in view, moves the selection.
                    return;
                }
                // The old flag is cleared before the new one is set, so one thumbnail keeps the
                // border. If position equals currentIndex, both steps touch the same row and it
                // ends up selected.
                images.get(currentIndex).selected = false;
                thumbnailAdapter.notifyItemChanged(currentIndex);

                images.get(position).selected = true;
                thumbnailAdapter.notifyItemChanged(position);

                currentIndex = position;

                // Keeps the selected thumbnail on screen as the user swipes through pages.
                thumbnailList.scrollToPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Confirm delete image files from users
     */
    private void confirmDelete() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("Do you sure you want to delete this image?")
                .setTitle("Confirmation")
                .setIcon(R.mipmap.ic_launcher);

        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // Reads the page in view directly, since currentIndex updates only after a swipe
                // settles.
                currentIndex = viewPager.getCurrentItem();
                deleteImage(currentIndex);
                // When this was the only image, the screen reports that all images were deleted
                // and closes rather than showing an empty pager.
                if (images.size() == 1) {
                    Intent intent = new Intent();
                    intent.putExtra(AppUtils.EXTRA_ALL_DELETED, true);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    // Removing the last page steps the index back so it still names an entry: with
                    // 4 images at index 3, 3 remain and the pager opens index 2. In any other
                    // case, the same index now holds the image that followed.
                    if (currentIndex == images.size() - 1) {
                        // The index is looked up in originalImages before removal, so it is the
                        // caller's index rather than one in the shrunk list.
                        deletedIndices.add(originalImages.indexOf(images.get(currentIndex)));
                        images.remove(currentIndex);
                        thumbnailAdapter.notifyItemRemoved(currentIndex);
                        currentIndex--;
                    } else {
                        deletedIndices.add(originalImages.indexOf(images.get(currentIndex)));
                        images.remove(currentIndex);
                        thumbnailAdapter.notifyItemRemoved(currentIndex);
                    }
                    refreshPager();
                }
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Refresh image view pager after delete, to show new image on view after operation.
     */
    private void refreshPager() {
        // Detaching and reattaching the same adapter drops the pager's cached page views, which it
        // would otherwise keep because getItemPosition is not overridden. The pager then reopens
        // at currentIndex.
        thumbnailList.scrollToPosition(currentIndex);
        viewPager.removeAllViews();
        viewPager.setAdapter(null);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(currentIndex);
    }

    /**
     * Check for Back key pressed
     */
    @Override
    public void onBackPressed() {
        // The result has to be set before super.onBackPressed finishes the activity.
        sendDeletedResult();
        super.onBackPressed();
    }

    /**
     * Handle click events of views
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_delete:
                confirmDelete();
                break;

            case R.id.iv_share:
                // Shares the page in view, using the same FileProvider or file URI choice by API
                // level as set-as.
                currentIndex = viewPager.getCurrentItem();
                File file = new File(images.get(currentIndex).path);
                if (file.exists()) {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("image/*");

                    Uri uri;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        uri = FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + ".provider", file);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        uri = Uri.fromFile(file);
                    }

                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        AppUtils.showMessage(activity, "Select medium to share image.");
                        startActivity(Intent.createChooser(intent, "Share image via"));
                    }
                }
                break;
        }
    }

    /**
     * Method Override From Base Class
     * This is first method which is call when screen(Activity life cycle) create.
     *
     * @param savedInstanceState Saved old INSTANCE
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_display_images);
        setupToolbar();
        initViews();
    }

    /**
     * initialize menu options
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_set_as, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Handle Menu Item Click Events
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_set_as) {
            // Uses the pager's current item so the action applies to the image in view.
            currentIndex = viewPager.getCurrentItem();
            File file = new File(images.get(currentIndex).path);
            if (file.exists()) {
                Intent wallpaper = new Intent(Intent.ACTION_ATTACH_DATA);
                wallpaper.addCategory(Intent.CATEGORY_DEFAULT);

                Uri uri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    uri = FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + ".provider", file);
                    wallpaper.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    uri = Uri.fromFile(file);
                }

                wallpaper.setDataAndType(uri, "image/*");
                wallpaper.putExtra("mimeType", "image/*");
                if (wallpaper.resolveActivity(getPackageManager()) != null) {
                    startActivity(Intent.createChooser(wallpaper, getString(R.string.set_as)));
                }
            }
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds a new ImageView for each page and loads that position's file into it with fitCenter;
     * page views are not reused.
     */
    class ImagePagerAdapter extends PagerAdapter {

        /**
         * Return view pager item view
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(activity);
            try {
                ImageItem image = images.get(position);
                final File file = new File(image.path);
                // The last-modified signature makes an edited file load fresh instead of from
                // Glide's cache.
                Glide
                        .with(activity).load(file)
                        .apply(new RequestOptions().fitCenter().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).signature(new ObjectKey(String.valueOf(file.lastModified())))).into(imageView);
                container.addView(imageView, 0);
            } catch (Exception ignored) {
            }
            return imageView;
        }

        /**
         * remove current view item
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view that instantiateItem added for this position.
            container.removeView((ImageView) object);
        }

        /**
         * Check whether the view belongs to the given item object
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the page key, so an identity check is
            // enough.
            return view == object;
        }

        /**
         * Returns the number of items present in the adapter
         */
        @Override
        public int getCount() {
            return images.size();
        }
    }

    /**
     * Binds one thumbnail row per entry in images and draws the border on the row whose item is
     * flagged selected.
     */
    class ThumbnailAdapter extends RecyclerView.Adapter<ThumbnailAdapter.ThumbnailHolder> {

        /**
         * Get the number of images, which need to be shown.
         */
        @Override
        public int getItemCount() {
            return images.size();
        }

        /**
         * Creates a new holder instance
         */
        @Override
        public ThumbnailHolder onCreateViewHolder(ViewGroup parent, int position) {
            return new ThumbnailHolder(LayoutInflater.from(activity).inflate(R.layout.layout_w_image_row_items, parent, false));
        }

        /**
         * Holds the thumbnail and selection border views of a row.
         */
        class ThumbnailHolder extends RecyclerView.ViewHolder {

            private ImageView thumbnailView;
            private ImageView borderView;

            ThumbnailHolder(View itemView) {
                super(itemView);

                try {
                    thumbnailView = itemView.findViewById(R.id.iv_background);
                    borderView = itemView.findViewById(R.id.iv_border);
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A tap moves the pager with animation; the border moves later, in
                            // onPageScrolled, once the page settles.
                            viewPager.setCurrentItem(getAdapterPosition(), true);
                        }
                    });
                } catch (Exception ignored) {
                }
            }
        }

        /**
         * Bind the image at the position to the holder views.
         */
        @Override
        public void onBindViewHolder(ThumbnailHolder holder, int position) {
            try {
                ImageItem image = images.get(position);
                final File file = new File(image.path);
                Glide
                        .with(activity).load(file)
                        .apply(new RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).signature(new ObjectKey(String.valueOf(file.lastModified())))).into(holder.thumbnailView);

                // The border is set or cleared on every bind, because a recycled holder may still
                // carry the previous row's background.
                if (images.get(position).selected) {
                    holder.borderView.setBackground(ContextCompat.getDrawable(activity, R.drawable.drawable_selected_image_border));
                } else {
                    holder.borderView.setBackground(null);
                }
            } catch (Exception ignored) {
            }
        }
    }
}
