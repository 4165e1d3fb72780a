package com.fenvozo.stovesdk.control.slider;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base adapter that inflates one layout per item and leaves the binding to viewImpl; extras is a
 * shared key-value store for subclasses.
 */
public abstract class ImageSliderAdapter<T extends LoaderInfo> extends BaseAdapter
{
    protected Context _parent = null;
    protected int layoutResId = 0;
    protected List<T> items = null;
    protected Map<String, Object> extras = null;

    public ImageSliderAdapter(Context context, int layoutResId, List<T> items)
    {
        this._parent = context;
        this.layoutResId = layoutResId;
        this.items = items;
        this.extras = new HashMap<String, Object>();
    }

    /**
     * item들의 개수를 알려줍니다.
     */
    @Override
    public int getCount()
    {
        return this.items.size();
    }

    /**
     * 해당 position에 위치한 item을 반환합니다.
     */
    @Override
    public T getItem(int position)
    {
        return this.items.get(position);
    }

    /**
     * 해당 position에 위치한 item의 id를 반환합니다.
     */
    @Override
    public long getItemId(int position)
    {
        // The id comes from the item's hashCode, so it is only stable and unique as far as that
        // hashCode is.
        return this.getItem(position).hashCode();
    }

    /**
     * 지정한 layout을 inflating해서 구성한 View를 생성하고 viewImpl 함수를 호출합니다.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A recycled view is reused as is, so viewImpl must reset every field it sets.
        if ( convertView == null )
        {
            LayoutInflater inflater = (LayoutInflater) _parent.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(this.layoutResId, parent, false);
        }

        T item = this.getItem(position);
        viewImpl(item, convertView);

        return convertView;
    }

    /**
     * 각각의 item에 대한 처리를 진행합니다. (구현해야할 함수)
     */
    protected abstract void viewImpl(T item, View view);

    /**
     * 지정한 key에 해당하는 extra 정보를 반환합니다. 값이 없으면 defaultValue를 반환합니다.
     */
    protected <E> E getExtra(final String key, Object defaultValue)
    {
        Object value = this.extras.get(key);
        // A stored null counts as absent, so the default is returned; the cast is unchecked and a
        // wrong type fails at the caller.
        return value == null ? (E) defaultValue : (E) value;
    }

    public <E> E getExtra( final String key )
    {
       return getExtra(key, null);
    }

    /**
     * @return 해당 position의 타겟 ImageView를 반환합니다.
     */
    public abstract ImageView getTargetView(int position);
}
