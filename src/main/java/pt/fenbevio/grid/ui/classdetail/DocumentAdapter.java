/*
 * Shows each Documento as a thumbnail: onCreateViewHolder inflates row_documento for each holder,
 * and bindItem loads the document's thumb URL with Picasso, showing colorAccent until the image
 * arrives.
 */
package pt.fenbevio.grid.ui.classdetail;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import pt.fenbevio.esp2000.R;
import pt.fenbevio.grid.data.model.Documento;
import pt.fenbevio.grid.ui.base.BaseAdapter;
import pt.fenbevio.grid.utils.UrlUtils;

public class DocumentAdapter extends BaseAdapter<Documento> {
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
    View view = layoutInflater.inflate(R.layout.row_documento, parent, false);
    return new DocumentViewHolder(view);
  }

  private static class DocumentViewHolder extends BaseAdapter.BaseViewHolder<Documento> {

    private ImageView thumbnailView;

    /**
     * The ImageView is looked up once per holder, so rebinding a recycled row reuses it.
     */
    protected DocumentViewHolder(View itemView) {
      super(itemView);
      thumbnailView = itemView.findViewById(R.id.row_documento_image);
    }

    @Override
    protected void bindItem(Documento document, View itemView) {

      Uri uri = UrlUtils.parseUri(document.getThumb());

      // Picasso cancels any earlier request on the same ImageView, so a recycled row does not end
      // up showing an older thumbnail.
      Picasso.get()
          .load(uri)
          .placeholder(R.color.colorAccent)
          .into(thumbnailView);
    }
  }
}
