package one.upswing.sdk;

import retrofit2.Call;
import retrofit2.Response;

/** Stand-in: the partner SDK core's answer to one API call (the core can't be had). */
public interface ApiCallback<T> {
    void onResponse(Call<T> call, Response<T> response);

    void onServerUnreachable();

    void onFailure(Call<T> call, Throwable t);
}
