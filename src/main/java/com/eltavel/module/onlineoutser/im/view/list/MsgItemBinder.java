/*
 * Renders a chat message as a text bubble and chooses its placement, name line and background from
 * the message's type and direction on each bind. textOf picks the text to show and is public, so
 * other code can apply the same rule. The holder keeps the name and text views, found once per
 * inflated row.
 */
package com.eltavel.module.onlineoutser.im.view.list;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.module.onlineoutser.R;
import com.eltavel.module.onlineoutser.db.HytDirectionType;
import com.eltavel.module.onlineoutser.db.HytMessageType;
import com.eltavel.module.onlineoutser.db.entity.HytMessage;

import me.drakeet.multitype.ItemViewBinder;

/**
 * A message shown as text: a platform (system) message in the middle, the doctor's own on the
 * right, the others' on the left under the sender's name.
 */
public class MsgItemBinder extends ItemViewBinder<HytMessage, MsgItemBinder.MsgHolder> {

    /** The text of a message: its body, or the text of its custom data. */
    public static String textOf(HytMessage message) {
        // A non-empty body wins. Otherwise the custom data's text is used, so a message with body
        // "" and data text "hi" shows "hi", and one with neither shows "".
        if (message.getBody() != null && !message.getBody().isEmpty()) return message.getBody();
        if (message.getData() != null && message.getData().getText() != null) return message.getData().getText();
        return "";
    }

    @NonNull
    @Override
    protected MsgHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new MsgHolder(inflater.inflate(R.layout.im_msg_item, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull MsgHolder holder, @NonNull HytMessage item) {
        holder.text.setText(textOf(item));
        // The layout's root must be a LinearLayout, or this cast throws.
        LinearLayout root = (LinearLayout) holder.itemView;
        // The system check comes first, so a system message is centered whatever its direction.
        if (item.getMessageType() == HytMessageType.System) {
            root.setGravity(Gravity.CENTER_HORIZONTAL);
            // Every branch sets gravity, name visibility and background, since a recycled holder
            // keeps whatever the previous message left.
            holder.name.setVisibility(View.GONE);
            holder.text.setBackgroundResource(R.drawable.im_msg_system_bg);
        } else if (item.getDirection() == HytDirectionType.Send) {
            root.setGravity(Gravity.END);
            holder.name.setVisibility(View.GONE);
            holder.text.setBackgroundResource(R.drawable.im_msg_send_bg);
        } else {
            root.setGravity(Gravity.START);
            // A non-empty name wins, then the data's sender name. With no data the name is null
            // and its line is hidden.
            String name = item.getName() != null && !item.getName().isEmpty() ? item.getName()
                    : item.getData() != null ? item.getData().getSenderName() : null;
            holder.name.setVisibility(name == null || name.isEmpty() ? View.GONE : View.VISIBLE);
            holder.name.setText(name);
            holder.text.setBackgroundResource(R.drawable.im_msg_receive_bg);
        }
    }

    public static class MsgHolder extends RecyclerView.ViewHolder implements ItemHolder {
        final TextView name;
        final TextView text;

        MsgHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.msg_name);
            text = itemView.findViewById(R.id.msg_text);
        }

        @Override
        public View getView() {
            return itemView;
        }
    }
}
