// Stand-in for LitePal's LitePalApplication: an Application that hands its context to the small
// ORM in org.litepal (Connector and DataSupport).
package org.litepal;

import android.app.Application;
import android.content.Context;

public class LitePalApplication extends Application {

    private static Context context;

    public LitePalApplication() {
        // Set on construction so the database can be opened before the subclass's onCreate ends.
        context = this;
    }

    public static Context getContext() {
        // Returns null until an instance exists, where LitePal throws instead.
        return context;
    }
}
