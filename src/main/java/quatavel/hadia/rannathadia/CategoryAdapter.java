/*
 * Supplies the three tabs of the main pager, ringtones, favorites and more apps, with page titles
 * taken from string resources.
 */
package quatavel.hadia.rannathadia;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class CategoryAdapter extends FragmentPagerAdapter {
    private Context mContext;

    public CategoryAdapter(Context context, FragmentManager fragmentManager) {
        super(fragmentManager);
        mContext = context;
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 or 1 yields the more-apps page; with getCount at 3 that is
        // only position 2. getPageTitle follows the same order, so adding a tab means changing all
        // three methods.
        if (position == 0) {
            return new RingtonesFragment();
        } else if (position == 1) {
            return new FavoriteFragment();
        } else {
            return new MoreAppsFragment();
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0) {
            return mContext.getString(R.string.category_ringtone);
        } else if (position == 1) {
            return mContext.getString(R.string.category_favorite);
        } else {
            return mContext.getString(R.string.category_mapps);
        }
    }

    @Override
    public int getCount() {
        return 3;
    }
}
