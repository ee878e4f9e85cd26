/*
 * Callback that receives one result of type T.
 */
package com.ucweb.union.base.lang;

public interface ResultCallback<T> {
    void onResult(T result);
}
