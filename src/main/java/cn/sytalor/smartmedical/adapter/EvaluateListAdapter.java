/*
 * Binds the evaluation maps held in BaseListAdapter's list to good_evaluate_item_layout rows: user
 * name, creation time, score and remark as text, and the user's picture through ImageLoader with a
 * default image. A missing text value shows as empty text through text().
 */
package cn.sytalor.smartmedical.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.photo.ImageLoader;

import java.util.WeakHashMap;

/**
 * A good's evaluations: who wrote it and when, the score and the words (the maps the goods detail
 * builds: evaluateUserName, evaluateCreateTime, evaluateScore, evaluateRemark, evaluateImagePath).
 */
public class EvaluateListAdapter extends BaseListAdapter<WeakHashMap<String, Object>> {

    public EvaluateListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Uses the inflater from the base class; a recycled row has every field overwritten below.
        View view = convertView != null ? convertView
                : inflater.inflate(R.layout.good_evaluate_item_layout, parent, false);
        // The score is passed as the argument of the good_evaluate_score_tip format string; an
        // absent score becomes an empty argument, not null.
        WeakHashMap<String, Object> evaluate = list.get(position);
        ((TextView) view.findViewById(R.id.evaluate_user_name_id)).setText(text(evaluate.get("evaluateUserName")));
        ((TextView) view.findViewById(R.id.evaluate_time_id)).setText(text(evaluate.get("evaluateCreateTime")));
        ((TextView) view.findViewById(R.id.evaluate_score_id)).setText(
                context.getString(R.string.good_evaluate_score_tip, text(evaluate.get("evaluateScore"))));
        ((TextView) view.findViewById(R.id.evaluate_remark_id)).setText(text(evaluate.get("evaluateRemark")));
        // The path is cast to String, so the map must hold a String or null under
        // evaluateImagePath; null is passed on to ImageLoader as it is.
        ImageLoader.display((ImageView) view.findViewById(R.id.evaluate_user_image_id),
                (String) evaluate.get("evaluateImagePath"), R.drawable.user_default);
        return view;
    }

    /**
     * Turns null into empty text, so a missing map entry shows nothing instead of the word null.
     */
    private static String text(Object value) {
        return value == null ? "" : value.toString();
    }
}
