/*
 * Renders an article chat card with the title and summary, and opens the article's link when the
 * card is tapped.
 */
package com.eltavel.module.onlineoutser.ui.adapter;

import com.eltavel.module.onlineoutser.im.view.list.CardBinder;
import com.eltavel.module.onlineoutser.data.ArticleCardBindData;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

/** The chat card of ArticleCardBindData. */
public class ArticleCardAdapter extends CardBinder<ArticleCardBindData> {
    /** Opens the article. */
    @Override
    protected void onClick(View view, ArticleCardBindData item) {
        // A null or empty link makes the tap do nothing.
        if (TextUtils.isEmpty(item.getUrl())) return;
        // The link is handed to the system as a view intent, which picks an app that can show it.
        view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.getUrl())));
    }

    @Override
    protected String title(ArticleCardBindData item) {
        return orEmpty(item.getTitle());
    }

    @Override
    protected String content(ArticleCardBindData item) {
        return orEmpty(item.getSummary());
    }
}
