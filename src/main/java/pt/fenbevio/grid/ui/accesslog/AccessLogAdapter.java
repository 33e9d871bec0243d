/*
 * Shows each AccessLog as a card holding its time and an entry or exit icon, coloured by
 * direction. onCreateViewHolder inflates row_access_log and hands it to a view holder that finds
 * its three views once; bindItem fills them for each log.
 */
package pt.fenbevio.grid.ui.accesslog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import pt.fenbevio.esp2000.R;
import pt.fenbevio.grid.data.model.AccessLog;
import pt.fenbevio.grid.ui.base.BaseAdapter;
import pt.fenbevio.grid.utils.DateUtils;

public class AccessLogAdapter extends BaseAdapter<AccessLog> {

  /**
   * Starting with an empty list gives the adapter a non-null list to hold before the first
   * setItems call.
   */
  public AccessLogAdapter() {
    this.items = new ArrayList<>();
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View v =
        LayoutInflater.from(parent.getContext()).inflate(R.layout.row_access_log, parent, false);
    return new AccessLogViewHolder(v);
  }

  private static class AccessLogViewHolder extends BaseAdapter.BaseViewHolder<AccessLog> {

    private CardView cardView;
    private TextView timeText;
    private ImageView directionIcon;

    public AccessLogViewHolder(View v) {
      super(v);
      cardView = v.findViewById(R.id.access_log_card);
      timeText = v.findViewById(R.id.access_log_time);
      directionIcon = v.findViewById(R.id.access_log_direction);
    }

    @Override
    protected void bindItem(AccessLog item, View v) {
      // Only a direction equal to "Entrada", ignoring case, counts as an entry; any other value
      // gets the exit colour and icon.
      boolean inside = item.getDirection().equalsIgnoreCase("Entrada");
      int colorBg =
          ContextCompat.getColor(v.getContext(), inside ? R.color.accesslog_in : R.color.accesslog_out);
      int imgRes =
          item.getDirection().equalsIgnoreCase("Entrada")
              ? R.drawable.access_log_enter
              : R.drawable.access_log_exit;

      // Picasso shows colorAccent while the drawable loads and icon_error if it fails.
      Picasso.get().load(imgRes).placeholder(R.color.colorAccent).error(R.drawable.icon_error).into(directionIcon);

      // Only the time of the timestamp is shown, since the calendar already selects the day.
      String hour = DateUtils.formatTime(item.getTimestamp());
      cardView.setCardBackgroundColor(colorBg);
      timeText.setText(hour);
    }
  }
}
