/*
 * Binds Exercicio items into checkable rows that show an image, a title and a text. Each row sends
 * two events to the check listener it was given at bind time: a tap on the row container goes to
 * onItemClick, and a tap on the check box goes to onCheckChanged with the toggled value.
 * setExerciseChecked lets the owner change an exercise's flag from outside and redraw that row.
 */
package pt.fenbevio.grid.ui.training2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableBoolean;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import pt.fenbevio.esp2000.R;
import pt.fenbevio.grid.data.model.Exercicio;
import pt.fenbevio.grid.ui.base.BaseAdapter;
import pt.fenbevio.grid.utils.UrlUtils;

public class ExerciseAdapter extends BaseAdapter<Exercicio> {

	private ExerciseCheckListener checkListener;

	private List<Exercicio> exercises = new ArrayList<>();

	/**
	 * Changes the model flag and rebinds its row, so a visible row shows the new value.
	 */
	public void setExerciseChecked(Exercicio exercicio, boolean check) {
		exercicio.setCheck(check);
		// The row is found with List.indexOf, so the exercise must be in the adapter's items,
		// matched by equals.
		notifyItemChanged(items.indexOf(exercicio));
	}

	public void setCheckListener(ExerciseCheckListener checkListener) {
		this.checkListener = checkListener;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		ExerciseViewHolder exerciseViewHolder = (ExerciseViewHolder) holder;
		Exercicio item = items.get(position);
		exerciseViewHolder.bind(item, exercises.contains(item), checkListener);
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		// Inflate the layout view.
		View rowView = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.row_plan_day_exercise, parent, false);

		return new ExerciseViewHolder(rowView);
	}

	/**
	 * Extends the item-click listener so that a single object receives both row taps and check
	 * changes.
	 */
	public interface ExerciseCheckListener extends OnItemClickListener<Exercicio> {
		void onCheckChanged(Exercicio item, boolean newValue);
	}

	private static class ExerciseViewHolder extends RecyclerView.ViewHolder {

		private ObservableBoolean checkState = new ObservableBoolean();

		private ImageView image;
		private TextView designation;
		private TextView content;
		private CheckedTextView checkBox;

		private View container;

		protected View itemView;

		private ExerciseCheckListener listener;

		public ExerciseViewHolder(View itemView) {
			super(itemView);

			this.itemView = itemView;

			image = itemView.findViewById(R.id.training_exercise_image);
			designation = itemView.findViewById(R.id.training_exercise_designacao);
			content = itemView.findViewById(R.id.training_exercise_content);
			checkBox = itemView.findViewById(R.id.training_exercise_check);
			container = itemView.findViewById(R.id.training_exercise_container);
		}

		private void onContainerClick(Exercicio item, View v) {
			if (listener != null) {
				listener.onItemClick(item);
			}
		}

		/**
		 * Toggles the box first and then reads it, so the new value is the opposite of what was
		 * shown: an unchecked box yields true. With no listener the box still toggles, but the
		 * model keeps its old flag.
		 */
		private void onCheckClick(Exercicio item, View v) {
			checkBox.toggle();
			boolean newValue = checkBox.isChecked();

			if (listener != null) {
				item.setCheck(newValue);
				listener.onCheckChanged(item, newValue);
			}
		}

		/**
		 * Click handlers are set again each time a recycled holder is rebound, so they refer to
		 * the current item and listener.
		 */
		public void bind(Exercicio item, boolean bindedValue, ExerciseCheckListener listener) {

			checkState.set(bindedValue);
			this.listener = listener;

			container.setOnClickListener(v -> onContainerClick(item, v));

			// Set image url and generate it.
			String imageUrl = UrlUtils.resolveUrl(item.getImagem());
			Picasso.get().load(imageUrl).into(image);

			// Set texts.
			designation.setText(item.getDesignacao());
			content.setText(item.getTexto());
			checkBox.setOnClickListener(view -> onCheckClick(item, view));
			// The box state is read from the model on every bind. This is how setExerciseChecked
			// and a reverted tick appear after notifyItemChanged.
			checkBox.setChecked(item.isCheck());
		}
	}
}
