package bigboomappstech;

import android.app.Activity;
import android.media.MediaScannerConnection;
import android.widget.Toast;

/**
 * Intent extra and preference keys shared by the screens, and small helpers.
 */
public class AppUtils {

    public static final String EXTRA_PATH = "extra_path";
    public static final String EXTRA_POSITION = "extra_position";
    public static final String EXTRA_TITLE = "extra_title";
    public static final String EXTRA_IMAGE_LIST = "extra_image_list";
    public static final String EXTRA_ALL_DELETED = "extra_all_deleted";
    public static final String EXTRA_DELETED_POSITIONS = "extra_deleted_positions";
    public static final String KEY_ADS_REMOVED = "key_ads_removed";

    /**
     * Tell the media store that the file at path is gone.
     */
    public static void notifyFileDeleted(Activity activity, String path) {
        MediaScannerConnection.scanFile(activity, new String[]{path}, null, null);
    }

    public static void showMessage(Activity activity, String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
