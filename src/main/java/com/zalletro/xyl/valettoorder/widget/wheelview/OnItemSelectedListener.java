/*
 * Declares one callback method that receives the index of the selected item.
 */
package com.zalletro.xyl.valettoorder.widget.wheelview;

public interface OnItemSelectedListener {
    //回调方法,返回选中条目position
    void onItemSelected(int index);
}
