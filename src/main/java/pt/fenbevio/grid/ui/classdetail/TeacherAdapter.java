/*
 * Lists teachers in a RecyclerView, one row_teacher row per Professor, showing the teacher's name
 * and photo. Each holder looks up its two views once, and bindItem fills them for whichever
 * Professor the row is bound to.
 */
package pt.fenbevio.grid.ui.classdetail;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import pt.fenbevio.esp2000.R;
import pt.fenbevio.grid.data.model.Professor;
import pt.fenbevio.grid.ui.base.BaseAdapter;
import pt.fenbevio.grid.utils.UrlUtils;

public class TeacherAdapter extends BaseAdapter<Professor> {
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

    LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
    View view = layoutInflater.inflate(R.layout.row_teacher, parent, false);
    return new TeacherViewHolder(view);
  }

  private static class TeacherViewHolder extends BaseAdapter.BaseViewHolder<Professor> {

    private TextView nameView;
    private ImageView pictureView;

    /**
     * Both views are looked up here once, so each rebind only sets the text and starts an image
     * load.
     */
    protected TeacherViewHolder(View itemView) {
      super(itemView);

      nameView = itemView.findViewById(R.id.teacher_name);
      pictureView = itemView.findViewById(R.id.teacher_picture);
    }

    @Override protected void bindItem(Professor professor, View itemView) {

      // The name is set before the photo request starts, so it shows at once while the image is
      // still loading.
      nameView.setText(professor.getNome());

      // When a row is recycled, Picasso replaces the earlier request on pictureView, so an older
      // photo is not shown.
      Uri uri = UrlUtils.parseUri(professor.getFoto());

      // The photo URL goes through UrlUtils.parseUri before loading. Unlike DocumentAdapter, this
      // request also passes R.drawable.placeholder as the error image.
      Picasso.get()
          .load(uri)
          .placeholder(R.color.colorAccent)
          .error(R.drawable.placeholder)
          .into(pictureView);
    }
  }
}
