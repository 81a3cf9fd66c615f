// Stand-in for GDPRDialog (not served from Maven Central): only init(), the one call the app makes.
package com.michaelflisar.gdprdialog;

import android.content.Context;

public class GDPR {

    private static final GDPR INSTANCE = new GDPR();

    private Context context;

    private GDPR() {
    }

    public static GDPR getInstance() {
        return INSTANCE;
    }

    public GDPR init(Context context) {
        this.context = context.getApplicationContext();
        return this;
    }
}
