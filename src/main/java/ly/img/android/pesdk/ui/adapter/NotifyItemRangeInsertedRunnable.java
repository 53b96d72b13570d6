package ly.img.android.pesdk.ui.adapter;

import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * Notifies the adapter that the items from start to end position were inserted.
 *
 */
public final class NotifyItemRangeInsertedRunnable extends ThreadUtils.ThreadRunnable {
  public final ItemAdapter adapter;
  public final int startPosition;
  public final int endPosition;

  /**
   * Constructor takes adapter, start and end position as input.
   *
   * @param adapter       {@link ItemAdapter} where to notify.
   * @param startPosition The position of the first inserted item.
   * @param endPosition   The position after the last inserted item.
   */
  public NotifyItemRangeInsertedRunnable(final ItemAdapter adapter, final int startPosition,
      final int endPosition) {

    this.adapter = adapter;
    this.startPosition = startPosition;
    this.endPosition = endPosition;
  }

  @Override
  public final void run() {
    // endPosition is exclusive, so start 3 and end 7 give a count of 4 (items 3 to 6); equal
    // positions give a count of 0.
    final int itemCount = this.endPosition - this.startPosition;
    this.adapter.notifyItemRangeInserted(this.startPosition, itemCount);
  }
}
