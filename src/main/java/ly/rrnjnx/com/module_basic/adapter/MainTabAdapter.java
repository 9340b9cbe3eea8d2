package ly.rrnjnx.com.module_basic.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The main shell's pages, one per bottom tab. A tab whose module is not in the app (its fragment
 * is null) gets an empty page, so page i stays under tab i.
 */
public class MainTabAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;

    @SuppressWarnings("deprecation")
    public MainTabAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        Fragment fragment = fragments.get(position);
        return fragment != null ? fragment : new Fragment();
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
