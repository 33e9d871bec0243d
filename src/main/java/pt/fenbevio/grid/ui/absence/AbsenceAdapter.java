/*
 * Turns each Absence into a card row that shows its day, time range, justification state and
 * justification text, with the card background coloured by that state. onCreateViewHolder inflates
 * row_absence and hands it to a view holder that looks up its five views once; bindItem then fills
 * those views for every item that is bound.
 */
package pt.fenbevio.grid.ui.absence;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import pt.fenbevio.esp2000.R;
import pt.fenbevio.grid.App;
import pt.fenbevio.grid.data.model.Absence;
import pt.fenbevio.grid.ui.base.BaseAdapter;

public class AbsenceAdapter extends BaseAdapter<Absence> {

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View v =
        LayoutInflater.from(parent.getContext()).inflate(R.layout.row_absence, parent, false);
    return new AbsenceViewHolder(v);
  }

  private static class AbsenceViewHolder extends BaseViewHolder<Absence> {

    private TextView dayText;
    private TextView timeText;
    private TextView stateText;
    private TextView bodyText;
    private CardView cardView;

    public AbsenceViewHolder(View v) {
      super(v);
      cardView = v.findViewById(R.id.absence_card);
      dayText = v.findViewById(R.id.absence_day);
      timeText = v.findViewById(R.id.absence_time);
      stateText = v.findViewById(R.id.absence_state);
      bodyText = v.findViewById(R.id.absence_text);
    }

    /**
     * The state is lower-cased before matching, so "Aprovado" and "APROVADO" both take the
     * approved colour; any other text falls back to secondary_text.
     */
    private int colorForState(View v, String state) {
      int stateRes;
      switch (state.toLowerCase()) {
        case "rejeitado":
          stateRes = R.color.absence_rejected;
          break;
        case "pendente":
          stateRes = R.color.absence_pending;
          break;
        case "aprovado":
          stateRes = R.color.absence_approved;
          break;
        default:
          stateRes = R.color.secondary_text;
          break;
      }
      return ContextCompat.getColor(v.getContext(), stateRes);
    }

    @Override
    protected void bindItem(Absence item, View v) {
      dayText.setText(item.getDia());

      // The start and end come from the item and are put into the time_range string from the
      // application context, not the row's context.
      String time =
          App.getInstance()
              .getString(
                  R.string.time_range, item.getInicio(), item.getFim());

      timeText.setText(time);
      stateText.setText(item.getJustificacao().getEstado());
      bodyText.setText(item.getJustificacao().getTexto());

      // The colour is chosen from the same state text that stateText shows, so the label and the
      // card colour always agree.
      int colorBg = colorForState(v, item.getJustificacao().getEstado());
      cardView.setCardBackgroundColor(colorBg);
    }
  }
}
