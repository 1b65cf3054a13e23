/*
 * Fills a container with tappable tag views for a chat rating level, three tags per row.
 * initEvaluateContentView gets the phrases from packagingEvaluateData and clears the container. It
 * then builds horizontal, centred rows as it goes, inflating one TextView per phrase. The tags'
 * selection is held only in each view's selected flag.
 */
package com.jalnerex.ehealth.user.utils

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import cn.sytalor.core.util.CoreViewUtil
import com.jalnerex.ehealth.user.R
import com.jalnerex.ehealth.user.bean.ChatEvaluateContentBean

class ChatBusinessUtil {

    companion object {
        /**
         * 初始化聊天评价内容
         */
        fun initEvaluateContentView(
            context: Context,
            viewGroup: ViewGroup,
            evaluateLevel: String?
        ) {
            // An unknown or null level gives an empty list, so the container is only cleared.
            val list = packagingEvaluateData(evaluateLevel)

            viewGroup.removeAllViews()
            var parent: LinearLayout? = null
            for (i in 0 until list.size) {
                // Position within the current row: 0 starts a new row, while 1 and 2 join it; with
                // six phrases, indices 0 and 3 open the two rows.
                val tempValue = i % 3
                if (tempValue == 0) {
                    parent = LinearLayout(context)
                    parent.layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )

                    // The 20dp top padding puts vertical space between rows.
                    parent.setPadding(0, CoreViewUtil.dip2px(20F), 0, 0)
                    parent.gravity = Gravity.CENTER_HORIZONTAL
                    parent.orientation = LinearLayout.HORIZONTAL
                }

                val item = LinearLayout.inflate(
                    context,
                    R.layout.item_chat_evaluate_content,
                    null
                ) as TextView
                // The first tag in a row has no left margin; the others sit 10dp from the tag
                // before them.
                item.layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply { leftMargin = if (tempValue == 0) 0 else CoreViewUtil.dip2px(10F) }

                item.text = list[i].evaluateContent
                // Each tap flips the selected flag, and nothing else records the choice.
                item.setOnClickListener { v ->
                    item.isSelected = !v.isSelected
                }

                // parent is non-null here because index 0 always creates a row first.
                parent!!.addView(item)

                // A row is attached when its first tag is added; the next tags go into that same,
                // already attached, row.
                if (tempValue == 0) {
                    viewGroup.addView(parent)
                }
            }
        }

        /**
         * 封装默认数据
         */
        private fun packagingEvaluateData(evaluateLevel: String?): List<ChatEvaluateContentBean> {
            val list = ArrayList<ChatEvaluateContentBean>()
            // Each of the levels "1", "2" and "3" yields six fixed phrases, which fill two rows;
            // any other value leaves the list empty.
            evaluateLevel?.run {
                when (this) {
                    "1" -> {
                        list.add(ChatEvaluateContentBean("服务态度好"))
                        list.add(ChatEvaluateContentBean("耐心负责"))
                        list.add(ChatEvaluateContentBean("开药很有效"))

                        list.add(ChatEvaluateContentBean("医生解答详细"))
                        list.add(ChatEvaluateContentBean("医生非常专业"))
                        list.add(ChatEvaluateContentBean("回复超级快"))
                    }
                    "2" -> {
                        list.add(ChatEvaluateContentBean("态度一般"))
                        list.add(ChatEvaluateContentBean("回复算及时"))
                        list.add(ChatEvaluateContentBean("医生还算专业"))

                        list.add(ChatEvaluateContentBean("开药正常"))
                        list.add(ChatEvaluateContentBean("解决部分问题"))
                        list.add(ChatEvaluateContentBean("还算负责"))
                    }
                    "3" -> {
                        list.add(ChatEvaluateContentBean("服务态度差"))
                        list.add(ChatEvaluateContentBean("回复速度慢"))
                        list.add(ChatEvaluateContentBean("没有解决问题"))

                        list.add(ChatEvaluateContentBean("没耐心回答马虎"))
                        list.add(ChatEvaluateContentBean("乱开药"))
                        list.add(ChatEvaluateContentBean("非常不专业"))
                    }
                }
            }
            return list
        }
    }
}
