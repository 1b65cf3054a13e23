/*
 * Maps raw patient and order codes onto Android views and display strings. Sex accepts either
 * "1"/"2" or the matching Chinese word, and setSexStr reuses getSexText. Status codes pick one of
 * three colour and background styles, and getAge appends a year unit when the text has no unit.
 */
package com.jalnerex.ehealth.user.helper;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnerex.ehealth.commonlib.utils.StringUtils;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.enums.OrderTypeEnum;

public class BusinessHelper {


    /**
     * 设置性别图标
     *
     * @param sex      性别
     * @param imageView 性别图标
     */
    public static void setSexIcon(String sex, ImageView imageView) {

        if(imageView != null) {
            sex = StringUtils.handleNullStr(sex);
            if ("1".equals(sex) || "男".equals(sex)) {
                imageView.setImageResource(R.drawable.icon_man);
                imageView.setVisibility(View.VISIBLE);
            } else if ("2".equals(sex) || "女".equals(sex)) {
                imageView.setImageResource(R.drawable.icon_woman);
                imageView.setVisibility(View.VISIBLE);
            } else {
                // Any other value, such as "0" or an empty string, hides the icon rather than
                // showing a placeholder.
                imageView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置性别字符串
     * @param sex       性别
     * @param textView  性别字符串
     */
    public static void setSexStr(String sex, TextView textView){
        if(textView != null){
            textView.setText(getSexText(sex));
        }
    }

    /**
     * 获取性别字符串
     * @param sex 性别
     * @return 性别字符串
     */
    public static String getSexText(String sex){
        sex = StringUtils.handleNullStr(sex);
        if("1".equals(sex) || "男".equals(sex)){
            return "男";
        } else if("2".equals(sex) || "女".equals(sex)){
            return "女";
        } else {
            // Unrecognised input, e.g. "3", yields an empty string rather than null, so callers
            // can display it directly.
            return "";
        }
    }

    /**
     * 设置订单类型图标
     * @param type       订单类型
     * @param imageView  类型图标
     */
    public static void setVisitTypeIcon(int type, ImageView imageView){
        // Only picture and video types set an icon; for any other type the view keeps its previous
        // image. imageView must be non-null here, unlike in setSexIcon.
        if (OrderTypeEnum.TYPE_PICTURE.getCode() == type){
            imageView.setImageResource(R.drawable.ic_photo_yellow);
        }else if (OrderTypeEnum.TYPE_VIDEO.getCode() == type){
            imageView.setImageResource(R.drawable.ic_video);
        }
    }

    /**
     * 设置订单状态部分
     * @param status       订单状态
     * @param statusName   订单状态名称
     * @param statusImageView 显示订单状态的控件
     */
    public static void setStatus(Context context, String status, String statusName, TextView statusImageView){
        // Codes are compared as exact strings, so "01" matches no group and falls to the fallback.
        if("1".equals(status) || "4".equals(status)){
            statusImageView.setTextColor(context.getResources().getColor(R.color.colorYellow));
            statusImageView.setBackgroundResource(R.drawable.shape_circle_rectangle_light_yellow);
            statusImageView.setText(statusName);
        } else if("15".equals(status) || "2".equals(status) || "3".equals(status) || "13".equals(status) || "6".equals(status)){
            statusImageView.setTextColor(context.getResources().getColor(R.color.colorMain));
            statusImageView.setBackgroundResource(R.drawable.shape_circle_rectangle_light_green);
            statusImageView.setText(statusName);
        } else if("17".equals(status) || "16".equals(status) || "8".equals(status) || "7".equals(status) || "5".equals(status)){
            statusImageView.setTextColor(context.getResources().getColor(R.color.color63));
            statusImageView.setBackgroundResource(R.drawable.shape_circle_rectangle_d9d9d9_50dp);
            statusImageView.setText(statusName);
        } else {
            // Unmatched codes, e.g. "9", only change the text; colour and background stay as
            // previously set.
            statusImageView.setText("未知");
        }
    }

    /**
     * Appends 岁 when the text ends in none of the three units: "30" becomes "30岁", while "3月" is
     * returned unchanged. age must be non-null, since endsWith is called on it directly.
     */
    public static String getAge(String age) {
        if (!age.endsWith("岁") && !age.endsWith("月") && !age.endsWith("天")) {
            age = String.format("%s%s", age, "岁");
        }
        return age;
    }
}
