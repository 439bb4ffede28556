/*
 * Shows each AddressBean item as one line of text, its name, using the platform's single-TextView
 * row layout. A row is inflated only when there is no view to recycle. Items of any other type
 * cause a ClassCastException.
 */
package com.zalletro.xyl.valettoorder.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalletro.xyl.valettoorder.been.response.AddressBean;

import java.util.List;

/**
 * 描述: 省市区街道列表, 每行显示地区名称
 */
public class AreaAdapter extends AdapterHelper {

    public AreaAdapter(Context context, List<?> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(((AddressBean) getItem(position)).getName());
        return convertView;
    }
}
