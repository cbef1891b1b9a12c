/*
 * Receives an Api call's parsed Resp, or the error that ended it.
 */
package com.torritor.fx.sdk.core.api;

import retrofit2.Call;

public interface RequestCallback<T> {
    void onResponse(Call<Resp<T>> call, Resp<T> response);
    void onFailure(Call<Resp<T>> call, Throwable throwable);
}
