/*
 * Shows a list of suggested apps, each row with its name and a circle-cropped icon loaded from a
 * URL. Rows are inflated here and filled in by AppViewHolder.bindItem, while BaseAdapter holds the
 * items.
 */
package pt.fenbevio.grid.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import pt.fenbevio.esp2000.R;
import pt.fenbevio.grid.data.model.PlayStoreApp;
import pt.fenbevio.grid.ui.base.BaseAdapter;

public class AppChooserAdapter extends BaseAdapter<PlayStoreApp> {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot set to false lets the RecyclerView attach the row itself
        // while still applying the parent's layout params.
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_app_chooser_item, parent, false);
        return new AppViewHolder(view);
    }

    private static class AppViewHolder extends BaseAdapter.BaseViewHolder<PlayStoreApp> {

        private final TextView textView;
        private final ImageView iconView;

        AppViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.app_item_text);
            iconView = itemView.findViewById(R.id.app_item_icon);
        }

        @Override
        protected void bindItem(PlayStoreApp item, View itemView) {
            textView.setText(item.getAppName());
            // Glide ties the load to the row view's lifecycle, and loading into iconView replaces
            // any earlier request on a recycled row, so a stale icon does not land in the wrong
            // row.
            Glide.with(itemView)
                    .load(item.getIconUrl())
                    .apply(RequestOptions.circleCropTransform())
                    .into(iconView);
        }
    }
}
