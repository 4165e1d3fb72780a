/*
 * Fills each cross-promotion slider cell from its item's JSON. viewImpl writes the game name,
 * thumbnail URL and optional link into the shared extras map, under keys prefixed by the item's
 * load key. It then gives the cell a fixed size from dimension resources, starts a Volley image
 * load for the item's target URL, and shows the name read back from extras. Image requests and
 * bitmap reads go through wrappers that log the call and return an empty result when DexBridge
 * reports the Volley SDK disabled; otherwise they time the call with StartTimeStats.
 */
package com.fenvozo.stovesdk.control.slider;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.google.gson.JsonObject;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.fenvozo.stovesdk.R;
import com.fenvozo.stovesdk.manager.RequestManager;

import java.util.List;

public class CrossPromotionAdapter<T extends LoaderInfo> extends ImageSliderAdapter<T>
{
    private final Context mContext;
    private ImageLoader mLoader = null;

    public CrossPromotionAdapter(Context context, int layoutResId, List<T> items)
    {
        super(context, layoutResId, items);

        this.mContext = context;
        // Obtained once per adapter and reused for every cell's image request.
        mLoader = RequestManager.getInstance(mContext).getImageLoader();
    }

    @Override
    protected void viewImpl(T item, View view)
    {
        final ImageView cardImage = (ImageView) view.findViewById(R.id.cardImage);
        final TextView gameName = (TextView) view.findViewById(R.id.gameName);

        // Binding the ImageView here is what lets getTargetView(position) return it later; with
        // recycled convertViews, one ImageView can end up set on several items.
        item.setTargetView(cardImage);

        JsonObject jsonObject = item.getTargetInfo();

        try {

            // Keys look like the 40-character load key followed by "#displayGameName". A missing
            // game_name or thumbnail_img makes get return null, the exception is caught and
            // printed, and the remaining entries are not written on this pass; values from an
            // earlier bind stay in extras.
            extras.put(item.getLoadKey() + "#displayGameName", jsonObject.get("game_name").getAsString());
            extras.put(item.getLoadKey() + "#displayImageUrl", jsonObject.get("thumbnail_img").getAsString());
            // The link is optional, so it is checked for both absence and JSON null before
            // getAsString, which would otherwise throw.
            if(jsonObject.get("link") != null && !jsonObject.get("link").isJsonNull())
                extras.put(item.getLoadKey() + "#gotoUrl", jsonObject.get("link").getAsString());

        }catch (Exception e) {
            e.printStackTrace();
        }

        // LinearLayout parameters give every cell the same pixel width and height from dimension
        // resources, whatever the inflated layout declared.
        LinearLayout.LayoutParams pramsPosterImage = new LinearLayout.LayoutParams(
                mContext.getResources().getDimensionPixelSize(R.dimen.dimen_cross_promotion_item_width),
                mContext.getResources().getDimensionPixelSize(R.dimen.dimen_cross_promotion_item_height));
        view.setLayoutParams(pramsPosterImage);

        // The URL is the item's targetUrl, not the thumbnail_img value stored in extras. When
        // loadImage skips the request, this listener is never called and the ImageView keeps
        // whatever bitmap it already showed.
        loadImage(mLoader, item.getTargetUrl(), new ImageLoader.ImageListener(){

            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate)
            {
                Bitmap bitmap = getContainerBitmap(response);

                // Volley calls onResponse immediately with a null bitmap when the image is not
                // cached, then again once it loads, so null is skipped rather than clearing the
                // view.
                if(bitmap != null)
                {
                    cardImage.setImageBitmap(bitmap);
                }
            }

            // Reads the bitmap only while SafeDK keeps the Volley SDK enabled
            private Bitmap getContainerBitmap(ImageLoader.ImageContainer container)
            {
                Logger.d("Volley|SafeDK: Call> Lcom/android/volley/toolbox/ImageLoader$ImageContainer;->getBitmap()Landroid/graphics/Bitmap;");
                if (!DexBridge.isSDKEnabled("com.android.volley"))
                {
                    // With the SDK disabled, the container is never read and DexBridge's generated
                    // value is returned instead.
                    return (Bitmap) DexBridge.generateEmptyObject("Landroid/graphics/Bitmap;");
                }
                StartTimeStats stats = StartTimeStats.getInstance();
                stats.startMeasure("com.android.volley",
                        "Lcom/android/volley/toolbox/ImageLoader$ImageContainer;->getBitmap()Landroid/graphics/Bitmap;");
                Bitmap bitmap = container.getBitmap();
                stats.stopMeasure("Lcom/android/volley/toolbox/ImageLoader$ImageContainer;->getBitmap()Landroid/graphics/Bitmap;");
                return bitmap;
            }

            // Load errors are ignored, leaving the cell's current image in place.
            @Override
            public void onErrorResponse(VolleyError error)
            {
            }

        });

        // The name is read back from extras, so it reflects the last successful put for this load
        // key.
        gameName.setText((String) this.getExtra(item.getLoadKey() + "#displayGameName"));
    }

    /**
     * @return 프로모션으로 이미지를 출력하는 ImageView를 반환합니다.
     */
    @Override
    public ImageView getTargetView(int position)
    {
        return this.getItem(position).getTargetView();
    }

    /**
     * SafeDK가 Volley SDK를 허용한 경우에만 이미지를 요청합니다. 허용되지 않으면 null을 반환합니다.
     */
    public static ImageLoader.ImageContainer loadImage(ImageLoader loader, String url, ImageLoader.ImageListener listener)
    {
        Logger.d("Volley|SafeDK: Call> Lcom/android/volley/toolbox/ImageLoader;->get(Ljava/lang/String;Lcom/android/volley/toolbox/ImageLoader$ImageListener;)Lcom/android/volley/toolbox/ImageLoader$ImageContainer;");
        // When disabled, no request is made and callers receive null instead of a container.
        if (!DexBridge.isSDKEnabled("com.android.volley"))
        {
            return null;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.android.volley",
                "Lcom/android/volley/toolbox/ImageLoader;->get(Ljava/lang/String;Lcom/android/volley/toolbox/ImageLoader$ImageListener;)Lcom/android/volley/toolbox/ImageLoader$ImageContainer;");
        ImageLoader.ImageContainer container = loader.get(url, listener);
        stats.stopMeasure("Lcom/android/volley/toolbox/ImageLoader;->get(Ljava/lang/String;Lcom/android/volley/toolbox/ImageLoader$ImageListener;)Lcom/android/volley/toolbox/ImageLoader$ImageContainer;");
        return container;
    }
}
