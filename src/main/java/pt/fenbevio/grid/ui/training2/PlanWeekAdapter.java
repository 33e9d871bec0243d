/*
 * Binds plan weeks into rows that show the week name and its start-to-end date range, and colors
 * the row of the current week. setItems and setListener, which TrainingPlanFragment calls, come
 * from BaseAdapter; this class supplies only the row view and its binding.
 */
package pt.fenbevio.grid.ui.training2;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import pt.fenbevio.esp2000.R;
import pt.fenbevio.grid.data.model.PlanWeek;
import pt.fenbevio.grid.ui.base.BaseAdapter;
import pt.fenbevio.grid.utils.DateUtils;

class PlanWeekAdapter extends BaseAdapter<PlanWeek> {

  /**
   * Each row is inflated from row_plan_week without attaching it to the parent, because
   * RecyclerView adds the row itself.
   */
  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    // Inflate the layout view.
    View rowView = LayoutInflater.from(parent.getContext())
      .inflate(R.layout.row_plan_week, parent, false);

    return new PlanWeekViewHolder(rowView);
  }

  private static class PlanWeekViewHolder extends BaseViewHolder<PlanWeek> {

    private TextView title;
    private TextView range;

    public PlanWeekViewHolder(View itemView) {
      super(itemView);

      title = itemView.findViewById(R.id.training_plan_week_title);
      range = itemView.findViewById(R.id.training_plan_week_range);
    }

    /**
     * Joins the start and end timestamps, each formatted by DateUtils.formatDate, with a hyphen
     * between them that has a space on each side.
     */
    private String formatRange(PlanWeek item) {
      return String.format("%1$s - %2$s",
        DateUtils.formatDate(item.getStartTimestamp()),
        DateUtils.formatDate(item.getEndTimestamp()));
    }

    @Override
    protected void bindItem(PlanWeek item, View itemView) {
      title.setText(item.getDesignacao());

      range.setText(formatRange(item));

      // The current-week test uses getInicio, not the start timestamp shown in the range. When it
      // matches, the background and both text views change color; other weeks get the plain ones
      // back, as rows are recycled.
      boolean current = DateUtils.isCurrentWeek(item.getInicio());
      this.itemView.setBackgroundColor(current ? ContextCompat.getColor(itemView.getContext(), R.color.plan_day_highlight) : Color.TRANSPARENT);
      int textColor = ContextCompat.getColor(this.itemView.getContext(), current ? R.color.training_plan_item_highlight : R.color.training_plan_item);
      title.setTextColor(textColor);
      range.setTextColor(textColor);
    }
  }
}
