package ru.aldera.hivetaxidriverapp.ribs.news

import android.view.ViewGroup
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseViewRouter

class NewsRouter(component: NewsComponent) :
    BaseViewRouter<NewsView, NewsPresenter, NewsInteractor, NewsComponent>(component) {

    override fun createView(parent: ViewGroup): NewsView = NewsView(viewModel, parent)

    /**
     * The back press closes the pop-up as its close button does.
     */
    override fun canDetach(): Boolean {
        interactor.onClose()
        return true
    }
}
