/*
 * Lists either the training items or the bookings items from the grid config, chosen by a mode
 * argument, and opens a screen for the tapped item. onCreate reads the mode and title from the
 * arguments and builds the adapter with an empty list. onCreateView waits for the first global
 * layout to learn the root height, and then loadItems divides that height among the items and
 * fills the adapter. Clicks reach onItemClick only while the listener is set, which is from
 * onResume to onStop.
 */
package pt.fenbevio.grid.ui.training;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import logging.facade.Logger;

import pt.fenbevio.esp2000.R;
import pt.fenbevio.grid.data.model.config.GridMenuItem;
import pt.fenbevio.grid.manager.ConfigManager;
import pt.fenbevio.grid.ui.base.BaseAdapter;
import pt.fenbevio.grid.ui.base.StatefulFragment;
import pt.fenbevio.grid.ui.base.WebViewFragment;
import pt.fenbevio.grid.ui.training.calendar.InstalacoesFragment;
import pt.fenbevio.grid.ui.training.plan.TrainingPlanWeekFragment;
import pt.fenbevio.grid.utils.BundleUtils;
import pt.fenbevio.grid.utils.UrlUtils;

public class TrainingFragment extends StatefulFragment implements BaseAdapter.OnItemClickListener<GridMenuItem> {

    private int gridHeight;
    private TrainingAdapter adapter;
    private String title;
    /**
     * 1 selects training items and 2 selects bookings items. onCreate overwrites this from the
     * arguments, defaulting to 1.
     */
    private int mode = 1;


    public static TrainingFragment newInstance(int mode, String title) {
        Bundle args = new Bundle();
        args.putInt("key_mode", mode);
        args.putString("key_title", title);
        TrainingFragment fragment = new TrainingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void loadItems() {

        // Any mode other than 1 or 2 keeps this empty list, which gives a height of 0 and no rows.
        List<GridMenuItem> items = new ArrayList<>();

        if (mode==1)
            items = ConfigManager.getInstance().getGridConfig().getTraining().getItems();
        if (mode==2)
            items = ConfigManager.getInstance().getGridConfig().getBookings().getItems();

        // Heights are computed for at most four items, so a fifth or later item gets the same
        // height as the first four and lies beyond the measured grid.
        int itemCount = Math.min(items.size(), 4);

        int dividerHeight;
        // getResources needs an attached fragment. Without a context, a fixed 2 px divider is
        // assumed.
        if (getContext()!=null){
            dividerHeight = getResources().getDimensionPixelOffset(R.dimen.divider_height);
        }else{
            dividerHeight = 2;
        }

        // Example: with a height of 1000, 3 items and a 2 px divider, spaceSpent is 4 and
        // itemHeight is 1000 / 3 - 4 = 329. The whole divider total is taken off each row.
        int spaceSpent = itemCount < 2 ? 0 : (itemCount - 1) * dividerHeight;

        int itemHeight = itemCount == 0 ? 0 : (gridHeight / itemCount) - spaceSpent;

        // The height is set before the items so that the holders built for these items pick it up.
        adapter.setItemHeight(itemHeight);
        adapter.setItems(items);
    }

    private void openItem(GridMenuItem item) {

        StatefulFragment fragment;
        String tag;

        // Id 1 opens the weekly plan and id 2 opens the installations list. Any other id opens the
        // item's resource URL in a web view titled with its description.
        int itemId = item.getId();

        if (itemId == 1) {
            fragment = TrainingPlanWeekFragment.newInstance(1);
            tag      = "TrainingPlanWeekFragment";
        } else if (itemId == 2) {
            fragment = InstalacoesFragment.newInstance();
            tag      = "ClassesInstalacoesFrag";
        } else {
            String url = UrlUtils.getResourceUrl(item.getResourceName());
            String title = item.getDescription();
            fragment = WebViewFragment.newInstance(url, title);
            tag      = "WebViewFragment";
        }

        showFragment(fragment, R.id.container, tag, true);

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is created once per fragment, not per view. loadItems later replaces its
        // empty list.
        adapter = new TrainingAdapter(this, new ArrayList<GridMenuItem>());
        // An absent mode falls back to 1. The default title then follows the mode and is used only
        // when no title argument is found.
        mode = BundleUtils.getInt(getArguments(), "key_mode", 1);
        String defaultTitle = "";
        if (mode == 1)
            defaultTitle = getString(R.string.title_training);
        else
            defaultTitle = getString(R.string.title_booking);
        title = BundleUtils.getString(getArguments(), "key_title", defaultTitle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_training, container, false);
        RecyclerView recyclerView = setupRecyclerById(view, R.id.training_list, adapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));

        // We need to wait until the layout is "inflated" to get the height of the root container
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is removed first, so the height is read and the items loaded once
                // per created view rather than on every later layout pass.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                gridHeight = view.getMeasuredHeight();
                loadItems();
            }
        });

        return view;
    }

    @Override
    public void onItemClick(GridMenuItem item) {
        Logger.tag("TrainingFragment").debug("onItemClick() called with: item = [" + item + "]");
        openItem(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener is set on every resume because onStop removes it.
        adapter.setListener(this);
        hideLoading();
        setTitle(title);
    }

    @Override
    public void onStop() {
        adapter.removeListener();
        super.onStop();
    }
}
