package app.http;

import I3.F_2;
import I3.u_2;
import I3.v_2;
import N3.f_2;
import V2.e_2;
import app.alerts.SportsHelper;

public final class HeaderInterceptor implements v_2 {
    public final int mode;

    public HeaderInterceptor(int mode) {
        this.mode = mode;
    }

    @Override
    public final F_2 intercept(u_2 interceptChain) {
        // Mode 0 sends the app language as Accept-Language; any other mode sends the fixed edition
        // "beta" instead.
        String value = mode != 0 ? "beta" : SportsHelper.resolveAppLanguage();
        switch (this.mode) {
            case 0: {
                e_2 newBuilder = ((f_2) interceptChain).e.a();
                newBuilder.u("Accept-Language", value);
                return ((f_2) interceptChain).b(newBuilder.f());
            }
            default: {
                e_2 newBuilder2 = ((f_2) interceptChain).e.a();
                newBuilder2.u("X-Client-Edition", value);
                newBuilder2.u("X-App-Version", String.valueOf(15));
                // If reading the locale tag fails, the error is swallowed and the request still
                // goes out, only without Data-Language-Id.
                try {
                    newBuilder2.u("Data-Language-Id", SportsHelper.getCurrentLocaleTag());
                } catch (Throwable t) {
                    // ignore
                }
                return ((f_2) interceptChain).b(newBuilder2.f());
            }
        }
    }
}
