/*
 * Binds each sport in the array to an inflated item_sport cell with its icon and title, and tracks
 * the chosen index in selectedSport. A tap moves the selection, asks for every cell to be rebound
 * so the marks and dimming follow, then passes the chosen sport to clickAction.
 */
package cl

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velvetro.swishLive.R
import scoring.Sport

/**
 * The sport grid of the sport choice: one cell a sport; the tapped one becomes the selected cell
 * and is handed to clickAction. selectedSport is -1 when no cell is selected.
 */
class SportAdapter(
    val items: Array<Sport>,
    var selectedSport: Int,
    private val clickAction: (Sport) -> Unit
) : RecyclerView.Adapter<SportAdapter.SportViewHolder>() {

    class SportViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.sportIcon)
        val name: TextView = view.findViewById(R.id.sportName)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SportViewHolder =
        SportViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_sport, parent, false))

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: SportViewHolder, position: Int) {
        val sport = items[position]
        holder.icon.setImageResource(sport.iconRes)
        holder.name.setText(Sport.Parser.fromValue(sport.key).titleId)
        holder.itemView.isActivated = position == selectedSport
        // With selectedSport 2, cell 2 is activated and opaque while all others drop to 0.5; with
        // -1, every cell is opaque and none is activated.
        holder.itemView.alpha = if (selectedSport == -1 || position == selectedSport) 1f else 0.5f
        holder.itemView.setOnClickListener {
            val previous = selectedSport
            // The position is read when the tap happens, not captured at bind time, so it reflects
            // where the cell sits now.
            selectedSport = holder.bindingAdapterPosition
            if (previous != -1) notifyItemChanged(previous)
            notifyItemRangeChanged(0, items.size)
            clickAction(items[selectedSport])
        }
    }
}
