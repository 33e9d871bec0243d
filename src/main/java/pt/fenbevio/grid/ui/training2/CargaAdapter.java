/*
 * Backs a dropdown of load strings. replaceItems swaps the whole list, and getView binds each
 * string into a row_carga row, reusing recycled rows through a holder kept in the view's tag.
 */
package pt.fenbevio.grid.ui.training2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import pt.fenbevio.esp2000.R;

public class CargaAdapter extends ArrayAdapter<String> {

  public CargaAdapter(@NonNull Context context, int textViewResourceId) {
    super(context, textViewResourceId);
  }

  /**
   * Leaves the adapter holding exactly the given items, in order and with duplicates kept; the old
   * contents are dropped first.
   */
  public void replaceItems(@NonNull List<String> items) {
    clear();
    addAll(items);
  }

  @NonNull
  @Override
  public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
    View view;
    CargaViewHolder holder;
    // A new row is inflated only when there is none to recycle. Its holder is stored as the tag so
    // that later reuses skip findViewById.
    if (convertView == null) {
      view = LayoutInflater.from(getContext()).inflate(R.layout.row_carga, parent, false);
      holder = new CargaViewHolder();
      holder.text = view.findViewById(R.id.row_carga);
      view.setTag(holder);
    } else {
      view = convertView;
      holder = (CargaViewHolder) view.getTag();
    }

    String carga = getItem(position);
    holder.text.setText(carga);
    return view;
  }

  private static class CargaViewHolder {
    TextView text;
  }
}
