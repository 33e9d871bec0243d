package pt.fenbevio.grid.ui.base;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;
import java.util.List;

import pt.fenbevio.grid.App;

/**
 * Pager adapter over fragments added in order. Titles are kept in a parallel list, at the same
 * index as their fragment.
 */
public class FragmentPagerAdapter extends FragmentStateAdapter {

    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    // One id per added fragment, so pages added after clearFragments are new pages to ViewPager2.
    private final List<Long> ids = new ArrayList<>();
    private long nextId;
    private RecyclerView attachedTo;

    public FragmentPagerAdapter(Fragment fragment) {
        super(fragment);
    }

    @Override
    public Fragment createFragment(int position) {
        // A new instance of the page added at position, with its arguments, as the pager may ask
        // again for a page it removed. position must be below getItemCount.
        Fragment page = fragments.get(position);
        return Fragment.instantiate(App.getInstance(), page.getClass().getName(), page.getArguments());
    }

    /**
     * The fragment and its title are added together, so both lists keep the same length.
     */
    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
        ids.add(nextId++);
    }

    public void clearFragments() {
        fragments.clear();
        titles.clear();
        ids.clear();
    }

    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }

    @Override
    public long getItemId(int position) {
        return ids.get(position);
    }

    @Override
    public boolean containsItem(long itemId) {
        return ids.contains(itemId);
    }

    /**
     * A new ViewPager2 (a recreated view) takes the adapter over from the old one, which is never
     * detached on its own.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        if (attachedTo != null) onDetachedFromRecyclerView(attachedTo);
        attachedTo = recyclerView;
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        attachedTo = null;
        super.onDetachedFromRecyclerView(recyclerView);
    }
}
