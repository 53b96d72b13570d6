/*
 * Supplies a RecyclerView adapter that always reports zero items, so the list shows nothing while
 * an adapter is still attached.
 */
package ly.img.android.pesdk.ui.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Adapter without any items.
 *
 */
public final class NullAdapter extends RecyclerView.Adapter {

  @Override
  public final int getItemCount() {
    return 0;
  }

  @Override
  public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
  }

  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent,
      final int viewType) {
    // Wraps the parent view itself in the holder; no layout is inflated.
    return new NullViewHolder(parent);
  }
}
