/*
 * Checks a character number with the server by POSTing it together with device info gathered from
 * the Context. onTask turns any exception into loadFail(39001) and a null result.
 */
package com.fenvozo.stovesdkcore.loader;

import android.content.Context;

import com.fenvozo.stovesdkcore.StoveURL;
import com.fenvozo.stovesdkcore.models.ValidCharacterEntity;
import com.fenvozo.stovesdkcore.models.ValidCharacterResult;
import com.fenvozo.stovesdkcore.network.StoveUrlRequest;
import com.fenvozo.stovesdkcore.utils.StoveLogger;
import com.fenvozo.stovesdkcore.utils.StoveUtils;

public class ValidCharacterLoader extends LoadTask<ValidCharacterResult> {

    private static final String TAG = ValidCharacterLoader.class.getSimpleName();

    private Context context;
    private long characterNo;

    public ValidCharacterLoader(Context context, long characterNo, OnLoadListener<ValidCharacterResult> onLoadListener) {
        super(onLoadListener);
        this.context = context;
        this.characterNo = characterNo;
    }

    @Override
    public ValidCharacterResult onTask() {
        try {
            return validCharacter();
        } catch (Exception ex) {
            loadFail(39001, "Network Error.");
        }

        return null;
    }

    private ValidCharacterResult validCharacter() {
        StoveLogger.d(TAG, "validCharacter()");

        ValidCharacterEntity entity = new ValidCharacterEntity();
        entity.setCharacter_no(characterNo);
        // Device info is collected from the same Context later used for the request, at the moment
        // the task runs.
        entity.setDevice_info(StoveUtils.getDeviceInfo(context));

        return new StoveUrlRequest().requestPost(context, StoveURL.STOVE_SERVER_API_AUTH_VAILD_CHARACTER, entity, ValidCharacterResult.class);
    }
}
