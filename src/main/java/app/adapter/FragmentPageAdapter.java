/*
 * Serves a given list of fragments to a ViewPager2, one page per element, counting pages by the
 * list's size.
 */
package app.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

public class FragmentPageAdapter extends FragmentStateAdapter {
    List fragments;

    public FragmentPageAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle, List fragments) {
        super(fragmentManager, lifecycle);
        this.fragments = fragments;
    }

    @Override
    public Fragment createFragment(int position) {
        // Returns the stored instance at that index, so every element must be a Fragment or this
        // cast throws.
        return (Fragment) fragments.get(position);
    }


    @Override
    public int getItemCount() {
        return fragments.size();
    }
}
