package com.ucweb.union.net;

/**
 * Hears the outcome of an enqueued call.
 */
public interface Callback {
    void onResponse(Response response);

    /**
     * The failure's code is in exception.code, negative by the RequestException contract.
     */
    void onFailure(RequestException exception);
}
