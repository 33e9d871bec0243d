/*
 * Shows grid menu items as rows, each with a remotely loaded image and a description, with every
 * row sized to one shared height. The fragment calls setItemHeight, and onCreateViewHolder then
 * hands that height to each new TrainingViewHolder. The holder writes the height into the row's
 * layout params, and bindItem loads the image with Picasso and sets the title.
 */
package pt.fenbevio.grid.ui.training;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.List;

import pt.fenbevio.esp2000.R;
import pt.fenbevio.grid.data.model.config.GridMenuItem;
import pt.fenbevio.grid.ui.base.BaseAdapter;
import pt.fenbevio.grid.utils.UrlUtils;

public class TrainingAdapter extends BaseAdapter<GridMenuItem> {

    /**
     * Pixel height given to rows created after it is set. Holders that already exist keep the
     * height they were built with.
     */
    private int itemHeight;

    public TrainingAdapter(OnItemClickListener<GridMenuItem> listener, List<GridMenuItem> items) {
        this.listener = listener;
        this.items = items;
    }

    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_training, parent, false);
        return new TrainingViewHolder(view, itemHeight);
    }

    static class TrainingViewHolder extends BaseAdapter.BaseViewHolder<GridMenuItem> {

        private ImageView image;
        private TextView title;
        private TextView subtitle;

        protected TrainingViewHolder(View view, int height) {
            super(view);
            image = view.findViewById(R.id.training_image);
            title = view.findViewById(R.id.training_title);
            subtitle = view.findViewById(R.id.training_subtitle);

            // The cast works because the row was inflated against the RecyclerView parent, so it
            // carries RecyclerView layout params.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
            layoutParams.height = height;
            view.setLayoutParams(layoutParams);
        }

        @Override
        protected void bindItem(GridMenuItem item, View view) {
            String url = UrlUtils.getResourceImageUrl(item.getResourceName());
            // The accent colour fills the image while it loads, and the placeholder drawable
            // replaces it if the load fails.
            Picasso.get().load(url).placeholder(R.color.colorAccent).error(R.drawable.placeholder).into(image);
            title.setText(item.getDescription());
        }
    }
}
