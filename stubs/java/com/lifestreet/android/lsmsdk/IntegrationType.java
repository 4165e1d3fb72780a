// Stand-in for the LifeStreet media SDK (com.lifestreet.android.lsmsdk): the integration types the ads code names.
package com.lifestreet.android.lsmsdk;

public enum IntegrationType {
    ADMOB, DIRECT
}
