/*
 * Binds GridMenuItem rows of the more-options list, each showing the item's description and an
 * icon. The item id picks the icon source: ids above 20 load a JPEG built from the ConfigManager
 * base URL and the item's resource name, and lower ids look up a bundled drawable by that name.
 * Both paths load through Glide, with icon_error shown as the placeholder. The constructor fills
 * the listener and items fields inherited from BaseAdapter.
 */
package pt.fenbevio.grid.ui.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import pt.fenbevio.esp2000.R;
import pt.fenbevio.grid.App;
import pt.fenbevio.grid.data.model.config.GridMenuItem;
import pt.fenbevio.grid.manager.ConfigManager;
import pt.fenbevio.grid.ui.base.BaseAdapter;

public class MoreOptionsAdapter extends BaseAdapter<GridMenuItem> {

    public MoreOptionsAdapter(OnItemClickListener<GridMenuItem> listener, List<GridMenuItem> items) {
        this.listener = listener;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_more_options, parent, false);
        return new ViewHolder(view);
    }

    static class ViewHolder extends BaseViewHolder<GridMenuItem> {

        private TextView title;
        private ImageView icon;

        protected ViewHolder(View itemView) {
            super(itemView);

            icon = itemView.findViewById(R.id.more_options_icon);
            title = itemView.findViewById(R.id.more_options_title);
        }

        private void bindRemoteIcon(GridMenuItem item, View itemView) {
            // No separator is inserted, so the base URL must already end where the name follows.
            // For example, resource name "menu21" gives baseUrl + "menu21.jpg".
            final String url = ConfigManager.getInstance().getBaseUrl() + item.getResourceName() + ".jpg";
            Glide.with(itemView).load(url).placeholder(R.drawable.icon_error).into(icon);
            title.setText(item.getDescription());
        }

        private void bindLocalIcon(final GridMenuItem item, final View itemView) {
            // icon_error serves as the fallback when no drawable has that name.
            final int resId = resolveIconResId(item.getResourceName(), R.drawable.icon_error);
            Glide.with(itemView).load(resId).placeholder(R.drawable.icon_error).into(icon);
            title.setText(item.getDescription());
        }

        /**
         * Resolves a drawable resource ID from its string name, with fallback support.
         */
        protected int resolveIconResId(final String resourceName, final int fallbackResId) {
            final Context context = App.getInstance();
            // getIdentifier returns 0 when the app package has no drawable of that name. The
            // application context is used, not the row's context.
            final int resId = context.getResources().getIdentifier(resourceName, "drawable", context.getPackageName());

            return resId != 0 ? resId : fallbackResId;
        }

        @Override
        protected void bindItem(GridMenuItem model, View itemView) {
            // items above 20 load their icon from the server
            if (model.getId() > 20) {
                // Id 21 is the first id bound here. Id 20 still uses a bundled drawable.
                bindRemoteIcon(model, itemView);
            } else {
                bindLocalIcon(model, itemView);
            }
        }
    }
}
