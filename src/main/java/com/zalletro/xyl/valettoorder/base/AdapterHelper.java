/*
 * Base list adapter that keeps one mutable list and offers add, insert, update, remove, sort and
 * clear on it, each followed by a UI refresh when the notify flag is set. Subclasses supply
 * getView and can wire child views through setOnClick, which forwards clicks to the shared
 * OnListItemPartClickListener with an object and an int chosen by the subclass. The notify flag is
 * shared state: setmNotifyOnChange(false) suppresses refreshes only until the next
 * notifyDataSetChanged call, which turns it back on.
 */
package com.zalletro.xyl.valettoorder.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 描述: 通用的List对象Adapter
 */
public abstract class AdapterHelper extends BaseAdapter {
    protected Context mContext;
    /**
     * Raw list holding the rows; setListData swaps a null argument for an empty ArrayList, and
     * onDestroy sets it to null, so onDestroy must be the last call on the adapter.
     */
    protected List listData;
    protected LayoutInflater mInflater;
    private static final String TAG = "BaseAdapter";
    /**
     * 控件隐藏
     */
    protected static final int GONE = View.GONE;

    /**
     * 控件显示
     */
    protected static final int VISIBLE = View.VISIBLE;

    public OnListItemPartClickListener onItemPartClick;

    private boolean mNotifyOnChange = true;


    public AdapterHelper(Context context, List<?> list) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        // Set true before setListData so the first list triggers a refresh.
        mNotifyOnChange = true;
        setListData(list);
    }

    public void setOnItemPartClick(OnListItemPartClickListener onItemPartClick) {
        this.onItemPartClick = onItemPartClick;
    }

    /**
     * The listener is read when the click happens, not when setOnClick runs, so setOnItemPartClick
     * may come after rows are bound; with no listener the click does nothing.
     */
    protected void setOnClick(View view, final Object obj, final int state) {

        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (onItemPartClick != null) {
                    onItemPartClick.onListItemPartClick(v, obj, state);
                }
            }
        });

    }

    protected LayoutInflater getInflater() {
        return mInflater;
    }


    /**
     * 设置列表数据
     */
    public void setListData(List<?> list) {
        // The list is kept by reference, so changes made through this adapter also change the
        // caller's list.
        this.listData = list;
        if (listData == null) {
            this.listData = new ArrayList();
        }
        if (mNotifyOnChange) {
            notifyDataSetChanged();
        }
    }

    public boolean ismNotifyOnChange() {
        return mNotifyOnChange;
    }

    public void setmNotifyOnChange(boolean mNotifyOnChange) {
        this.mNotifyOnChange = mNotifyOnChange;
    }

    @Override
    public int getCount() {
        if (isEmpty(listData)) {
            return 0;
        }
        return listData.size();
    }

    @Override
    public Object getItem(int position) {
        if (isEmpty(listData)) {
            return null;
        }
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids shift when rows are inserted or removed above.
        return position;
    }

    @Override
    public abstract View getView(int position, View convertView, ViewGroup parent);

    public boolean isEmpty(List<?> list) {
        return list == null || list.size() < 1;
    }

    /**
     * 添加一项数据到列表末尾
     */
    public void addItem(Object item) {
        this.listData.add(item);
        if (mNotifyOnChange) {
            notifyDataSetChanged();
        }
    }

    public void insertItems(Object bean, int position) {
        // A position at or past the end appends; e.g. with 3 rows, position 3 or 10 both add at
        // index 3.
        if (position >= getCount()) {
            addItem(bean);
        } else {
            listData.add(position, bean);
        }

        if (mNotifyOnChange) {
            notifyDataSetChanged();
        }
    }

    public void addItems(List<?> list) {
        if (isEmpty(list) || listData == null) {
            return;
        }
        this.listData.addAll(list);
        if (mNotifyOnChange) {
            notifyDataSetChanged();
        }
    }

    public void insertItems(List<?> list, int position) {
        if (list != null) {
            if (position >= getCount())
                addItems(list);
            else
                this.listData.addAll(position, list);
            if (mNotifyOnChange) {
                notifyDataSetChanged();
            }
        }
    }

    public void insert(Object object, int position) {
        if (position >= getCount()) {
            addItem(object);
        } else {
            this.listData.add(position, object);
        }
        if (mNotifyOnChange) {
            notifyDataSetChanged();
        }
    }

    public void removeItem(Object bean) {
        this.listData.remove(bean);
        if (mNotifyOnChange) {
            notifyDataSetChanged();
        }
    }

    /**
     * A null item or a position past the end is ignored; this path refreshes whatever the notify
     * flag says.
     */
    public void updateItem(Object item, int pos) {
        if (item == null || pos >= getCount())
            return;
        listData.set(pos, item);
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        this.listData.remove(position);
        if (mNotifyOnChange) {
            notifyDataSetChanged();
        }
    }

    public void clearItems() {
        if (listData != null) {
            this.listData.clear();
        }

        if (mNotifyOnChange) {
            notifyDataSetChanged();
        }
    }

    public void sort(Comparator<Object> comparator) {
        Collections.sort(this.listData, comparator);

        if (mNotifyOnChange) {
            notifyDataSetChanged();
        }
    }

    /**
     * The flag is reset after the base call, so a caller batching changes must clear it again
     * after each refresh.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        this.mNotifyOnChange = true;
    }

    public List<?> getAllList() {
        return listData;
    }

    /**
     * Clears the list, which is the caller's own list when setListData kept its reference, then
     * drops it.
     */
    public void onDestroy() {
        if (listData != null) {
            listData.clear();
            listData = null;
        }
    }

    public interface OnListItemPartClickListener {
        void onListItemPartClick(View view, Object object, int position);
    }

    /**
     * Integer.valueOf throws NumberFormatException when the trimmed text is empty or not a number.
     */
    public int string2Int(TextView view) {
        return Integer.valueOf(view.getText().toString().trim());
    }

}
