package ru.aldera.hivetaxidriverapp.ribs.news

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import ru.aldera.hivetaxidriverapp.demo.R
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseFrameLayout

/**
 * Pop-up with one unread article: title, date, text, the number of unread articles, and buttons
 * for the next article, the news list and closing. Fields and clicks are bound by
 * NewsView_ViewBinding.
 */
@SuppressLint("ViewConstructor")
class NewsView(viewModel: NewsPresenter, parent: ViewGroup) :
    BaseFrameLayout<NewsPresenter>(viewModel, parent.context) {

    override val layoutId = R.layout.view_news

    lateinit var timeTextView: TextView
    lateinit var newsnext: TextView
    lateinit var titleTextView: TextView
    lateinit var messageTextView: TextView
    lateinit var newNewsCount: TextView

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        render()
    }

    fun render() {
        val article = viewModel.article ?: return
        titleTextView.text = article.title
        timeTextView.text = article.modelObjPushNews.formatTime()
        messageTextView.text = article.content
        newNewsCount.text = context.getString(R.string.news_count, viewModel.unreadCount)
        newsnext.visibility = if (viewModel.unreadCount > 1) View.VISIBLE else View.GONE
    }

    fun onUpdate() = viewModel.onNext()

    fun onShowListNews() = viewModel.onShowList()

    fun onClose() = viewModel.onClose()
}
