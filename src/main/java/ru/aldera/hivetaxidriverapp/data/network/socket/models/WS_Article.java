/*
 * Gson model of a news article. The constructor always sets isNow to true, and getModelObjPushNews
 * passes the id, title, content and date to a new push news object, leaving isNow out.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.models;

import com.google.gson.annotations.SerializedName;

import ru.aldera.hivetaxidriverapp.ribs.push.PushNews;

public final class WS_Article {

    @SerializedName("articleId") public Long articleId;
    @SerializedName("title") public String title;
    @SerializedName("content") public String content;
    @SerializedName("date") public String date;
    public boolean isNow;

    public WS_Article(Long articleId, String title, String content, String date) {
        this.isNow = true;

        this.articleId = articleId;
        this.title = title;
        this.content = content;
        this.date = date;
    }

    public PushNews getModelObjPushNews() {
        return new PushNews(this.articleId, this.title, this.content, this.date);
    }
}
