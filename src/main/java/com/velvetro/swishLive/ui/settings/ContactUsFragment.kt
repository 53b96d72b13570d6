package com.velvetro.swishLive.ui.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velvetro.swishLive.R
import im.crisp.client.StandIn

/**
 * The profile's "Contact us": a chat with the support team, whose conversation the chat SDK keeps.
 */
class ContactUsFragment : Fragment() {

    private val adapter = MessagesAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_contact_us, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val messages = view.findViewById<RecyclerView>(R.id.contactMessagesRecyclerView)
        messages.layoutManager = LinearLayoutManager(requireContext())
        messages.adapter = adapter
        val input = view.findViewById<EditText>(R.id.contactMessageEditText)
        view.findViewById<Button>(R.id.contactSendButton).setOnClickListener {
            StandIn.sendMessage(requireContext(), input.text.toString())
            input.text.clear()
            refresh()
        }
        refresh()
        // Shown over the profile, whose own Back callback finishes the activity: Back closes the chat first
        // (by its entry's name, as an unnamed pop would pop the bottom nav's tab switch instead).
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            parentFragmentManager.popBackStack(ContactUsFragment::class.java.simpleName, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
    }

    private fun refresh() {
        adapter.messages = StandIn.messages(requireContext())
        adapter.notifyDataSetChanged()
    }

    private class MessagesAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var messages: List<String> = emptyList()

        override fun getItemCount(): Int = messages.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false)
            return object : RecyclerView.ViewHolder(view) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder.itemView as TextView).text = messages[position]
        }
    }

    companion object {
        /** Shows the chat over the activity's content, Back closing it. */
        fun show(manager: FragmentManager) {
            manager.beginTransaction()
                .add(android.R.id.content, ContactUsFragment())
                .addToBackStack(ContactUsFragment::class.java.simpleName)
                .commit()
        }
    }
}
