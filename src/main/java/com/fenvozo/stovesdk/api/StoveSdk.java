/*
 * Lazily creates one shared StoveSdk, which extends StoveCore. getInstance logs every call and
 * rechecks the public static field inside a lock on the class, so two threads racing the first
 * call don't both construct an instance.
 */
package com.fenvozo.stovesdk.api;

import com.fenvozo.stovesdkcore.core.StoveCore;
import com.fenvozo.stovesdkcore.utils.StoveLogger;

public class StoveSdk extends StoveCore
{
    public static StoveSdk palmpleSdk = null;

    public static final String TAG = "StoveSdk";

    public StoveSdk()
    {
    }

    public static StoveSdk getInstance()
    {
        StoveLogger.d(TAG, "getInstance()");
        if ( palmpleSdk == null )
        {
            synchronized ( StoveSdk.class )
            {
                if ( palmpleSdk == null )
                {
                    palmpleSdk = new StoveSdk();
                }
            }
        }
        return palmpleSdk;
    }

}
