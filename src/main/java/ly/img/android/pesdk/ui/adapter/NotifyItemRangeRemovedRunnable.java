package ly.img.android.pesdk.ui.adapter;

import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * Notifies the adapter that the items from start to end position were removed.
 *
 */
public final class NotifyItemRangeRemovedRunnable extends ThreadUtils.ThreadRunnable {
  public final ItemAdapter adapter;
  public final int startPosition;
  public final int endPosition;

  /**
   * Constructor takes adapter, start and end position as input.
   *
   * @param adapter       {@link ItemAdapter} where to notify.
   * @param startPosition The position of the first removed item.
   * @param endPosition   The position after the last removed item.
   */
  public NotifyItemRangeRemovedRunnable(final ItemAdapter adapter, final int startPosition,
      final int endPosition) {

    this.adapter = adapter;
    this.startPosition = startPosition;
    this.endPosition = endPosition;
  }

  @Override
  public final void run() {
    // endPosition is exclusive, so start 2 and end 5 give a count of 3 (items 2 to 4); equal
    // positions give a count of 0.
    final int itemCount = this.endPosition - this.startPosition;
    this.adapter.notifyItemRangeRemoved(this.startPosition, itemCount);
  }
}
