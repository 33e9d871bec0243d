/*
 * Bottom sheet that lists suggested apps. The list travels in the fragment arguments, is read back
 * in onCreate and is bound to the adapter once the view exists. Tapping a row opens that app's
 * link and closes the sheet.
 */
package pt.fenbevio.grid.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.List;

import pt.fenbevio.esp2000.R;
import pt.fenbevio.grid.data.model.PlayStoreApp;
import pt.fenbevio.grid.utils.BundleUtils;
import pt.fenbevio.grid.ui.base.BaseAdapter;

public class AppChooserDialog extends BottomSheetDialogFragment implements BaseAdapter.OnItemClickListener<PlayStoreApp> {

    private RecyclerView recyclerView;
    private AppChooserAdapter adapter;
    private List<PlayStoreApp> apps;

    public static AppChooserDialog newInstance(List<PlayStoreApp> listSuggestedApps) {
        Bundle args = new Bundle();
        // The list is copied into an ArrayList because the bundle call takes one. Keeping it in
        // the arguments lets it survive the fragment being recreated.
        args.putParcelableArrayList("list_suggested_apps", new ArrayList<>(listSuggestedApps));
        AppChooserDialog dialog = new AppChooserDialog();
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * The framework recreates fragments through this no-argument constructor, which is why data
     * goes through newInstance's arguments and not through constructor parameters.
     */
    public AppChooserDialog() {
    }

    @Override
    public void onItemClick(PlayStoreApp item) {
        // Any app able to view the link's URI handles it, and the sheet is dismissed after it
        // starts.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.getLink()));
        startActivity(intent);
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // An empty list is passed as the fallback for a missing value, in which case the sheet
        // shows no rows.
        apps = BundleUtils.getParcelableList(getArguments(), "list_suggested_apps", new ArrayList<>());
        adapter = new AppChooserAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_app_chooser_list_dialog, container, false);

        recyclerView = view.findViewById(R.id.list);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Relies on adapter and apps assigned in onCreate and recyclerView assigned in onCreateView.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter.setItems(apps);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
    }
}
