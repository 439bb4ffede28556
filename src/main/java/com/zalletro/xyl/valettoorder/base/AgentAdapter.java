/*
 * Renders AgentBeen rows into recycled list rows and colours red each occurrence of the current
 * search words in the address, licence, phone, shop name and user name. setKeyWords only stores
 * the search text; getView passes it to the static highlight method on the next redraw, so callers
 * set the words and then refresh the adapter.
 */
package com.zalletro.xyl.valettoorder.base;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alverio.belial.camera.util.StringUtils;
import com.zalletro.xyl.valettoorder.R;
import com.zalletro.xyl.valettoorder.been.response.AgentBeen;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AgentAdapter extends AdapterHelper {
    /**
     * Starts empty; highlight splits it on single spaces, so "ab cd" highlights ab and cd
     * separately.
     */
    private String keyWords = "";

    public AgentAdapter(Context context, List<?> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoler holer;
        // Rows are recycled. The holder is stored as the view's tag so the findViewById lookups
        // run only once per inflated row; a blank field clears what the row showed before.
        if (convertView == null) {
            holer = new ViewHoler();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_agent_item, null);
            holer.tvShopName = (TextView) convertView.findViewById(R.id.tv_shop_name);
            holer.tvShoperName = (TextView) convertView.findViewById(R.id.tv_shoper_name);
            holer.tvShopLicense = (TextView) convertView.findViewById(R.id.tv_shope_licence);
            holer.tvHideShopLicense = (TextView) convertView.findViewById(R.id.tv_shope_licence_hide);
            holer.tvAgentPhone = (TextView) convertView.findViewById(R.id.tv_agent_phone);
            holer.tvAgentLocation = (TextView) convertView.findViewById(R.id.tv_shop_loaction);
            convertView.setTag(holer);
        } else {
            holer = (ViewHoler) convertView.getTag();
        }
        AgentBeen agentBeen = (AgentBeen) getItem(position);
        if (!StringUtils.isBlank(agentBeen.address)) {
            holer.tvAgentLocation.setText(highlight(agentBeen.address, keyWords));
        } else {
            holer.tvAgentLocation.setText("");
        }
        if (!StringUtils.isBlank(agentBeen.licence)) {
            // When both licence and search text are longer than six characters and their first
            // five characters agree, both are cut at index 6 and the shown tail is matched against
            // the search tail; e.g. licence "ABCDE-12345" with search "ABCDE-123" shows "12345"
            // with "123" in red.
            if (!StringUtils.isBlank(keyWords) && keyWords.length() > 6 && agentBeen.licence.length() > 6
                    && agentBeen.licence.substring(0, 5).equals(keyWords.substring(0, 5))) {
                holer.tvShopLicense.setText(highlight(agentBeen.licence.substring(6), keyWords.substring(6)));
            } else {
                // Otherwise the licence still loses its first six characters when it has more than
                // six, and the whole search text is matched against what remains.
                holer.tvShopLicense.setText(highlight(agentBeen.licence.length() > 6 ? agentBeen.licence.substring(6) : agentBeen.licence, keyWords));
            }
        } else {
            holer.tvShopLicense.setText("");
        }
        if (!StringUtils.isBlank(agentBeen.phone)) {
            holer.tvAgentPhone.setText(highlight(agentBeen.phone, keyWords));
        } else {
            holer.tvAgentPhone.setText("");
        }
        if (!StringUtils.isBlank(agentBeen.shopName)) {
            holer.tvShopName.setText(highlight(agentBeen.shopName, keyWords));
        } else {
            holer.tvShopName.setText("");
        }
        if (!StringUtils.isBlank(agentBeen.username)) {
            holer.tvShoperName.setText(highlight(agentBeen.username, keyWords));
        } else {
            holer.tvShoperName.setText("");
        }
        return convertView;
    }

    public void setKeyWords(String keyWords) {
        this.keyWords = keyWords;
    }

    /**
     * @param text   原始文本
     * @param target 需要高亮的关键字
     * @return spannable 处理完后的结果，记得不要toString()，否则没有效果
     */
    public static SpannableStringBuilder highlight(String text, String target) {
        SpannableStringBuilder spannable = new SpannableStringBuilder(text);
        CharacterStyle span = null;
        // Each space-separated word is quoted, so regex characters in the search text match
        // literally.
        for (String word : target.split(" ")) {
            Pattern pattern = Pattern.compile(Pattern.quote(word));
            Matcher matcher = pattern.matcher(text);
            while (matcher.find()) {
                // A new span is needed per match because setting the same span object again moves
                // it instead of adding a second one.
                span = new ForegroundColorSpan(Color.RED);// 需要重复！
                spannable.setSpan(span, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

        }

        return spannable;

    }

    static class ViewHoler {
        TextView tvShopName;
        TextView tvShoperName;
        TextView tvShopLicense;
        TextView tvHideShopLicense;
        TextView tvAgentLocation;
        TextView tvAgentPhone;
    }
}
