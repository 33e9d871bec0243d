/*
 * Shows classes as cards with an image, modality, start time and end time. In display mode 1, each
 * card is coloured by booking status and updateItem can change a status in place. In any other
 * mode, every card uses the accent colour. The adapter passes its mode to every holder it creates,
 * so the holder can colour its card without reaching back to the adapter.
 */
package pt.fenbevio.grid.ui.training.calendar;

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

import logging.facade.Logger;

import pt.fenbevio.esp2000.R;
import pt.fenbevio.grid.App;
import pt.fenbevio.grid.data.model.Classes;
import pt.fenbevio.grid.ui.base.BaseAdapter;
import pt.fenbevio.grid.utils.UrlUtils;

public class ClassesAdapter extends BaseAdapter<Classes> {

    /**
     * 1 colours cards by status. Mode 2 also makes updateItem refuse to run and log an error
     * instead.
     */
    private int displayMode;

    public ClassesAdapter(ArrayList<Classes> classes, int displayMode, OnItemClickListener<Classes> listener) {
        this.items = classes;
        this.displayMode = displayMode;
        this.listener = listener;
    }

    /**
     * Sets the status on the first item whose id matches and redraws only that row. An id with no
     * match changes nothing.
     */
    public void updateItem(int id, int status) {

        if (displayMode == 2) {
            Logger.tag("ClassesAdapter").error("updateItem not supported for display mode: %s", displayMode);
            return;
        }

        for (Classes classes : items) {
            if (classes.getId() == id) {
                classes.setStatus(status);
                // Only this row is refreshed, so its card is rebound and takes the colour for the
                // new status.
                notifyItemChanged(items.indexOf(classes));
                // The loop stops at the first match, so later items with the same id keep their
                // old status.
                break;
            }
        }


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_class, parent, false);
        return new ClassViewHolder(view, displayMode);
    }

    static class ClassViewHolder extends BaseAdapter.BaseViewHolder<Classes> {

        private int mode;
        private CardView card;
        private ImageView image;
        private TextView start;
        private TextView end;
        private TextView modality;

        protected ClassViewHolder(View view, int mode) {
            super(view);
            this.mode = mode;
            card = view.findViewById(R.id.class_card);
            image = view.findViewById(R.id.class_image);
            modality = view.findViewById(R.id.class_modalidade);
            start = view.findViewById(R.id.class_inicio);
            end = view.findViewById(R.id.class_fim);
        }

        @Override
        protected void bindItem(Classes classes, View view) {
            String imageUrl = UrlUtils.getImageUrl(classes.getImage());
            Picasso.get().load(imageUrl).into(image);
            modality.setText(classes.getModalidade());
            start.setText(classes.getInicio());
            end.setText(classes.getFim());


            int color;
            if (mode!=1)
                color = R.color.colorAccent;
            else {
                // Status 1 gives the booked colour and 2 the not-available colour. Status 0 and
                // any other value fall to the available colour, because default shares the case 0
                // branch.
                switch (classes.getStatus()) {
                    case 1:
                        color = R.color.class_booked;
                        break;
                    case 2:
                        color = R.color.class_not_available;
                        break;
                    default:
                    case 0:
                        color = R.color.class_available;
                        break;
                }
            }

            // The colour resource is resolved through the application instance rather than through
            // the row's context.
            card.setCardBackgroundColor(ContextCompat.getColor(App.getInstance(), color));
        }
    }
}
