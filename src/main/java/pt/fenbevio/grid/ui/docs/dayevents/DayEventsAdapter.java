/*
 * Binds each Schedule of a day to a row_day_event row: a colour swatch, a time or time range, the
 * title and a label for its kind.
 */
package pt.fenbevio.grid.ui.docs.dayevents;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import pt.fenbevio.esp2000.R;
import pt.fenbevio.grid.data.model.Schedule;
import pt.fenbevio.grid.ui.base.BaseAdapter;

/**
 * Rows of a day's entries: colour, time, title and kind.
 */
public class DayEventsAdapter extends BaseAdapter<Schedule> {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_day_event, parent, false));
    }

    static class ViewHolder extends BaseViewHolder<Schedule> {

        ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void bindItem(Schedule item, View view) {
            try {
                // getCor must be a colour string that Color.parseColor accepts. Anything it
                // rejects, including a missing value, throws, and the swatch falls back to grey.
                view.findViewById(R.id.color).setBackgroundColor(Color.parseColor(item.getCor()));
            } catch (RuntimeException e) {
                view.findViewById(R.id.color).setBackgroundColor(Color.GRAY);
            }
            // A missing start becomes empty text. A missing or empty end shows the start alone;
            // otherwise start and end both go through the time_range string.
            String start = item.getInicio() == null ? "" : item.getInicio();
            ((TextView) view.findViewById(R.id.time)).setText(item.getFim() == null || item.getFim().isEmpty()
                    ? start : view.getContext().getString(R.string.time_range, start, item.getFim()));
            ((TextView) view.findViewById(R.id.title)).setText(item.getTitulo());
            // Only "evento" and "ocorrencia" get their own label. Every other tipo, null included,
            // is labelled as a class.
            int kind = "evento".equals(item.getTipo()) ? R.string.day_events_event
                    : "ocorrencia".equals(item.getTipo()) ? R.string.day_events_occurrence : R.string.day_events_class;
            ((TextView) view.findViewById(R.id.kind)).setText(kind);
        }
    }
}
