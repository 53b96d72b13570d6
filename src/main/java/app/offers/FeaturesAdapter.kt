/*
 * Shows the feature list followed by one trailing header-type item. Each row gets the feature
 * description, a selected check and an alternating background.
 */
package app.offers

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.live.models.Feature as OfferFeature
import com.velvetro.swishLive.R

class FeaturesAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val viewTypeRow = 0x01
    private val viewTypeHeader = 0x02

    var features = listOf<OfferFeature>()

    /**
     * One extra slot follows the last feature, so an empty list still yields one item: the header.
     */
    override fun getItemCount(): Int = features.size + 1
    override fun getItemViewType(position: Int): Int {
        return if (position == features.size) { viewTypeHeader }
        else viewTypeRow
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The final position holds the header holder, which has nothing to bind.
        if (position < features.size) {
            val feature = features[position]
            when (holder) {
                is FeatureRowHolder -> {
                    holder.nameView?.text = feature.description

                    holder.checkView?.isSelected = true
                    holder.nameView?.isEnabled = true

                    // Even positions get grey and odd ones white, so rows 0, 2 and 4 are grey.
                    if (position % 2 == 0) {
                        holder.itemView.setBackgroundResource(R.color.offersGrey)
                    } else {
                        holder.itemView.setBackgroundResource(R.color.white)
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            viewTypeRow -> FeatureRowHolder(inflater, parent)
            viewTypeHeader -> FeaturesHeaderHolder(inflater, parent)
            else -> FeatureRowHolder(inflater, parent)
        }
    }
}
