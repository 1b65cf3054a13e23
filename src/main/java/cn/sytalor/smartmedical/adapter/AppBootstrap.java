/*
 * Builds, once through init, the static face lists: 120 emoji strings made from consecutive code
 * points and three sets of 16 bracketed codes. Each adapter instance copies the one page slice of
 * the list its FaceType picks and renders each entry as a centred TextView in a grid, taller and
 * with a set-specific background for the code sets. init must run before any adapter is built;
 * until then every list is empty, so a default page holds only the delete cell and the other sets
 * show nothing.
 */
package cn.sytalor.smartmedical.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.sytalor.smartmedical.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 表情：the app's face sets (made once at the app's start, init()) and the grid adapter of one page
 * of a set. The default faces are emoji that go into the typed text, 20 a page (7 columns, the
 * page's last cell deletes); the sets 浪漫猫, 胖维 and 小恶魔 are faces sent on their own, as their
 * code ("[lmg05]"), facesPerPage a page.
 */
public class AppBootstrap extends BaseAdapter {
    /**
     * Cells per page for the three code sets; with 16 codes each, a set fills pages 0 and 1.
     */
    public static final int facesPerPage = 8;
    public static final int defaultFacesPerPage = 20;
    /** The default page's last cell: deletes a character. */
    public static final String DELETE = "⌫";

    /**
     * These start empty rather than null, so an adapter built before init gets an empty page from
     * subList instead of a null dereference.
     */
    private static List<String> defaultFaces = Collections.emptyList();
    private static List<String> lmgFaces = Collections.emptyList();
    private static List<String> pwFaces = Collections.emptyList();
    private static List<String> xeFaces = Collections.emptyList();

    public static void init() {
        List<String> faces = new ArrayList<String>();
        // Six default pages of 20: the loop stops at 0x1F600 + 120, and toChars turns each code
        // point, which lies above the 16-bit range, into a two-char surrogate pair.
        for (int cp = 0x1F600; cp < 0x1F600 + 6 * defaultFacesPerPage; cp++) {
            faces.add(new String(Character.toChars(cp)));
        }
        defaultFaces = faces;
        lmgFaces = codes("lmg", 16);
        pwFaces = codes("pw", 16);
        xeFaces = codes("xe", 16);
    }

    private static List<String> codes(String set, int count) {
        List<String> faces = new ArrayList<String>();
        for (int i = 1; i <= count; i++) {
            // %02d pads the index, so set "lmg" gives "[lmg01]" through "[lmg16]".
            faces.add(String.format("[%s%02d]", set, i));
        }
        return faces;
    }

    public static List<String> getLmgFaces() {
        return lmgFaces;
    }

    public static List<String> getPwFaces() {
        return pwFaces;
    }

    public static List<String> getXeFaces() {
        return xeFaces;
    }

    private final Context context;
    private final FaceType type;
    private final List<String> faces = new ArrayList<String>();

    public AppBootstrap(Context context, FaceType type, int page) {
        this.context = context;
        this.type = type;
        List<String> all = type == FaceType.Lmg ? lmgFaces : type == FaceType.Pw ? pwFaces
                : type == FaceType.Xe ? xeFaces : defaultFaces;
        int perPage = type == FaceType.Default ? defaultFacesPerPage : facesPerPage;
        // Both ends are clamped to the list size, so a page past the end is empty rather than
        // throwing; for Lmg, page 1 takes indexes 8 to 16 and page 2 takes 16 to 16, nothing.
        faces.addAll(all.subList(Math.min(page * perPage, all.size()), Math.min((page + 1) * perPage, all.size())));
        if (type == FaceType.Default) {
            faces.add(DELETE);
        }
    }

    @Override
    public int getCount() {
        return faces.size();
    }

    @Override
    public Object getItem(int position) {
        return faces.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Any recycled TextView is reused, so its properties are set again on each call rather
        // than only when the view is new.
        TextView face = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        float density = context.getResources().getDisplayMetrics().density;
        face.setGravity(Gravity.CENTER);
        face.setTextColor(Color.BLACK);
        if (type == FaceType.Default) {
            face.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            // Heights are in dp turned into pixels by the density: at density 2.0 a default cell
            // is 80 px and a code cell 128 px.
            face.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (40 * density)));
        } else {
            face.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            face.setBackgroundResource(type == FaceType.Lmg ? R.drawable.face_lmg_bg
                    : type == FaceType.Pw ? R.drawable.face_pw_bg : R.drawable.face_xe_bg);
            face.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (64 * density)));
        }
        face.setText(faces.get(position));
        return face;
    }
}
