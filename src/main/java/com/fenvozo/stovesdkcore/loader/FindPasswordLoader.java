/*
 * Starts password recovery for an email address by POSTing the email, plus a language tag from the
 * app's current locale, to the auth find-password endpoint. It returns the generic result.
 * Exceptions become loadFail(39001, "Network Error.") and a null result.
 */
package com.fenvozo.stovesdkcore.loader;

import android.content.Context;

import com.fenvozo.stovesdkcore.StoveURL;
import com.fenvozo.stovesdkcore.models.BaseResult;
import com.fenvozo.stovesdkcore.models.FindPasswordEntity;
import com.fenvozo.stovesdkcore.network.StoveUrlRequest;
import com.fenvozo.stovesdkcore.utils.StoveUtils;

import java.util.Locale;

public class FindPasswordLoader extends LoadTask<BaseResult> {
    private final String TAG = "FindPasswordLoader";
    private Context context;
    private String email;

    public FindPasswordLoader(Context context, String email, OnLoadListener<BaseResult> onLoadListener) {
        super(onLoadListener);
        this.context = context;
        this.email = email;
    }

    @Override
    public BaseResult onTask() {
        try{
            return findPassword();

        }catch (Exception e){
            loadFail(39001, "Network Error.");
        }

        return null;
    }

    private BaseResult findPassword(){
        Locale curLocale = StoveUtils.getCurrentLocale(context);
        // Language and country are joined with a hyphen, so a locale of ko_KR gives "ko-KR". A
        // locale with no country gives a trailing hyphen, such as "ko-".
        String locale = String.format("%s-%s", curLocale.getLanguage(), curLocale.getCountry());

        FindPasswordEntity findPasswordEntity = new FindPasswordEntity();
        findPasswordEntity.setEmail(email);
        findPasswordEntity.setLanguage(locale);

        BaseResult baseResult = new StoveUrlRequest().requestPost(context,
                StoveURL.STOVE_SERVER_API_AUTH_FIND_PASSWORD,
                findPasswordEntity, BaseResult.class);

        return baseResult;
    }

}
