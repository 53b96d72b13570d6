package ly.img.android.pesdk.ui.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * {@link RecyclerView.ViewHolder} used for {@link NullAdapter}.
 *
 */
public final class NullViewHolder extends RecyclerView.ViewHolder {

  /**
   * @param itemView the view of this holder.
   */
  public NullViewHolder(final View itemView) {
    super(itemView);
  }

  @Override
  public final String toString() {
    // Fixed text, so the holder always prints as "null" whatever its view is.
    return "null";
  }
}
