/*
 * Completion callback for asynchronous requests: onSuccess gets the result, onFailure gets no
 * error details.
 */
package com.dalbenex.mindgames.apiservice;

public interface ResultCallback<T> {

    public void onSuccess(T result);

    public void onFailure();
}
