/*
 * Binds any item type to one card layout, with the title over the content. Subclasses supply the
 * two strings and may override onClick; this class inflates the layout, fills it on every bind and
 * wires the tap. orEmpty lets subclasses turn nullable values into text, and CardHolder exposes
 * its root through ItemHolder.
 */
package com.eltavel.module.onlineoutser.im.view.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.module.onlineoutser.R;

import me.drakeet.multitype.ItemViewBinder;

/**
 * A business card of the chat: its title over its content; a card that leads somewhere opens it
 * on a tap (onClick).
 */
public abstract class CardBinder<T> extends ItemViewBinder<T, CardBinder.CardHolder> {

    protected abstract String title(T item);

    protected abstract String content(T item);

    /** The card's tap; nothing by default. */
    protected void onClick(View view, T item) {
    }

    /**
     * null gives "" and anything else gives its String.valueOf, so 12 gives "12".
     */
    protected static String orEmpty(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    @NonNull
    @Override
    protected CardHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new CardHolder(inflater.inflate(R.layout.im_card_item, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull CardHolder holder, @NonNull T item) {
        holder.title.setText(title(item));
        holder.content.setText(content(item));
        // Set again on every bind because holders are reused, so the lambda captures the item now
        // bound, not one shown earlier.
        holder.itemView.setOnClickListener(v -> onClick(v, item));
    }

    public static class CardHolder extends RecyclerView.ViewHolder implements ItemHolder {
        final TextView title;
        final TextView content;

        CardHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.card_title);
            content = itemView.findViewById(R.id.card_content);
        }

        @Override
        public View getView() {
            return itemView;
        }
    }
}
