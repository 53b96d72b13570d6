package ly.img.android.pesdk.ui.adapter;

import android.os.Parcelable;
import android.view.View;

/**
 * An item which can be shown by an {@link ItemAdapter}.
 */
public interface AdapterItem extends Parcelable {
  /**
   * The view holder class used for this item; it must extend ItemAdapter.ItemViewHolder.
   */
  Class<? extends ItemAdapter.ItemViewHolder> getViewHolderClass();

  /**
   * This functions has to return the layout resource
   * which should be inflated for this item.
   *
   * @param adapterConfig extra config data for the layout.
   * @return the android resource int of the layout.
   */
  int getLayout(String adapterConfig);

  /**
   * Binds this item to the given view.
   *
   * @param view the view of this item.
   */
  void onBind(View view);

  /**
   * Returns <code>true</code> if this item has changed and its ui needs to be updated.
   *
   * @return <code>true</code> if this item has changed.
   */
  boolean isDirty();

  /**
   * Set the new data status of the item.
   *
   * @param isDirty the value of dirty flag
   */
  void setDirtyFlag(boolean isDirty);

  /**
   * Returns true if this item can be selected.
   */
  boolean isSelectable();

}
