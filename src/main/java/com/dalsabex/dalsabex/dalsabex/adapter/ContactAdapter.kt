/*
 * Shows a list of contacts in a RecyclerView, each row with a photo or a colored initial, a name,
 * an email, and either a checkbox or an invited label. The adapter holds the shared items list,
 * and each view holder binds one contact. On a row tap, the holder flips that contact's checkBox
 * flag and tells the ContactListener whether any contact in the whole list is still checked. The
 * selection lives in the MyContacts objects rather than in the views, so recycled rows show the
 * right state after rebinding.
 */
package com.dalsabex.dalsabex.dalsabex.adapter

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.dalsabex.dalsabex.dalsabex.R
import com.dalsabex.dalsabex.dalsabex.data.domain.MyContacts
import java.io.File

class ContactAdapter(data: ArrayList<MyContacts>, listener: ContactListener)
    : RecyclerView.Adapter<ContactAdapter.ContactViewHolder>() {

    /**
     * Holds the same list that was passed in, so changes made to the contacts, such as the
     * checkBox flag, are seen by both the adapter and its caller.
     */
    var items: ArrayList<MyContacts> = data
    val listener: ContactListener = listener

    override fun onBindViewHolder(holder: ContactViewHolder, position: Int) {
        val contact = items[position]
        holder.bind(contact, position)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ContactViewHolder {
        val layoutInflater = LayoutInflater.from(viewGroup.context)
        val view = layoutInflater.inflate(R.layout.item_contact_list, viewGroup, false)
        return ContactViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }


    inner class ContactViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        /**
         * Set in bind before the row can be tapped, and read by the click handler to know which
         * contact to toggle.
         */
        lateinit var contact: MyContacts

        private val imageFace: ImageView = item.findViewById(R.id.imgFace)
        private val textInitial: TextView = item.findViewById(R.id.textInitial)
        private val textName: TextView = item.findViewById(R.id.textName)
        private val textEmail: TextView = item.findViewById(R.id.textEmail)
        private val textInvited: TextView = item.findViewById(R.id.textInvited)
        val checkBox: CheckBox = item.findViewById(R.id.check)

        init {
            checkBox.isChecked = false
            item.setOnClickListener {
                // Taps on disabled contacts are ignored; those rows show the invited label instead
                // of a checkbox.
                if (contact.isEnabled) {
                    checkBox.isChecked = !checkBox.isChecked
                    // Stores the choice on the model so that bind can restore it when this view is
                    // recycled for another position.
                    contact.checkBox = checkBox.isChecked
                    Log.d("ContactAdapter", "check count=${countChecked()}")
                    // The listener gets true while at least one contact in items is checked and
                    // false once the last one is cleared, not the state of this single row.
                    if (countChecked() > 0) {
                        listener.onCheckedChanged(true)
                    } else {
                        listener.onCheckedChanged(false)
                    }
                }
            }
        }

        fun countChecked(): Int {
            // Scans the full list on every tap, so the cost grows with the number of contacts.
            return items.count { it.checkBox }
        }


        fun bind(contact: MyContacts, position: Int) {
            this.contact = contact
            textName.text = contact.displayName
            textEmail.text = contact.email

            // Overwrites whatever checked state the recycled view kept from its previous contact.
            checkBox.isChecked = contact.checkBox


            // A null image becomes an empty path, so the existence check runs without a separate
            // null check; only a file present on disk is loaded through Glide.
            if (File(contact.image?.path ?: "").exists()) {
                textInitial.visibility = View.GONE
                Glide.with(itemView.context)
                        .load(contact.image)
                        .into(imageFace)
            } else {
                textInitial.visibility = View.VISIBLE
                imageFace.setImageResource(R.drawable.shape_circle)
                // one of ten avatar background colors, chosen by position
                val backColorStr = "avatar_back_${position % 10}"
                // Looks up the color resource by name. For example, position 13 gives
                // avatar_back_3, so rows cycle through the same colors every ten positions.
                val avatarColor = itemView.context.resources.getIdentifier(backColorStr, "color", itemView.context.packageName)
                imageFace.setColorFilter(ContextCompat.getColor(itemView.context, avatarColor))
                val initial = contact.displayName!!.substring(0, 1)
                textInitial.text = initial
            }

            // Enabled contacts can be selected, while the others show the invited label in place
            // of the checkbox.
            if (contact.isEnabled) {
                checkBox.visibility = View.VISIBLE
                textInvited.visibility = View.GONE
            } else {
                checkBox.visibility = View.GONE
                textInvited.visibility = View.VISIBLE
            }
        }
    }

    interface ContactListener {
        fun onCheckedChanged(checked: Boolean)
    }
}
