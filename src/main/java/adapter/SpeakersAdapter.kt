package adapter

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.velvetro.swishLive.R
import com.velvetro.swishLive.models.Speaker

/**
 * One row a speaker, with its name and role as editable fields; typing writes into the Speaker of
 * that row, so items always holds what is on screen.
 */
class SpeakersAdapter : RecyclerView.Adapter<SpeakersAdapter.SpeakerViewHolder>() {

    var items: MutableList<Speaker> = ArrayList()

    /** The speakers as edited, in row order. */
    val speakers: List<Speaker> get() = items

    class SpeakerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: EditText = view.findViewById(R.id.speakerNameEditText)
        val position: EditText = view.findViewById(R.id.speakerPositionEditText)
        var speaker: Speaker? = null

        init {
            name.addTextChangedListener(FieldWatcher { speaker?.name = it })
            position.addTextChangedListener(FieldWatcher { speaker?.position = it })
        }
    }

    private class FieldWatcher(private val store: (String) -> Unit) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            store(s?.toString() ?: "")
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SpeakerViewHolder =
        SpeakerViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_speaker, parent, false))

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: SpeakerViewHolder, position: Int) {
        // The row forgets its previous speaker first, so filling the fields writes nothing back.
        holder.speaker = null
        val speaker = items[position]
        holder.name.setText(speaker.name)
        holder.position.setText(speaker.position)
        holder.speaker = speaker
    }
}
