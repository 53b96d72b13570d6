/*
 * Wraps a re_2 binding as a list row, using binding.d, cast to LinearLayout, as the item view.
 */
package app.ui.actions

import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.internal.firebase_auth_api.re_2

class CapsuleHolder(val binding: re_2) : RecyclerView.ViewHolder(binding.d as LinearLayout)
