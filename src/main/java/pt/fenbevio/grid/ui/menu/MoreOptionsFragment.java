/*
 * Lists the more-options menu taken from ConfigManager's grid config through MoreOptionsViewModel
 * and opens a screen for the tapped item. onItemClick routes by item id: ids above 20 open a web
 * page named by the item's resource name. Ids 1, 2, 5, 6 and 7 open fixed web pages, ids 3, 4, 8
 * and 20 add native fragments, and any other id does nothing. The profile button opens
 * ProfileFragment. The adapter click listener and the view model's profile listener are attached
 * in onResume and removed in onPause.
 */
package pt.fenbevio.grid.ui.menu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import logging.facade.Logger;

import pt.fenbevio.esp2000.R;
import pt.fenbevio.grid.data.model.config.GridMenuItem;
import pt.fenbevio.grid.databinding.MoreOptionsBinding;
import pt.fenbevio.grid.ui.base.BaseAdapter;
import pt.fenbevio.grid.ui.base.StatefulFragment;
import pt.fenbevio.grid.ui.base.WebViewFragment;
import pt.fenbevio.grid.ui.docs.SchoolCalendarFragment;
import pt.fenbevio.grid.ui.absence.AbsenceFragment;
import pt.fenbevio.grid.ui.accesslog.AccessLogFragment;
import pt.fenbevio.grid.ui.profile.ProfileFragment;
import pt.fenbevio.grid.utils.UrlUtils;

public class MoreOptionsFragment extends StatefulFragment implements BaseAdapter.OnItemClickListener<GridMenuItem> {

    private MoreOptionsAdapter adapter;
    private MoreOptionsViewModel viewModel;


    public static MoreOptionsFragment newInstance() {
        return new MoreOptionsFragment();
    }

    private void openProfile(View view) {
        showFragment(ProfileFragment.newInstance(), R.id.container, "ProfileSimpleFragment",true);
    }

    private void updateItems(List<GridMenuItem> items) {
        adapter.setItems(items);
    }

    private void navigateToOption(final GridMenuItem item) {
        // A null item becomes id 0, which matches no case in either navigate method, so nothing
        // opens.
        final int menuId = ((item != null) ? item.getId() : 0);

        // these options open a web page
        if (menuId == 1 || menuId == 2 || menuId == 5 || menuId == 6 || menuId == 7) {
            navigateWebviewOption(item, menuId);
        } else {
            navigateStandardOption(menuId);
        }
    }

    private boolean isWebView(final int menuId) {
        return menuId > 20;
    }

    /**
     * The ids listed in navigateToOption each map to a case here. Ids 1, 2, 5 and 6 take their
     * titles from string resources, while id 7 uses the item's description as its title.
     */
    private void navigateWebviewOption(final GridMenuItem item, final int menuId) {
        String url;
        int titleId;

        WebViewFragment fragment;
        switch (menuId) {
            case 1:
                url = UrlUtils.buildPageUrl("avaliacoes");
                titleId = R.string.avaliacoes;
                fragment = WebViewFragment.newInstance(url, getString(titleId));

                break;

            case 2:
                url = UrlUtils.buildPageUrl("contacorrente");
                titleId = R.string.conta_corrente;
                fragment = WebViewFragment.newInstance(url, getString(titleId));

                break;

            case 5:
                url = UrlUtils.buildPageUrl("certificados");
                titleId = R.string.certificados;
                fragment = WebViewFragment.newInstance(url, getString(titleId));

                break;

            case 6:
                url = UrlUtils.buildPageUrl("compras");
                titleId = R.string.compras;
                fragment = WebViewFragment.newInstance(url, getString(titleId));

                break;

            case 7:
                url = UrlUtils.buildPageUrl("bilheteira");
                // item cannot be null here, because id 7 could only come from a non-null item.
                fragment = WebViewFragment.newInstance(url, item.getDescription());

                break;
            default:
                return;
        }

        showFragment(fragment, R.id.container, "WebViewFragment", true);
    }

    /**
     * Native screens are added with addFragment, while web pages use showFragment. The order of
     * the cases does not matter.
     */
    private void navigateStandardOption(final int menuId) {
        StatefulFragment fragment;
        String tag;

        switch (menuId) {
            case 3:
                fragment = AccessLogFragment.newInstance(false);
                tag = "AccessLogFragment";
                break;

            case 4:
                fragment = AbsenceFragment.newInstance();
                tag = "AbsenceListFragment";
                break;

            case 20:
                fragment = ConfigsFragment.newInstance();
                tag = "ConfigsFragment";
                break;

            case 8:
                fragment = SchoolCalendarFragment.newInstance();
                tag = "SchoolCalendarFragment";
                break;

            default:
                return;
        }

        addFragment(fragment, R.id.container, tag);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The adapter is created once per fragment with an empty list, so it outlives view
        // re-creation. The items arrive through the LiveData observer.
        adapter = new MoreOptionsAdapter(this, new ArrayList<>());

        viewModel = new ViewModelProvider(this).get(MoreOptionsViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final MoreOptionsBinding binding = MoreOptionsBinding.inflate(inflater, container, false);
        // The lifecycle owner lets the binding observe the view model's LiveData, such as the
        // profile.
        binding.setLifecycleOwner(this);


        final RecyclerView recyclerView = setupLinearRecycler(binding.recyclerView, adapter);
        // Nested scrolling is turned off, so the list does not take part in nested scrolling with
        // its parent.
        ViewCompat.setNestedScrollingEnabled(recyclerView, false);

        binding.setViewModel(viewModel);
        // The observer is tied to the view lifecycle, so re-creating the view does not leave old
        // observers running.
        viewModel.getMoreOptionsItems().observe(getViewLifecycleOwner(), this::updateItems);
        // refresh reads the items again and also fetches the cached profile, which the constructor
        // does not do.
        viewModel.refresh();
        binding.profileButton.setOnClickListener(view -> openProfile(view));

        return binding.getRoot();
    }

    @Override
    public void onItemClick(GridMenuItem item) {
        Logger.tag("MoreOptionsFragment").debug("onItemClick() called with: item = [" + item + "]");

        final int menuId = ((item != null) ? item.getId() : 0);
        // Ids above 20 are checked first. Id 21 opens buildPageUrl with the item's resource name,
        // while id 5 falls through to the fixed "certificados" page.
        if (isWebView(menuId)) {
            openWebView(item);
        } else {
            navigateToOption(item);
        }
    }

    private void openWebView(final GridMenuItem item) {
        final String url = UrlUtils.buildPageUrl(item.getResourceName());
        final StatefulFragment fragment = WebViewFragment.newInstance(url, item.getDescription());

        showFragment(fragment, R.id.container, "WebViewFragment", true);
    }

    @Override
    public void onResume() {
        super.onResume();

        // onPause removes both listeners, so they are attached again on every resume.
        adapter.setListener(this);
        viewModel.registerListener();

        // The items are read directly from ConfigManager, so this screen does not wait for a load
        // and the loading state is hidden at once.
        hideLoading();

        setTitleRes(R.string.title_more);
    }

    @Override
    public void onPause() {
        viewModel.unregisterListener();
        adapter.removeListener();

        super.onPause();
    }
}
