/*
 * Binds each ActivityItem to a tile with an image and a title, for the horizontal list inside an
 * activity row. The listener given at construction goes into the inherited field, which
 * BaseAdapter passes to each holder on bind, so tapping a tile calls it with that tile's item.
 */
package pt.fenbevio.grid.ui.activities;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.util.List;

import pt.fenbevio.esp2000.R;
import pt.fenbevio.grid.data.model.ActivityItem;
import pt.fenbevio.grid.ui.base.BaseAdapter;
import pt.fenbevio.grid.utils.UrlUtils;

public class ActivityItemAdapter extends BaseAdapter<ActivityItem> {

    public ActivityItemAdapter(OnItemClickListener<ActivityItem> listener, List<ActivityItem> items) {
        this.listener = listener;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.row_activity_item, parent, false);
        return new ActivityItemViewHolder(view);
    }

    static class ActivityItemViewHolder extends BaseViewHolder<ActivityItem> {

        private ImageView imageView;
        private TextView titleText;

        public ActivityItemViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.activity_image);
            titleText = itemView.findViewById(R.id.activity_title);
        }

        @Override
        protected void bindItem(ActivityItem item, View view) {
            // Relative image paths are turned into absolute URLs before Glide loads them.
            String url = UrlUtils.toAbsoluteUrl(item.getImagem());
            // Glide.with(view) ties the request to the lifecycle of the view's host.
            // DiskCacheStrategy.ALL keeps both the original and the resized image on disk. The
            // accent colour shows while loading, and the placeholder drawable shows if loading
            // fails.
            RequestBuilder builder = Glide.with(view)
                    .load(url)
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                    .placeholder(R.color.colorAccent)
                    .error(R.drawable.placeholder);
            // into() cancels any request still pending on this ImageView, so a recycled tile never
            // later shows the image of the item it held before.
            builder.into(imageView);
            titleText.setText(item.getTexto());
        }
    }
}
