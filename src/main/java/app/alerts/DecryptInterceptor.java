package app.alerts;

import android.util.Log;

import com.zenlanor.sports.utility.ApiSigner;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Response interceptor of ApiSigner's client: a body that does not start with '{' or '[' is taken
 * as encrypted and replaced by ApiSigner.decrypt's text; plain JSON and failed decryptions pass
 * through unchanged.
 */
public final class DecryptInterceptor implements Interceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        ResponseBody body = response.body();
        if (body == null) {
            return response;
        }
        MediaType type = body.contentType();
        String text = body.string();
        if (!text.isEmpty() && text.charAt(0) != '{' && text.charAt(0) != '[') {
            try {
                text = ApiSigner.decrypt(text);
            } catch (Throwable e) {
                Log.e("DecryptInterceptor", "Response decryption failed; returning raw body", e);
            }
        }
        return response.newBuilder().body(ResponseBody.create(type, text)).build();
    }
}
