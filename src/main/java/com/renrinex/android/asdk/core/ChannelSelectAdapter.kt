/*
 * Shows payment channels in a RecyclerView with one row highlighted. selectedPosition starts at 0,
 * so the first channel is highlighted until a row is tapped. A tap stores that holder's position
 * and rebinds every row, which clears the old highlight and draws the new one.
 */
package com.renrinex.android.asdk.core

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.renrinex.android.asdk.core.net.entity.PayChannelInfo
import app.asdk.util.ImageLoader

class ChannelSelectAdapter(
    private val channels: List<PayChannelInfo>
) : RecyclerView.Adapter<ChannelViewHolder>() {
    internal var selectedPosition = 0

    override fun onBindViewHolder(holder: ChannelViewHolder, position: Int) {
        // A position past the end of the list is skipped, so that row keeps whatever it showed
        // before.
        if (position >= channels.size) {
            return
        }

        // The listener is replaced on every bind, so a recycled holder reports its current row.
        holder.itemView.setOnClickListener {
            ChannelSelectActivity.logger.debug(
                "click position: $position"
            )
            selectedPosition = holder.position
            notifyDataSetChanged()
        }

        val channelInfo = channels[position]
        // The background depends only on this comparison. For example, with selectedPosition 2,
        // row 2 gets the selected drawable and every other row gets the unselected one.
        val selected = position == selectedPosition

        val context = holder.itemView.context
        ImageLoader.load(
            context, channelInfo.icon, holder.iconView, RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.default_placeholder)
                .error(R.drawable.default_placeholder)
        )

        holder.nameView.text = channelInfo.name

        holder.itemView.setBackgroundResource(if (selected) {
            R.drawable.bg_channel_select_item_select
        } else {
            R.drawable.bg_channel_select_item_unselect
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChannelViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_channel_select, parent, false)
        return ChannelViewHolder(view)
    }

    override fun getItemCount(): Int {
        return channels.size
    }
}
