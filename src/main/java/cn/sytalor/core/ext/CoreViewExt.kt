/*
 * View helpers for setting visibility, reading trimmed EditText text and moving the cursor to the
 * end.
 */
package cn.sytalor.core.ext

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import cn.sytalor.core.util.CoreViewUtil

fun View.setVisible(visible: Boolean) {
    visibility = if (visible) {
        View.VISIBLE
    } else {
        // GONE rather than INVISIBLE, so the hidden view takes up no layout space.
        View.GONE
    }
}

// 获取是trim的内容
fun EditText.getContent(): String {
    return text.toString().trim()
}

fun EditText.setEtCursor2End() {
    CoreViewUtil.setEtCursor2End(this)
}

fun ImageView.loadUrl(url:String?){

}
