/*
 * Inflates one feature row without attaching it to the parent, then looks up its name text and
 * check image. Either view is null if the layout lacks that id.
 */
package app.offers

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velvetro.swishLive.R

class FeatureRowHolder(inflater: LayoutInflater, parent: ViewGroup) :
    RecyclerView.ViewHolder(
        inflater.inflate(R.layout.view_offers_features_row, parent, false)
    ) {

    val nameView: TextView? = itemView.findViewById(R.id.featureName)
    val checkView: ImageView? = itemView.findViewById(R.id.featureCheck)
}
