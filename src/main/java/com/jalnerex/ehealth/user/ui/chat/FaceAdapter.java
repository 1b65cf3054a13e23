/*
 * Supplies the picker grid for one page of one emoticon set, and holds the static tables that map
 * bracketed text tokens to drawable resource ids. Four per-set maps and one combined map are
 * filled lazily by initFaceMap, on the first constructor or static getter call that finds a table
 * empty, and every adapter instance shares them. Each adapter copies its set's entries, in
 * insertion order, into two parallel lists and slices them by page, where global index equals page
 * size times page number plus cell position. Default pages end with a delete cell, while the other
 * sets show fixed pages of eight cells.
 */
package com.jalnerex.ehealth.user.ui.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jalnerex.ehealth.user.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Each instance is bound to one face type and one zero-based page at construction; neither has a
 * setter, so showing another page or set takes a new adapter.
 */
public class FaceAdapter extends BaseAdapter {
    /**
     * Chooses which static map feeds the lists; every value other than Default uses the eight-cell
     * page size and the face_custom layout.
     */
    public static enum FaceType {
        Default, Lmg, Pw, Xe
    }

    /**
     * Public and not final, so reassigning either size changes paging for every adapter, including
     * ones already built, because getCount, getItem, getFaceName and getView read them on each
     * call.
     */
    public static int DEFAULT_FACE_PAGE_SIZE = 20;
    public static int OTHER_FACE_PAGE_SIZE = 8;
    /**
     * Six pages of twenty cells give 120 slots, enough for the 107 default faces; page 5 starts at
     * index 100 and holds the last seven.
     */
    public static final int DEFAULT_FACE_PAGE_NUM = 6;

    private int currentPage = 0;
    private FaceType currentFaceType = FaceType.Default;
    /**
     * Parallel to faceMapKeys: entry i of each comes from the same map entry, so one index yields
     * both the drawable id and its token. The constructor fills both once, and nothing clears
     * them.
     */
    private List<Integer> faceList = new ArrayList<Integer>();
    private List<String> faceMapKeys;

    private LayoutInflater inflater;
    /**
     * Combined token-to-drawable table read by getFaceResId and getFaceMap. LinkedHashMap keeps
     * insertion order, so list indices follow the order of the put calls in initFaceMap.
     */
    private static Map<String, Integer> mFaceMap = new LinkedHashMap<>();
    private static Map<String, Integer> mDefaultFaceMap = new LinkedHashMap<>();
    private static Map<String, Integer> mLmgFaceMap = new LinkedHashMap<>();
    private static Map<String, Integer> mPwFaceMap = new LinkedHashMap<>();
    private static Map<String, Integer> mXeFaceMap = new LinkedHashMap<>();

    /**
     * page is zero-based; initData runs last so the face type is already set when its switch reads
     * it.
     */
    public FaceAdapter(Context context, FaceType faceType, int page) {
        this.inflater = LayoutInflater.from(context);
        this.currentPage = page;
        this.currentFaceType = faceType;
        initData();
    }

    /**
     * Copies exactly one static map into the lists, chosen by the face type; faceMapKeys is
     * created here, while faceList comes from its field initializer.
     */
    private void initData() {
        faceMapKeys = new ArrayList<String>();
        switch (currentFaceType) {
            case Default:
                initDafaultData();
                break;
            case Lmg:
                initLmgData();
                break;
            case Pw:
                initPwData();
                break;
            case Xe:
                initXeData();
                break;
            default:
                initDafaultData();
                break;
        }
    }

    /**
     * If the shared default map is still empty, initFaceMap fills all four maps at once, so the
     * other per-set methods later find theirs ready. Entries are then appended in insertion order,
     * giving 107 items for this set.
     */
    private void initDafaultData() {
        if (mDefaultFaceMap == null || mDefaultFaceMap.isEmpty()) {
            initFaceMap();
        }
        for (Map.Entry<String, Integer> entry : mDefaultFaceMap.entrySet()) {
            faceList.add(entry.getValue());
            faceMapKeys.add(entry.getKey());
        }
    }

    /**
     * Same pattern for the Lmg set, giving five items, which fit on one eight-cell page followed
     * by three blank cells.
     */
    private void initLmgData() {
        if (mLmgFaceMap == null || mLmgFaceMap.isEmpty()) {
            initFaceMap();
        }
        for (Map.Entry<String, Integer> entry : mLmgFaceMap.entrySet()) {
            faceList.add(entry.getValue());
            faceMapKeys.add(entry.getKey());
        }
    }

    /**
     * Xe set: seventeen items, so pages 0 and 1 are full and page 2 shows one face then seven
     * blanks.
     */
    private void initXeData() {
        if (mXeFaceMap == null || mXeFaceMap.isEmpty()) {
            initFaceMap();
        }
        for (Map.Entry<String, Integer> entry : mXeFaceMap.entrySet()) {
            faceList.add(entry.getValue());
            faceMapKeys.add(entry.getKey());
        }
    }

    /**
     * Pw set: nineteen items, so pages 0 and 1 are full and page 2 shows three faces then five
     * blanks.
     */
    private void initPwData() {
        if (mPwFaceMap == null || mPwFaceMap.isEmpty()) {
            initFaceMap();
        }
        for (Map.Entry<String, Integer> entry : mPwFaceMap.entrySet()) {
            faceList.add(entry.getValue());
            faceMapKeys.add(entry.getKey());
        }
    }

    @Override
    public int getCount() {
        if (currentFaceType == FaceType.Default) {
            // one extra cell for the delete button
            return DEFAULT_FACE_PAGE_SIZE + 1;
        } else {
            return OTHER_FACE_PAGE_SIZE;
        }
    }

    @Override
    public Object getItem(int position) {
        // Maps a cell to its global index; for Default on page 2, position 5 gives 20 * 2 + 5 =
        // 45. Returns the boxed drawable id, or null once the index reaches the list size.
        int pageSize = currentFaceType == FaceType.Default ? DEFAULT_FACE_PAGE_SIZE : OTHER_FACE_PAGE_SIZE;
        int realPosition = pageSize * currentPage + position;
        return realPosition < faceList.size() ? faceList.get(realPosition) : null;
    }

    /**
     * Uses the same index formula as getItem but has no range check, so position must map to an
     * existing face: on the last Default page, positions 7 and above give index 107 or more, which
     * the list does not hold, and get throws.
     */
    public String getFaceName(int position) {
        int maxPosition;
        if (currentFaceType == FaceType.Default) {
            maxPosition = DEFAULT_FACE_PAGE_SIZE * currentPage + position;
        } else {
            maxPosition = OTHER_FACE_PAGE_SIZE * currentPage + position;
        }
        return faceMapKeys.get(maxPosition);
    }

    /**
     * Looks the token up in the combined map, which the constructor has already filled; the
     * precondition of getFaceName applies, and the found Integer is unboxed into the int result.
     */
    public int getFaceResId(int position) {
        String faceName = getFaceName(position);
        return mFaceMap.get(faceName);

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        if (currentFaceType == FaceType.Default) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.face, null, false);
                holder.faceIV = (ImageView) view.findViewById(R.id.face_iv);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Position 20 is the extra cell that getCount adds; it is tested before any face
            // lookup, shows the delete selector and clears the background.
            if (position == DEFAULT_FACE_PAGE_SIZE) {
                holder.faceIV.setImageResource(R.drawable.emotion_del_selector);
                holder.faceIV.setBackgroundDrawable(null);
            } else {
                // Bounded by the default map's size, which equals faceList's size for this type
                // because faceList was copied from that map.
                int realPosition = DEFAULT_FACE_PAGE_SIZE * currentPage + position;
                if (realPosition < mDefaultFaceMap.size()) {
                    holder.faceIV.setImageResource(faceList.get(realPosition));
                } else {
                    // A recycled view may still show an earlier image, so padded cells clear it
                    // explicitly.
                    holder.faceIV.setImageDrawable(null);
                }
            }
        } else {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                // Non-default sets use the face_custom layout, looked up through the same face_iv
                // id and holder.
                view = inflater.inflate(R.layout.face_custom, null, false);
                holder.faceIV = (ImageView) view.findViewById(R.id.face_iv);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // For Pw on page 2, position 4 gives 8 * 2 + 4 = 20, past the 19 items, so that cell
            // is left blank.
            int realPosition = OTHER_FACE_PAGE_SIZE * currentPage + position;
            if (realPosition < faceList.size()) {
                holder.faceIV.setImageResource(faceList.get(realPosition));
            } else {
                holder.faceIV.setImageDrawable(null);
            }
        }
        return view;
    }

    /**
     * Caches the one ImageView found in a cell's layout.
     */
    public static class ViewHolder {
        ImageView faceIV;
    }


    /**
     * Each static getter fills all tables through initFaceMap when its own map is empty, then
     * returns the shared map object itself, so a caller's changes reach every adapter and
     * getFaceResId.
     */
    public static Map<String, Integer> getFaceMap() {
        if (mFaceMap.isEmpty() || mFaceMap == null) {
            initFaceMap();
        }
        return mFaceMap;
    }

    public static Map<String, Integer> getDefaultFaceMap() {
        if (mDefaultFaceMap.isEmpty() || mDefaultFaceMap == null) {
            initFaceMap();
        }
        return mDefaultFaceMap;
    }

    public static Map<String, Integer> getLmgFaceMap() {
        if (mLmgFaceMap.isEmpty() || mLmgFaceMap == null) {
            initFaceMap();
        }
        return mLmgFaceMap;
    }

    public static Map<String, Integer> getPwFaceMap() {
        if (mPwFaceMap.isEmpty() || mPwFaceMap == null) {
            initFaceMap();
        }
        return mPwFaceMap;
    }

    public static Map<String, Integer> getXeFaceMap() {
        if (mXeFaceMap.isEmpty() || mXeFaceMap == null) {
            initFaceMap();
        }
        return mXeFaceMap;
    }

    /**
     * Fills the four per-set maps, then merges them into the combined map. put replaces the value
     * of a key already present and keeps its position, so calling this again after the maps are
     * filled leaves their sizes and order unchanged rather than adding entries twice.
     */
    public static void initFaceMap() {
        if (mDefaultFaceMap == null) {
            mDefaultFaceMap = new LinkedHashMap<>();
        }

        // Insertion order here is display order: the first put becomes global index 0, so on
        // Default page 1 the first cell shows the entry put at index 20.
        mDefaultFaceMap.put("[呲牙]", R.drawable.f_static_000);
        mDefaultFaceMap.put("[调皮]", R.drawable.f_static_001);
        mDefaultFaceMap.put("[流汗]", R.drawable.f_static_002);
        mDefaultFaceMap.put("[偷笑]", R.drawable.f_static_003);
        mDefaultFaceMap.put("[再见]", R.drawable.f_static_004);
        mDefaultFaceMap.put("[敲打]", R.drawable.f_static_005);
        mDefaultFaceMap.put("[擦汗]", R.drawable.f_static_006);
        mDefaultFaceMap.put("[猪头]", R.drawable.f_static_007);
        mDefaultFaceMap.put("[玫瑰]", R.drawable.f_static_008);
        mDefaultFaceMap.put("[流泪]", R.drawable.f_static_009);
        mDefaultFaceMap.put("[大哭]", R.drawable.f_static_010);
        mDefaultFaceMap.put("[嘘]", R.drawable.f_static_011);
        mDefaultFaceMap.put("[酷]", R.drawable.f_static_012);
        mDefaultFaceMap.put("[抓狂]", R.drawable.f_static_013);
        mDefaultFaceMap.put("[委屈]", R.drawable.f_static_014);
        mDefaultFaceMap.put("[便便]", R.drawable.f_static_015);
        mDefaultFaceMap.put("[炸弹]", R.drawable.f_static_016);
        mDefaultFaceMap.put("[菜刀]", R.drawable.f_static_017);
        mDefaultFaceMap.put("[可爱]", R.drawable.f_static_018);
        mDefaultFaceMap.put("[色]", R.drawable.f_static_019);
        mDefaultFaceMap.put("[害羞]", R.drawable.f_static_020);
        mDefaultFaceMap.put("[得意]", R.drawable.f_static_021);
        mDefaultFaceMap.put("[吐]", R.drawable.f_static_022);
        mDefaultFaceMap.put("[微笑]", R.drawable.f_static_023);
        mDefaultFaceMap.put("[发怒]", R.drawable.f_static_024);
        mDefaultFaceMap.put("[尴尬]", R.drawable.f_static_025);
        mDefaultFaceMap.put("[惊恐]", R.drawable.f_static_026);
        mDefaultFaceMap.put("[冷汗]", R.drawable.f_static_027);
        mDefaultFaceMap.put("[爱心]", R.drawable.f_static_028);
        mDefaultFaceMap.put("[示爱]", R.drawable.f_static_029);
        mDefaultFaceMap.put("[白眼]", R.drawable.f_static_030);
        mDefaultFaceMap.put("[傲慢]", R.drawable.f_static_031);
        mDefaultFaceMap.put("[难过]", R.drawable.f_static_032);
        mDefaultFaceMap.put("[惊讶]", R.drawable.f_static_033);
        mDefaultFaceMap.put("[疑问]", R.drawable.f_static_034);
        mDefaultFaceMap.put("[睡]", R.drawable.f_static_035);
        mDefaultFaceMap.put("[亲亲]", R.drawable.f_static_036);
        mDefaultFaceMap.put("[憨笑]", R.drawable.f_static_037);
        mDefaultFaceMap.put("[爱情]", R.drawable.f_static_038);
        mDefaultFaceMap.put("[衰]", R.drawable.f_static_039);
        mDefaultFaceMap.put("[撇嘴]", R.drawable.f_static_040);
        mDefaultFaceMap.put("[阴险]", R.drawable.f_static_041);
        mDefaultFaceMap.put("[奋斗]", R.drawable.f_static_042);
        mDefaultFaceMap.put("[发呆]", R.drawable.f_static_043);
        mDefaultFaceMap.put("[右哼哼]", R.drawable.f_static_044);
        mDefaultFaceMap.put("[拥抱]", R.drawable.f_static_045);
        mDefaultFaceMap.put("[坏笑]", R.drawable.f_static_046);
        mDefaultFaceMap.put("[飞吻]", R.drawable.f_static_047);
        mDefaultFaceMap.put("[鄙视]", R.drawable.f_static_048);
        mDefaultFaceMap.put("[晕]", R.drawable.f_static_049);
        mDefaultFaceMap.put("[大兵]", R.drawable.f_static_050);
        mDefaultFaceMap.put("[可怜]", R.drawable.f_static_051);
        mDefaultFaceMap.put("[强]", R.drawable.f_static_052);
        mDefaultFaceMap.put("[弱]", R.drawable.f_static_053);
        mDefaultFaceMap.put("[握手]", R.drawable.f_static_054);
        mDefaultFaceMap.put("[胜利]", R.drawable.f_static_055);
        mDefaultFaceMap.put("[抱拳]", R.drawable.f_static_056);
        mDefaultFaceMap.put("[凋谢]", R.drawable.f_static_057);
        mDefaultFaceMap.put("[饭]", R.drawable.f_static_058);
        mDefaultFaceMap.put("[蛋糕]", R.drawable.f_static_059);
        mDefaultFaceMap.put("[西瓜]", R.drawable.f_static_060);
        mDefaultFaceMap.put("[啤酒]", R.drawable.f_static_061);
        mDefaultFaceMap.put("[飘虫]", R.drawable.f_static_062);
        mDefaultFaceMap.put("[勾引]", R.drawable.f_static_063);
        mDefaultFaceMap.put("[OK]", R.drawable.f_static_064);
        mDefaultFaceMap.put("[爱你]", R.drawable.f_static_065);
        mDefaultFaceMap.put("[咖啡]", R.drawable.f_static_066);
        mDefaultFaceMap.put("[钱]", R.drawable.f_static_067);
        mDefaultFaceMap.put("[月亮]", R.drawable.f_static_068);
        mDefaultFaceMap.put("[美女]", R.drawable.f_static_069);
        mDefaultFaceMap.put("[刀]", R.drawable.f_static_070);
        mDefaultFaceMap.put("[发抖]", R.drawable.f_static_071);
        mDefaultFaceMap.put("[差劲]", R.drawable.f_static_072);
        mDefaultFaceMap.put("[拳头]", R.drawable.f_static_073);
        mDefaultFaceMap.put("[心碎]", R.drawable.f_static_074);
        mDefaultFaceMap.put("[太阳]", R.drawable.f_static_075);
        mDefaultFaceMap.put("[礼物]", R.drawable.f_static_076);
        mDefaultFaceMap.put("[足球]", R.drawable.f_static_077);
        mDefaultFaceMap.put("[骷髅]", R.drawable.f_static_078);
        mDefaultFaceMap.put("[挥手]", R.drawable.f_static_079);
        mDefaultFaceMap.put("[闪电]", R.drawable.f_static_080);
        mDefaultFaceMap.put("[饥饿]", R.drawable.f_static_081);
        mDefaultFaceMap.put("[困]", R.drawable.f_static_082);
        mDefaultFaceMap.put("[咒骂]", R.drawable.f_static_083);
        mDefaultFaceMap.put("[折磨]", R.drawable.f_static_084);
        mDefaultFaceMap.put("[抠鼻]", R.drawable.f_static_085);
        mDefaultFaceMap.put("[鼓掌]", R.drawable.f_static_086);
        mDefaultFaceMap.put("[糗大了]", R.drawable.f_static_087);
        mDefaultFaceMap.put("[左哼哼]", R.drawable.f_static_088);
        mDefaultFaceMap.put("[哈欠]", R.drawable.f_static_089);
        mDefaultFaceMap.put("[快哭了]", R.drawable.f_static_090);
        mDefaultFaceMap.put("[吓]", R.drawable.f_static_091);
        mDefaultFaceMap.put("[篮球]", R.drawable.f_static_092);
        mDefaultFaceMap.put("[乒乓球]", R.drawable.f_static_093);
        mDefaultFaceMap.put("[NO]", R.drawable.f_static_094);
        mDefaultFaceMap.put("[跳跳]", R.drawable.f_static_095);
        mDefaultFaceMap.put("[怄火]", R.drawable.f_static_096);
        mDefaultFaceMap.put("[转圈]", R.drawable.f_static_097);
        mDefaultFaceMap.put("[磕头]", R.drawable.f_static_098);
        mDefaultFaceMap.put("[回头]", R.drawable.f_static_099);
        mDefaultFaceMap.put("[跳绳]", R.drawable.f_static_100);
        mDefaultFaceMap.put("[激动]", R.drawable.f_static_101);
        mDefaultFaceMap.put("[街舞]", R.drawable.f_static_102);
        mDefaultFaceMap.put("[献吻]", R.drawable.f_static_103);
        mDefaultFaceMap.put("[左太极]", R.drawable.f_static_104);
        mDefaultFaceMap.put("[右太极]", R.drawable.f_static_105);
        mDefaultFaceMap.put("[闭嘴]", R.drawable.f_static_106);

        if (mLmgFaceMap == null) {
            mLmgFaceMap = new LinkedHashMap<>();
        }

        // Order here fixes the Lmg grid order, just as for the default set.
        mLmgFaceMap.put("[绿帽兄_汗]", R.drawable.f_static_lmg_000);
        mLmgFaceMap.put("[绿帽兄_奸笑]", R.drawable.f_static_lmg_001);
        mLmgFaceMap.put("[绿帽兄_色]", R.drawable.f_static_lmg_002);
        mLmgFaceMap.put("[绿帽兄_跳舞]", R.drawable.f_static_lmg_003);
        mLmgFaceMap.put("[绿帽兄_咒骂]", R.drawable.f_static_lmg_004);

        if (mPwFaceMap == null) {
            mPwFaceMap = new LinkedHashMap<>();
        }
        mPwFaceMap.put("[胖娃_打哈欠]", R.drawable.f_static_pw_000);
        mPwFaceMap.put("[胖娃_大哭]", R.drawable.f_static_pw_001);
        mPwFaceMap.put("[胖娃_呆呆的]", R.drawable.f_static_pw_002);
        mPwFaceMap.put("[胖娃_发怒]", R.drawable.f_static_pw_003);
        mPwFaceMap.put("[胖娃_害羞]", R.drawable.f_static_pw_004);
        mPwFaceMap.put("[胖娃_汗颜]", R.drawable.f_static_pw_005);
        mPwFaceMap.put("[胖娃_奸诈]", R.drawable.f_static_pw_006);
        mPwFaceMap.put("[胖娃_惊讶]", R.drawable.f_static_pw_007);
        mPwFaceMap.put("[胖娃_困]", R.drawable.f_static_pw_008);
        mPwFaceMap.put("[胖娃_流口水]", R.drawable.f_static_pw_009);
        mPwFaceMap.put("[胖娃_萌]", R.drawable.f_static_pw_010);
        mPwFaceMap.put("[胖娃_色]", R.drawable.f_static_pw_011);
        mPwFaceMap.put("[胖娃_跳舞]", R.drawable.f_static_pw_012);
        mPwFaceMap.put("[胖娃_偷笑]", R.drawable.f_static_pw_013);
        mPwFaceMap.put("[胖娃_挖鼻孔]", R.drawable.f_static_pw_014);
        mPwFaceMap.put("[胖娃_微笑]", R.drawable.f_static_pw_015);
        mPwFaceMap.put("[胖娃_咦]", R.drawable.f_static_pw_016);
        mPwFaceMap.put("[胖娃_咒骂]", R.drawable.f_static_pw_017);
        mPwFaceMap.put("[胖娃_晕]", R.drawable.f_static_pw_018);

        if (mXeFaceMap == null) {
            mXeFaceMap = new LinkedHashMap<>();
        }
        mXeFaceMap.put("[小e_嘚瑟]", R.drawable.f_static_xe_000);
        mXeFaceMap.put("[小e_哀伤背影]", R.drawable.f_static_xe_001);
        mXeFaceMap.put("[小e_鄙视]", R.drawable.f_static_xe_002);
        mXeFaceMap.put("[小e_打哈欠]", R.drawable.f_static_xe_003);
        mXeFaceMap.put("[小e_大哭]", R.drawable.f_static_xe_004);
        mXeFaceMap.put("[小e_大笑]", R.drawable.f_static_xe_005);
        mXeFaceMap.put("[小e_发困]", R.drawable.f_static_xe_006);
        mXeFaceMap.put("[小e_发怒]", R.drawable.f_static_xe_007);
        mXeFaceMap.put("[小e_飞吻]", R.drawable.f_static_xe_008);
        mXeFaceMap.put("[小e_感动落泪]", R.drawable.f_static_xe_009);
        mXeFaceMap.put("[小e_汗颜]", R.drawable.f_static_xe_010);
        mXeFaceMap.put("[小e_奸诈]", R.drawable.f_static_xe_011);
        mXeFaceMap.put("[小e_惊恐]", R.drawable.f_static_xe_012);
        mXeFaceMap.put("[小e_切]", R.drawable.f_static_xe_013);
        mXeFaceMap.put("[小e_晕]", R.drawable.f_static_xe_014);
        mXeFaceMap.put("[小e_晕倒]", R.drawable.f_static_xe_015);
        mXeFaceMap.put("[小e_咒骂]", R.drawable.f_static_xe_016);

        // Merge order is default, Lmg, Pw, then Xe; a token present in two maps would keep its
        // first position in this LinkedHashMap but take the later map's drawable id.
        if (mFaceMap == null) {
            mFaceMap = new LinkedHashMap<>();
        }
        for (Map.Entry<String, Integer> entry : mDefaultFaceMap.entrySet()) {
            mFaceMap.put(entry.getKey(), entry.getValue());
        }
        for (Map.Entry<String, Integer> entry : mLmgFaceMap.entrySet()) {
            mFaceMap.put(entry.getKey(), entry.getValue());
        }
        for (Map.Entry<String, Integer> entry : mPwFaceMap.entrySet()) {
            mFaceMap.put(entry.getKey(), entry.getValue());
        }
        for (Map.Entry<String, Integer> entry : mXeFaceMap.entrySet()) {
            mFaceMap.put(entry.getKey(), entry.getValue());
        }
    }
}
