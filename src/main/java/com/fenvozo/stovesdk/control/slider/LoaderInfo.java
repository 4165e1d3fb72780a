/*
 * Holds one image-load job described by a JSON object. The constructor derives a load key as the
 * lowercase hex SHA-1 of the JSON's string form; the other fields hold the target URL and view,
 * raw loaded bytes, a lazily decoded bitmap, an error code and message, and timing values filled
 * in through setters. Adapters use the load key to namespace per-item data, so two items whose
 * JSON text is identical share one key.
 */
package com.fenvozo.stovesdk.control.slider;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.google.gson.JsonObject;

import java.security.MessageDigest;

public class LoaderInfo
{
    public enum LoadType
    {
        URL, FILE, CACHE, UNKNOWN
    }

    protected String loadKey = "";
    protected String targetUrl = "";
    protected JsonObject targetInfo = null;
    protected ImageView targetView = null;
    protected byte[] loadedData = null;
    protected Bitmap bitmap = null;
    protected String errorCode = "";
    protected String errorMessage = "";
    protected long loadStartTime = 0L;
    protected long loadEndTime = 0L;
    /**
     * No method here writes elapsedTime or recentLoadType, so they stay 0 and URL unless a
     * subclass assigns them.
     */
    protected long elapsedTime = 0L;
    protected LoadType recentLoadType = LoadType.URL;

    public LoaderInfo(JsonObject targetInfo)
    {
        this.targetInfo = targetInfo;

        // A null targetInfo throws here; if hashing fails, SHA1 returns null and the load key
        // becomes null.
        this.loadKey = LoaderInfo.SHA1(targetInfo.toString());
    }

    public String getLoadKey()
    {
        return this.loadKey;
    }

    /**
     * 읽어들인 이미지에 대해 디코딩한 Bitmap 정보를 반환합니다.
     */
    public Bitmap getBitmap()
    {
        // The bitmap is decoded once and cached. If decodeByteArray cannot decode the bytes it
        // returns null, so every later call tries decoding again.
        if (this.loadedData == null) return null;
        if ( this.bitmap == null ) this.bitmap = BitmapFactory.decodeByteArray(
                this.loadedData, 0, this.loadedData.length);
        return this.bitmap;
    }

    /**
     * 사용이 완료된 비트맵의 메모리를 회수합니다.
     */
    public void recycleBitmap()
    {
        // The cached bitmap is cleared after recycling, so a later getBitmap decodes again
        // rather than returning the recycled object.
        if (this.bitmap == null) return;
        // Skips bitmaps already recycled elsewhere, since recycling is done at most once per
        // object.
        if (!this.bitmap.isRecycled()) this.bitmap.recycle();
        this.bitmap = null;
    }

    /**
     * @return 로딩 대상이 되는 URL을 반환합니다.
     */
    public String getTargetUrl()
    {
        return this.targetUrl;
    }

    public void setTargetUrl(final String url)
    {
        this.targetUrl = url;
    }

    /**
     * @return 읽어들인 데이터를 반환합니다.
     */
    public byte[] getLoadedData()
    {
        return this.loadedData;
    }

    public void setLoadedData(final byte[] data)
    {
        // Replacing the data does not drop a cached bitmap, so getBitmap keeps returning the
        // bitmap decoded from the earlier bytes until recycleBitmap clears it.
        this.loadedData = data;
    }

    /**
     * @return 응답값이 에러인 경우 에러 코드를 반환합니다.
     */
    public String getErrorCode()
    {
        return this.errorCode;
    }

    public void setErrorCode(final String code)
    {
        this.errorCode = code;
    }

    /**
     * @return 응답값이 에러인 경우 에러 메시지를 반환합니다.
     */
    public String getErrorMessage()
    {
        return this.errorMessage;
    }

    public void setErrorMessage(final String message)
    {
        this.errorMessage = message;
    }

    /**
     * @return 로딩이 시작된 시간을 반환합니다.
     */
    public long getLoadStartTime()
    {
        return this.loadStartTime;
    }

    public void setLoadStartTime(long time)
    {
        this.loadStartTime = time;
    }

    /**
     * @return 로딩이 끝난 시간을 반환합니다.
     */
    public long getLoadEndTime()
    {
        return this.loadEndTime;
    }

    public void setLoadEndTime(long time)
    {
        this.loadEndTime = time;
    }

    /**
     * @return 로딩에 걸린 시간을 반환합니다.
     */
    public long getElapsedTime()
    {
        return this.elapsedTime;
    }

    public LoadType getRecentLoadType()
    {
        return this.recentLoadType;
    }

    public JsonObject getTargetInfo()
    {
        return this.targetInfo;
    }

    public void setTargetInfo(final JsonObject jsonObject)
    {
        this.targetInfo = jsonObject;
    }

    public ImageView getTargetView()
    {
        return this.targetView;
    }

    public void setTargetView(ImageView targetView)
    {
        this.targetView = targetView;
    }

    /**
     * Writes each byte as two lowercase hex digits, high nibble first, so a 20-byte SHA-1 digest
     * becomes 40 characters.
     */
    private static String convertToHex(byte[] data)
    {
        StringBuilder buf = new StringBuilder();
        for (byte aData : data)
        {
            // The byte is sign-extended when promoted to int, so the mask keeps only the high
            // nibble: byte 0xAF (-81) yields 0xA here, then 0xF below, giving "af".
            int halfByte = (aData >>> 4) & 0x0F;
            int twoHalves = 0;
            // The loop body runs exactly twice: twoHalves compares 0 < 1 and continues, then 1 < 1
            // and stops.
            do
            {
                if ((0 <= halfByte) && (halfByte <= 9))
                {
                    buf.append((char) ('0' + halfByte));
                }
                else
                {
                    buf.append((char) ('a' + (halfByte - 10)));
                }
                halfByte = aData & 0x0F;
            } while (twoHalves++ < 1);
        }
        return buf.toString();
    }

    private static String SHA1(final String text)
    {
        try
        {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            // UTF-8 is fixed so the same JSON text hashes to the same key on every device.
            byte[] bytes = text.getBytes("UTF-8");
            md.update(bytes, 0, bytes.length);
            return convertToHex(md.digest());
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            // Any failure yields null rather than an exception, which the constructor stores as
            // the load key.
            return null;
        }
    }
}
