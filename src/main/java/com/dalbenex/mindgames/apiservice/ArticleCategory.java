/*
 * Groups articles into categories; TRAINING holds MIND_GAMES.
 */
package com.dalbenex.mindgames.apiservice;

import java.util.Arrays;
import java.util.List;

/**
 * Categories of articles
 */
public enum ArticleCategory {

    TRAINING(Article.MIND_GAMES);

    private List<Article> articles = null;

    ArticleCategory(Article... articles) {
        // Arrays.asList gives a fixed-size list, so callers of getArticles cannot add or remove
        // entries.
        this.articles = Arrays.asList(articles);
    }

    public List<Article> getArticles() {
        return articles;
    }

}
