/*
 * Lists patient articles from getPatientArticleList. On a pick, it pushes the chosen article to
 * the admId order, shows a success toast and closes.
 */
package com.eltavel.module.onlineoutser.ui.activity

import android.content.Context
import android.content.Intent
import com.eltavel.module.onlineoutser.data.req.RecommendArticleSearch
import com.eltavel.module.onlineoutser.data.res.ArticleListItem
import com.eltavel.module.onlineoutser.data.res.PushArticleParam
import com.eltavel.module.onlineoutser.utils.ToastUtils

/** Pushes a patient-side article into the order's chat. */
class IMRecommendArticleActivity : RecommendListActivity() {
    private var articles: List<ArticleListItem> = emptyList()

    override fun screenTitle() = "推荐文章"

    override fun load(word: String) {
        // The request carries a default RecommendArticleSearch, so word does not narrow the list;
        // searchable is not overridden here.
        viewModel.getPatientArticleList(RecommendArticleSearch()).observe(this) {
            articles = it ?: emptyList()
            show(articles.map { a -> a.title ?: "" })
        }
    }

    override fun pick(position: Int) {
        // Positions outside the loaded list are ignored; an article without an id is sent as an
        // empty string.
        val article = articles.getOrNull(position) ?: return
        viewModel.pushPatientArticle(this, PushArticleParam(admId = admId, articleIds = listOf(article.articleId ?: ""))).observe(this) {
            ToastUtils.show("推荐成功")
            finish()
        }
    }

    companion object {
        fun createIMRecommendArticleActivity(context: Context?, admId: String) {
            context ?: return
            context.startActivity(Intent(context, IMRecommendArticleActivity::class.java).putExtra("admId", admId))
        }
    }
}
