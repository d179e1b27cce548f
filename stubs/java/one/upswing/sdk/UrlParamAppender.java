package one.upswing.sdk;

import com.google.gson.JsonObject;
import com.pritavan.ypp.sdk.Modules.GetTokenModule;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

/** Stand-in: the partner SDK core's API (the core can't be had): the calls its screens make. */
public interface UrlParamAppender {
    @POST("deRegister")
    Call<GetTokenModule> deRegister(@Body JsonObject body, @Header("version") String version);
}
