package ly.rrnjnx.com.module_basic.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.example.module_course.Adapter.MyFragmentPagerAdapter;

import java.util.List;

/**
 * The main shell's pages, one per bottom tab. A tab whose module is not in the app (its fragment
 * is null) gets an empty page, so page i stays under tab i.
 */
public class MainTabAdapter extends MyFragmentPagerAdapter {
    public MainTabAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, fragments);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        Fragment fragment = super.getItem(position);
        return fragment != null ? fragment : new Fragment();
    }
}
