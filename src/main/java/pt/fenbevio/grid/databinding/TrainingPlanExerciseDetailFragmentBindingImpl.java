/*
 * Fills an exercise detail layout from the view model's Exercicio and wires the play button.
 * Setting the view model or calling invalidateAll raises a dirty flag and requests a rebind.
 * executeBindings then writes the name and text, a newline-joined list of the non-empty detail
 * fields, and the image loaded with Picasso. A click on the play button forwards to the view model
 * that is current at that moment.
 */
package pt.fenbevio.grid.databinding;

import android.text.TextUtils;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.squareup.picasso.Picasso;

import pt.fenbevio.esp2000.R;
import pt.fenbevio.grid.data.model.Exercicio;
import pt.fenbevio.grid.ui.training2.ExerciseDetailViewModel;
import pt.fenbevio.grid.utils.UrlUtils;

/**
 * Shows viewModel.exercise in the layout's views; the play button calls viewModel.requestPlay().
 */
public class TrainingPlanExerciseDetailFragmentBindingImpl extends ExerciseDetailBinding {

    /**
     * True while a bind is pending; read and written under the object's lock.
     */
    private boolean dirty;

    public TrainingPlanExerciseDetailFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // The root's tag is cleared before setRootTag stores this binding on it.
        root.setTag(null);
        setRootTag(root);
        // mViewModel is read at click time, so a view model set later is used, and a click while
        // none is set does nothing.
        exercisePlay.setOnClickListener(v -> {
            if (mViewModel != null) {
                mViewModel.requestPlay();
            }
        });
        invalidateAll();
    }

    @Override
    public void setViewModel(ExerciseDetailViewModel viewModel) {
        mViewModel = viewModel;
        // A new view model always triggers a full rebind.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The view model can only be set through setViewModel; no variable id is accepted here.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirty = true;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirty;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The flag is not tested first, so every call rebinds, even with nothing pending.
            dirty = false;
        }
        Exercicio exercise = mViewModel == null ? null : mViewModel.getExercise();
        if (exercise == null) {
            return;
        }
        exerciseDesignacao.setText(exercise.getDesignacao());
        exerciseTexto.setText(exercise.getTexto());
        StringBuilder details = new StringBuilder();
        // Non-empty values are joined in this fixed order with a newline between them; for example
        // a muscle group "Legs", null series and repetitions "10" give "Legs\n10". A null or empty
        // value is skipped and adds no blank line.
        for (String value : new String[]{exercise.getGrupoMuscular(), exercise.getSeries(),
                exercise.getRepeticoes(), exercise.getDescanso(), exercise.getDuracao(),
                exercise.getCadencia(), exercise.getIntensidade(), exercise.getObs()}) {
            if (!TextUtils.isEmpty(value)) {
                details.append(details.length() == 0 ? "" : "\n").append(value);
            }
        }
        exerciseDetails.setText(details);
        // The accent colour shows while the image loads, and the placeholder drawable if loading
        // fails; the stored path goes through UrlUtils.resolveUrl first.
        Picasso.get().load(UrlUtils.resolveUrl(exercise.getImagem()))
                .placeholder(R.color.colorAccent).error(R.drawable.placeholder).into(exerciseImage);
    }
}
