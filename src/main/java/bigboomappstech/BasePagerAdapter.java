package bigboomappstech;

import android.support.v4.view.PagerAdapter;

/**
 * Base of the app's ViewPager adapters.
 */
public abstract class BasePagerAdapter extends PagerAdapter {
}
