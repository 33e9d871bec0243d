/*
 * Lists the days of a plan week with at most one row expanded, which shows its description,
 * duration and image at a taller height. Tapping a collapsed row goes through DaySelectionListener
 * to setExpanded, which rebinds the old and the new expanded rows. Tapping the row that is already
 * expanded sends the day to the item click listener. The row at todayIndex, given by the caller,
 * is drawn in highlight colors. Each bind gives the holder the current expanded index, which
 * onDayClick compares with the row's position.
 */
package pt.fenbevio.grid.ui.training2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import pt.fenbevio.esp2000.R;
import pt.fenbevio.grid.data.model.PlanDay;
import pt.fenbevio.grid.ui.base.BaseAdapter;
import pt.fenbevio.grid.utils.DateUtils;
import pt.fenbevio.grid.utils.DurationUtils;
import pt.fenbevio.grid.utils.UrlUtils;

public class PlanDayAdapter extends BaseAdapter<PlanDay> {

	/**
	 * Position of today's row, fixed at construction. It changes only colors, not which row is
	 * expanded.
	 */
	private int todayIndex;
	/**
	 * Starts at the first row. A value of -1 makes findTodayIndex search for today's date.
	 */
	private int expandedIndex = 0;

	public PlanDayAdapter(ArrayList<PlanDay> items, int todayIndex) {
		super();

		this.items = items;
		this.todayIndex = todayIndex;
	}

	/**
	 * Returns expandedIndex. A -1 is first replaced with the index found for the last item whose
	 * day is today; if no day is today it stays -1, and no row is expanded.
	 */
	private int findTodayIndex() {

		if (expandedIndex == -1) {
			for (PlanDay item : items) {
				if (DateUtils.isToday(item.getDia())) {
					expandedIndex = items.indexOf(item);
				}
			}
		}

		return expandedIndex;
	}

	/**
	 * The previous index is kept before it is overwritten so that both the old row and the new row
	 * are passed to notifyItemChanged.
	 */
	private void setExpanded(int index) {
		int previous = expandedIndex;
		expandedIndex = index;
		notifyItemChanged(previous);
		notifyItemChanged(expandedIndex);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		super.onBindViewHolder(holder, position);

		DayViewHolder dayHolder = (DayViewHolder) holder;
		// The lambda is the DaySelectionListener, so a tap on a collapsed row calls setExpanded
		// with that row's position.
		dayHolder.bind(position, findTodayIndex(), (index) -> setExpanded(index));
		// Today's row, given by todayIndex, takes the highlight colors when it is not expanded.
		dayHolder.applyExpandedState((findTodayIndex() == position), todayIndex == position);
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View rowView = LayoutInflater.from(parent.getContext())
			.inflate(R.layout.row_plan_day, parent, false);
		return new DayViewHolder(rowView);
	}

	public interface DaySelectionListener {
		void onDaySelected(int position);
	}

	private static class DayViewHolder extends BaseViewHolder<PlanDay> {

		// View references
		private TextView weekdayView;
		private TextView numberView;
		private TextView dateView;
		private TextView titleView;
		private TextView descriptionView;
		private ImageView weekdayImage;
		private TextView durationView;

		private View overlay;

		private DaySelectionListener selectionListener;

		private int position;
		private int expandedIndex;

		private DayViewHolder(View itemView) {
			super(itemView);

			weekdayImage = itemView.findViewById(R.id.training_weekday_image);
			overlay = itemView.findViewById(R.id.training_weekday_overlay);

			weekdayView = itemView.findViewById(R.id.training_weekday);
			numberView = itemView.findViewById(R.id.training_number);
			dateView = itemView.findViewById(R.id.training_date);

			titleView = itemView.findViewById(R.id.training_plan_title);
			descriptionView = itemView.findViewById(R.id.training_description);

			durationView = itemView.findViewById(R.id.training_duration);
		}

		@ColorInt
		private int resolveOverlayColor(boolean isExpanded, boolean isToday) {
			return ContextCompat.getColor(itemView.getContext(),
				isExpanded
					? R.color.image_overlay
					: (isToday
					? R.color.plan_day_highlight
					: R.color.training_plan_item_background));
		}

		/**
		 * Example: with row 0 expanded, tapping row 3 calls onDaySelected(3) and expands row 3;
		 * tapping row 3 again then reaches onItemClick. The stored expandedIndex can be stale only
		 * on rows other than the old and new expanded ones, and for those rows the comparison is
		 * false either way.
		 */
		private void onDayClick(PlanDay item, View view) {
			// Check if the item must be expanded or just selected.
			if (expandedIndex == position) {
				if (listener != null) {
					listener.onItemClick(item);
				}
			} else {
				if (selectionListener != null) {
					selectionListener.onDaySelected(position);
				}
			}
		}

		@Override
		protected void bindItem(PlanDay item, View view) {
			weekdayView.setText(DateUtils.formatWeekday(item.getTimestamp()));
			dateView.setText(DateUtils.formatDate(item.getTimestamp()));

			titleView.setText(item.getDesignacao());

			numberView.setText(String.valueOf(item.getValor()));
			numberView.setText("");

			descriptionView.setText(item.getDescr());

			DurationUtils.formatDuration(durationView, item.getDuracao(),
				R.string.training_plan_duracao);

			// Set image url and generate it.
			String imageUrl = UrlUtils.resolveUrl(item.getImagem());
			Picasso.get().load(imageUrl).placeholder(R.color.colorAccent)
				.error(R.drawable.placeholder).into(weekdayImage);

			// Listen for clicks.
			itemView.setOnClickListener(v -> onDayClick(item, v));
		}

		/**
		 * Must be called on every bind, because onDayClick relies on the position, expanded index
		 * and listener stored here.
		 */
		public void bind(int itemIndex, int expandedIndex, DaySelectionListener listener) {
			this.position = itemIndex;
			this.expandedIndex = expandedIndex;
			this.selectionListener = listener;
		}

		public void applyExpandedState(boolean isExpanded, boolean isToday) {
			descriptionView.setVisibility(
				isExpanded ? View.VISIBLE : View.GONE);
			durationView.setVisibility(isExpanded ? View.VISIBLE : View.GONE);
			weekdayImage.setVisibility(isExpanded ? View.VISIBLE : View.GONE);
			// The overlay is always shown; only its color distinguishes the expanded row, today's
			// row and the others.
			overlay.setVisibility(View.VISIBLE);

			// Set text colors.
			@ColorInt int itemColor;
			// The text uses the highlight color on the expanded row and on today's row, and the
			// plain color on every other row.
			if (isExpanded || isToday) {
				itemColor = ContextCompat
					.getColor(itemView.getContext(), R.color.training_plan_item_highlight);
			} else {
				itemColor = ContextCompat
					.getColor(itemView.getContext(), R.color.training_plan_item);
			}

			titleView.setTextColor(itemColor);
			weekdayView.setTextColor(itemColor);
			dateView.setTextColor(itemColor);

			// Apply overlay color.
			overlay.setBackgroundColor(resolveOverlayColor(isExpanded, isToday));

			int height = itemView.getContext().getResources().getDimensionPixelOffset(
				isExpanded
					? R.dimen.training_plan_day_expanded
					: R.dimen.training_plan_day_collapsed);

			// The height is set in the row's RecyclerView layout params, and the params are
			// assigned back so the new height is laid out.
			RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
			params.height = height;
			itemView.setLayoutParams(params);
		}
	}
}
