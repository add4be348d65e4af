/*
 * A second lazily created singleton of the HTTP client that overrides only getAppName, so it sends
 * a different X-Halo-App header. It keeps its own OkHttp client, location code and visitor, but
 * shares the static bearer token.
 */
package library.http;

import android.content.Context;

public class CrmHttpClient extends HaloHttpClient {
    private static volatile CrmHttpClient INSTANCE2;

    public static CrmHttpClient getInstance2(Context context) {
        if (INSTANCE2 == null) {
            synchronized (CrmHttpClient.class) {
                if (INSTANCE2 == null)
                    INSTANCE2 = new CrmHttpClient(context.getApplicationContext());
            }
        }
        return INSTANCE2;
    }

    protected CrmHttpClient(Context context) {
        super(context);
    }

    @Override
    protected String getAppName() {
        return "crm-ding";
    }

}
