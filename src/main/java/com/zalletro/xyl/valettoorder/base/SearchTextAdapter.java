/*
 * Shows each SearchHistoryTable item as one line of text, its search name, using the platform's
 * single-TextView row layout. A row is inflated only when no recycled view is passed in. Items of
 * any other type cause a ClassCastException.
 */
package com.zalletro.xyl.valettoorder.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalletro.xyl.valettoorder.dao.SearchHistoryTable;

import java.util.List;

/**
 * 描述: 搜索历史列表, 每行显示搜索内容
 */
public class SearchTextAdapter extends AdapterHelper {

    public SearchTextAdapter(Context context, List<?> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(((SearchHistoryTable) getItem(position)).getSearchName());
        return convertView;
    }
}
