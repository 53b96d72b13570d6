/*
 * Holds only the view inflated from the features header layout, not attached on inflation.
 */
package app.offers

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.velvetro.swishLive.R

class FeaturesHeaderHolder(inflater: LayoutInflater, parent: ViewGroup) :
    RecyclerView.ViewHolder(
        inflater.inflate(R.layout.view_offers_features_header, parent, false)
    )
