/*
 * Adapts OkHttp's asynchronous Callback to a ResultCallback: transport failures and non-2xx
 * statuses go to onError, and a successful body is decoded as UTF-8 and passed to onSuccess. The
 * whole body is read into memory, and an IOException while reading escapes onResponse instead of
 * reaching onError.
 */
package com.fenbevan.utils;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

final class ResponseCallback implements Callback {
    final ResultCallback callback;

    ResponseCallback(ResultCallback callback) {
        this.callback = callback;
    }

    @Override // okhttp3.Callback
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        call.cancel();
        this.callback.onError(e);
    }

    @Override // okhttp3.Callback
    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
        // An error status such as 404 or 500 is a failure, whatever its body says.
        if (!response.isSuccessful()) {
            // Closing releases the connection, since the body is never read on this path.
            response.close();
            this.callback.onError(new IOException("Unexpected code " + response));
            return;
        }
        String result = response.body().byteString().string(StandardCharsets.UTF_8);
        this.callback.onSuccess(result);
    }
}
