package ly.img.android.pesdk.ui.adapter;

import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * Notifies the adapter that the item at position was removed.
 *
 */
public final class NotifyItemRemovedRunnable extends ThreadUtils.ThreadRunnable {
  public final ItemAdapter adapter;
  public final int position;

  /**
   * Constructor takes both adapter and position as input.
   *
   * @param adapter  {@link ItemAdapter} where to notify.
   * @param position The position of the removed item.
   */
  public NotifyItemRemovedRunnable(final ItemAdapter adapter, final int position) {

    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public final void run() {
    // The stored position is the index at construction time; changes to the list before this runs
    // are not taken into account.
    this.adapter.notifyItemRemoved(this.position);
  }
}
