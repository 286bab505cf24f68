/*
 * Adds headers to each outgoing OkHttp request before passing it down the chain. Mode 0 adds
 * Accept-Language, taken from the resolved app language. Any other mode adds the client edition, a
 * fixed app version and, when the locale tag can be read, a data-language header.
 */
package app.http;

import okhttp3.Response;
import okhttp3.Interceptor;
import okhttp3.Interceptor;
import okhttp3.Interceptor;
import okhttp3.Request;
import app.alerts.SportsHelper;

public final class HeaderInterceptor implements Interceptor {
    public final int mode;

    public HeaderInterceptor(int mode) {
        this.mode = mode;
    }

    @Override
    public final Response intercept(Interceptor.Chain interceptChain) throws java.io.IOException {
        // The value is computed once, before the switch. In mode 0 it is the resolved app
        // language, and in any other mode it is the literal "beta".
        String value = mode != 0 ? "beta" : SportsHelper.resolveAppLanguage();
        switch (this.mode) {
            case 0: {
                // OkHttp requests are immutable, so a builder copy is edited and only the rebuilt
                // request is passed on.
                Request.Builder newBuilder = ((Interceptor.Chain) interceptChain).request().newBuilder();
                newBuilder.addHeader("Accept-Language", value);
                return ((Interceptor.Chain) interceptChain).proceed(newBuilder.build());
            }
            default: {
                Request.Builder newBuilder2 = ((Interceptor.Chain) interceptChain).request().newBuilder();
                newBuilder2.addHeader("X-Client-Edition", value);
                // String.valueOf(15) sends the version as the header text "15".
                newBuilder2.addHeader("X-App-Version", String.valueOf(15));
                // If the locale tag lookup throws anything, the header is skipped and the request
                // still proceeds without Data-Language-Id.
                try {
                    newBuilder2.addHeader("Data-Language-Id", SportsHelper.getCurrentLocaleTag());
                } catch (Throwable t) {
                    // ignore
                }
                return ((Interceptor.Chain) interceptChain).proceed(newBuilder2.build());
            }
        }
    }
}
