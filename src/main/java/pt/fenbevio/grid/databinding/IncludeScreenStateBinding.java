/*
 * Holds the state views of the shared include_screen_state layout and the LoadState they show. The
 * layout bindings above look their views up by id; this class instead receives the views from its
 * subclass's constructor. bind attaches a binding to an include already inflated inside another
 * screen rather than inflating a new one.
 */
package pt.fenbevio.grid.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import pt.fenbevio.esp2000.R;
import pt.fenbevio.grid.ui.LoadState;

/**
 * Binding of include_screen_state: the state views of a screen, shown by its LoadState.
 */
public abstract class IncludeScreenStateBinding extends ViewDataBinding {

    public final ProgressBar stateLoading;
    public final TextView stateError;
    public final TextView stateNoNetwork;
    public final TextView stateNoResults;
    public final FrameLayout stateRoot;

    /**
     * Last state given to setState; null until then.
     */
    protected LoadState mState;

    protected IncludeScreenStateBinding(Object bindingComponent, View root, int localFieldCount, ProgressBar stateLoading,
                                        TextView stateError, TextView stateNoNetwork, TextView stateNoResults, FrameLayout stateRoot) {
        super(bindingComponent, root, localFieldCount);
        this.stateLoading = stateLoading;
        this.stateError = stateError;
        this.stateNoNetwork = stateNoNetwork;
        this.stateNoResults = stateNoResults;
        this.stateRoot = stateRoot;
    }

    public abstract void setState(LoadState state);

    /**
     * Binds the included layout's root (id state_root) inside a screen's layout.
     */
    public static IncludeScreenStateBinding bind(View view) {
        // Uses the default component and the include_screen_state layout id, so view must be the
        // root of that included layout; the cast assumes the framework returns this binding type
        // for it.
        return (IncludeScreenStateBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.include_screen_state);
    }
}
