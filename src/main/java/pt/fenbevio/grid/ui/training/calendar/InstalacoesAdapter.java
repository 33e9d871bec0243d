/*
 * Shows installations as rows, each with a name and an image loaded by Glide from a URL built from
 * the item's image field. The list is given at construction. When an image loads, the listener
 * dims it and switches the name to the primary colour. While loading or after a failure, the image
 * shows the primary colour.
 */
package pt.fenbevio.grid.ui.training.calendar;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;

import pt.fenbevio.esp2000.R;
import pt.fenbevio.grid.data.model.Instalacoes;
import pt.fenbevio.grid.ui.base.BaseAdapter;
import pt.fenbevio.grid.utils.UrlUtils;

public class InstalacoesAdapter extends BaseAdapter<Instalacoes> {

    public InstalacoesAdapter(ArrayList<Instalacoes> items) {
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_equipamento, parent, false);
        return new InstalacoesViewHolder(view);
    }

    static class InstalacoesViewHolder extends BaseViewHolder<Instalacoes> {

        private TextView name;
        private ImageView image;

        protected InstalacoesViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.class_equipamento);
            image = view.findViewById(R.id.class_card_facility_image);

        }

        @Override
        protected void bindItem(Instalacoes instalacoes, View view) {
            name.setText(instalacoes.getValue());
            String imageUrl = UrlUtils.getImagemappUrl(instalacoes.getImagemapp());

            // Glide.with(view) ties the request to the lifecycle of whatever hosts this row's
            // view.
            Glide.with(view)
                    .load(imageUrl)
                    .placeholder(R.color.colorPrimary)
                    .error(R.color.colorPrimary)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            image.setAlpha(0.3f);
                            name.setTextColor(ContextCompat.getColor(view.getContext(), R.color.colorPrimary));
                            // Returning false lets Glide still set the loaded drawable into the
                            // image view.
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Returning false lets Glide show the error placeholder as usual.
                            return false;
                        }
                    })
                    .into(image);
        }
    }
}
