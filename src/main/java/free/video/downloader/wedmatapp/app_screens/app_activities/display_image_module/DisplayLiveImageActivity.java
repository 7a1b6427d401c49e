/*
 * Shows a remote image by URL with a title and lets the user share the link as plain text. Callers
 * open it through start(), which puts the title and URL into the extras that onCreate reads back.
 * The URL travels under the same EXTRA_PATH key the local-file viewers use. A banner ad is loaded
 * unless the ads-removed preference is set, and it pauses, resumes and is destroyed along with the
 * activity.
 */
package free.video.downloader.wedmatapp.app_screens.app_activities.display_image_module;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import bigboomappstech.BaseCompatActivity;
import bigboomappstech.AppUtils;
import bigboomappstech.AppPreferences;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import free.video.downloader.wedmatapp.R;

public class DisplayLiveImageActivity extends BaseCompatActivity implements View.OnClickListener {

    private String imageUrl;
    private String title;
    private Activity activity;
    private AdView adView;

    /**
     * Start Activity method to initialize bundle data.
     */
    public static void start(Activity activity, String title, String url) {
        // The URL goes under EXTRA_PATH and the title under EXTRA_TITLE, which are the keys
        // onCreate reads.
        activity.startActivity(new Intent(activity, DisplayLiveImageActivity.class)
                .putExtra(AppUtils.EXTRA_TITLE,title).putExtra(AppUtils.EXTRA_PATH, url));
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
            case R.id.iv_share:
                // Shares the link as text with the title as subject instead of the image bytes, so
                // no file URI or FileProvider is involved.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, title);
                intent.putExtra(Intent.EXTRA_TEXT, imageUrl);
                if (intent.resolveActivity(getPackageManager()) != null) {
                    AppUtils.showMessage(activity, "Select medium to share photo.");
                    startActivity(Intent.createChooser(intent, "Share Photo via"));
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

        setContentView(R.layout.activity_display_live_image);
        activity = this;
        setupToolbar();

        final ImageView imageView = (ImageView) findViewById(R.id.iv_image);
        final TextView titleView = (TextView) findViewById(R.id.tv_title);

        findViewById(R.id.iv_share).setOnClickListener(this);

        // As in the file viewer, adView stays null when ads are removed, and the lifecycle methods
        // skip it.
        if (!AppPreferences.getInstance().getBoolean(AppUtils.KEY_ADS_REMOVED)) {
            adView = (AdView) findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            adView.loadAd(adRequest);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // show the ad once it has loaded
                    adView.setVisibility(View.VISIBLE);
                }
            });
        }

        Bundle bundle = getIntent().getExtras();
        // Without extras, the title and image stay empty and sharing sends null values.
        if (bundle != null) {
            imageUrl = bundle.getString(AppUtils.EXTRA_PATH);
            title = bundle.getString(AppUtils.EXTRA_TITLE);
            titleView.setText(title);

            // The placeholder shows until Glide has fetched the URL. No signature is applied, so
            // the cache entry is keyed on the URL alone.
            Glide
                    .with(activity).load(imageUrl)
                    .placeholder(R.drawable.ic_poweredbypixabay)
                    .apply(new RequestOptions().fitCenter().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                    .into(imageView);

            // Shown right after the request is made, because Glide loads the image asynchronously.
            AppUtils.showMessage(activity, "Loading Photo Please wait.");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
        }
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
