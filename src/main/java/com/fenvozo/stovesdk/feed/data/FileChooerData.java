/*
 * Holds one shared, mutable set of file-chooser values that getInstance() creates on first call,
 * so every caller reads and writes the same fields; getMediaType() maps the stored accept type to
 * a media label.
 */
package com.fenvozo.stovesdk.feed.data;

import android.net.Uri;

public class FileChooerData {
    private static FileChooerData mFileChooerData = null;

    private boolean mIsFromInvoke;
    private String mTempCardNo;
    private String mAcceptType;
    private Uri mFileUri;

    private FileChooerData() {

    }

    public static FileChooerData getInstance() {
        if (mFileChooerData == null) {
            mFileChooerData = new FileChooerData();
        }

        return mFileChooerData;
    }

    /**
     * Resets the flag and both strings to false and empty; the file Uri keeps its last value.
     */
    public void init() {
        mIsFromInvoke = false;
        mTempCardNo = "";
        mAcceptType = "";
    }

    public boolean isFromInvoke() {
        return mIsFromInvoke;
    }

    public void setIsFromInvoke(boolean isFromInvoke) {
        mIsFromInvoke = isFromInvoke;
    }

    public String getTempCardNo() {
        return mTempCardNo;
    }

    public void setTempCardNo(String tempCardNo) {
        mTempCardNo = tempCardNo;
    }

    public String getAcceptType() {
        return mAcceptType;
    }

    public void setAcceptType(String acceptType) {
        mAcceptType = acceptType;
    }

    public Uri getFileUri() {
        return mFileUri;
    }

    public void setFileUri(Uri fileUri) {
        mFileUri = fileUri;
    }

    public String getMediaType() {
        String mediaType = "";

        if (getAcceptType().equals("image/*")) {
            mediaType = "IMAGE";
        } else if (getAcceptType().equals("video/*")) {
            mediaType = "MOVIE";
        } else if (getAcceptType().equals("audio/*")) {
            mediaType = "MUSIC";
        }

        return mediaType;
    }
}
