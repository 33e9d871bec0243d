/*
 * Holds the views of the more-options screen and the view model that
 * FragmentMoreOptionsBindingImpl reads the profile from. The constructor looks up each view once
 * by id and passes localFieldCount on to ViewDataBinding; the subclass passes 1 for the profile
 * LiveData. inflate lets DataBindingUtil create the concrete binding for fragment_more_options.
 */
package pt.fenbevio.grid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import pt.fenbevio.esp2000.R;
import pt.fenbevio.grid.ui.menu.MoreOptionsViewModel;

/**
 * Binding of fragment_more_options: the profile header (photo and name) and the options list.
 */
public abstract class MoreOptionsBinding extends ViewDataBinding {

    public final RecyclerView recyclerView;
    public final View profileButton;
    public final ImageView profileImage;
    public final TextView profileName;

    /**
     * Source of the profile LiveData; null until setViewModel is called.
     */
    protected MoreOptionsViewModel mViewModel;

    protected MoreOptionsBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
        recyclerView = root.findViewById(R.id.recycler_view);
        profileButton = root.findViewById(R.id.profile_button);
        profileImage = root.findViewById(R.id.profile_image);
        profileName = root.findViewById(R.id.profile_name);
    }

    public abstract void setViewModel(MoreOptionsViewModel viewModel);

    public static MoreOptionsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_more_options, root, attachToRoot);
    }
}
