package com.dalbenex.mindgames.apiservice;

/**
 * Instruction based articles
 */
public enum Article {

    /**
     * Only constant; ArticleCategory.TRAINING lists it.
     */
    MIND_GAMES;

}
