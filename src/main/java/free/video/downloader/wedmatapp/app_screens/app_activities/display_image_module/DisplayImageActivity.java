/*
 * Shows one local image file full screen and lets the user delete it, share it, or pass it to
 * another app through the set-as menu action. onCreate reads a file path and a list position from
 * the launching intent and loads the file into the image view with Glide. It also loads a banner
 * ad unless the ads-removed preference is set. The delete, share and set-as handlers all read the
 * path back from imagePath. After a confirmed delete, the screen returns RESULT_OK with the
 * position it received, so the caller can drop that entry, and then finishes.
 */
package free.video.downloader.wedmatapp.app_screens.app_activities.display_image_module;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import bigboomappstech.BaseCompatActivity;
import bigboomappstech.AppUtils;
import bigboomappstech.AppPreferences;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import free.video.downloader.wedmatapp.R;

import java.io.File;

public class DisplayImageActivity extends BaseCompatActivity implements View.OnClickListener {

    /**
     * Set in onCreate from the intent extras and read again by the delete, share and set-as
     * handlers.
     */
    private String imagePath;
    private Activity activity;
    /**
     * Assigned only when ads are not removed and null otherwise, which is why pause, resume and
     * destroy check it first.
     */
    private AdView adView;
    /**
     * Index the caller sent with the image, returned unchanged in the delete result so the caller
     * knows which entry to remove.
     */
    private int position;

    /**
     * Show dialog to confirm from user for delete image files
     */
    private void showDeleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("Do you sure you want to delete this image?")
                .setTitle("Confirmation")
                .setIcon(R.mipmap.ic_launcher);

        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // The result below is set even when the file was already missing, so the caller
                // still removes the entry either way.
                File file = new File(imagePath);
                if (file.exists()) {
                    file.delete();
                    AppUtils.notifyFileDeleted(activity, imagePath);
                }
                Intent intent=new Intent();
                intent.putExtra(AppUtils.EXTRA_POSITION,position);
                // RESULT_OK with EXTRA_POSITION tells the launching screen which index to drop;
                // finish() follows because the shown image is gone.
                setResult(Activity.RESULT_OK,intent);
                finish();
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
     * Show Toolbar for header section with back button
     */
    private void setupToolbar() {
        // Any error while finding or setting up the toolbar is swallowed, so the screen still
        // opens without it.
        try {
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back);

            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } catch (Exception ignored) {
        }
    }

    /**
     * Handle click events of views
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_delete:
                showDeleteDialog();
                break;

            case R.id.iv_share:
                File file = new File(imagePath);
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
                    // The chooser is started only when some app can handle the send, so no
                    // ActivityNotFoundException is raised when none can.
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

        setContentView(R.layout.activity_display_image);
        activity = this;
        setupToolbar();

        final ImageView imageView = (ImageView) findViewById(R.id.iv_image);

        findViewById(R.id.iv_delete).setOnClickListener(this);
        findViewById(R.id.iv_share).setOnClickListener(this);

        // When the ads-removed flag is true, adView stays null and the ad view is never touched.
        if (!AppPreferences.getInstance().getBoolean(AppUtils.KEY_ADS_REMOVED)) {
            adView = (AdView) findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            adView.loadAd(adRequest);
            // The view becomes visible only once an ad has actually loaded, so a failed request
            // shows nothing.
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // show the ad once it has loaded
                    adView.setVisibility(View.VISIBLE);
                }
            });
        }

        Bundle bundle = getIntent().getExtras();
        // Without extras, imagePath stays unset and no image is loaded.
        if (bundle != null) {
            imagePath = bundle.getString(AppUtils.EXTRA_PATH);
            position=bundle.getInt(AppUtils.EXTRA_POSITION);
            // Keying the cache on the file's last-modified time makes Glide treat an edited file
            // as a new image, while an unchanged file reuses its cached copy.
            final File file = new File(imagePath);
            // set image view image
            Glide
                    .with(activity).load(file)
                    .apply(new RequestOptions().fitCenter().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).signature(new ObjectKey(String.valueOf(file.lastModified())))).into(imageView);
        }
    }

    /**
     * initialize menu options
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_set_as, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
        }
    }

    /**
     * Handle Menu Item Click Events
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // ACTION_ATTACH_DATA with an image type asks the user to pick an app that uses the image,
        // for example as a wallpaper or contact photo. It is built the same way as the share
        // intent, with a FileProvider URI on API 23 and up.
        if (id == R.id.action_set_as) {
            File file = new File(imagePath);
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
        // Every item, set-as included, still goes on to the base handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }
}
