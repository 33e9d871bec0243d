/*
 * Holds the views of the exercise detail layout and the view model that a concrete subclass binds
 * into them. The constructor looks each view up once by id, so callers reach them through these
 * final fields instead of searching the tree again. inflate goes through DataBindingUtil, which
 * creates the concrete binding for training_plan_exercise_detail_fragment and returns it typed as
 * this class, so callers never name the subclass.
 */
package pt.fenbevio.grid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import pt.fenbevio.esp2000.R;
import pt.fenbevio.grid.ui.training2.ExerciseDetailViewModel;

/**
 * Binding of training_plan_exercise_detail_fragment: the exercise's fields, its load picker, the
 * executed mark and the play button.
 */
public abstract class ExerciseDetailBinding extends ViewDataBinding {

    public final AutoCompleteTextView loadInput;
    public final View loadContainer;
    public final CheckedTextView executedCheck;
    public final ImageView exerciseImage;
    public final View exercisePlay;
    public final TextView exerciseDesignacao;
    public final TextView exerciseDetails;
    public final TextView exerciseTexto;

    /**
     * Model given to setViewModel; null until then.
     */
    protected ExerciseDetailViewModel mViewModel;

    /**
     * Zero local fields are passed, so no observable is registered at this level; findViewById
     * yields null for any id the inflated layout lacks.
     */
    protected ExerciseDetailBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        loadInput = root.findViewById(R.id.load_input);
        loadContainer = root.findViewById(R.id.load_container);
        executedCheck = root.findViewById(R.id.executed_check);
        exerciseImage = root.findViewById(R.id.exercise_image);
        exercisePlay = root.findViewById(R.id.exercise_play);
        exerciseDesignacao = root.findViewById(R.id.exercise_designacao);
        exerciseDetails = root.findViewById(R.id.exercise_details);
        exerciseTexto = root.findViewById(R.id.exercise_texto);
    }

    public abstract void setViewModel(ExerciseDetailViewModel viewModel);

    /**
     * root supplies layout parameters, and with attachToRoot true the inflated view is also added
     * to it.
     */
    public static ExerciseDetailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.training_plan_exercise_detail_fragment, root, attachToRoot);
    }
}
