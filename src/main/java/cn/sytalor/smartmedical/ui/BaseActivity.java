/*
 * Supplies the shared frame for screens. On create it inflates a title bar layout, whose container
 * receives each subclass layout through setContentView, and registers the activity with
 * ActivityStack until destroy. The back and left buttons call onBackPressed, and the quick-nav
 * button opens a menu held in the menuMask overlay; setMenuVisibility animates that menu and a
 * touch listener closes it on outside taps. Helpers reuse a single Toast, build AlertDialogs, and
 * route every startActivity overload through one override that adds a slide transition. Subclasses
 * must call super.onCreate before setContentView or any title or bar setter, because those setters
 * use views found in initBaseView.
 */
package cn.sytalor.smartmedical.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sytalor.smartmedical.ActivityStack;
import cn.sytalor.smartmedical.R;

import com.f.a.b_2;

public abstract class BaseActivity extends BaseGuestureActivity {
    static final String Tag = BaseActivity.class.getSimpleName();
    /**
     * Created once in initBaseView and reused by every toast helper, so a new message replaces the
     * text of the same toast object.
     */
    private Toast toast;
    private LinearLayout viewGroup;
    protected LinearLayout container;
    public View back;
    private TextView title;
    protected LinearLayout menuMask;
    protected LinearLayout quickNav;
    protected Button showQuickNavBtn;
    protected LinearLayout titleBtns;
    protected Button saveBtn;
    /** The title bar's unread mark (a screen shows it while it has unread messages). */
    protected TextView counterTv;
    protected Button goto_btn;
    protected RelativeLayout relativeLeftBtn;

    /**
     * Shared by the back view and the quick-nav button. The left layout id is also handled here,
     * though initBaseView gives that layout its own listener.
     */
    private View.OnClickListener baseListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.title_back:
            case R.id.btn_left_layout_id:
                onBackPressed();
                break;
            case R.id.show_quick_nav_btn:
                showQuickNavMenu();
                break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBaseView();
        // ActivityStack holds this instance from creation until onDestroy removes it.
        ActivityStack.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	b_2.b(this);
    }

	@Override
    protected void onPause() {
    	super.onPause();
    	b_2.a(this);
    }
    

    @SuppressLint("ShowToast")
    private void initBaseView() {
        toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
        // viewGroup is the root later handed to super.setContentView. Its first child is used as
        // the title bar by the setBar* methods, and container receives the subclass content.
        viewGroup = (LinearLayout) View.inflate(this, R.layout.title_bar, null);
        container = (LinearLayout) viewGroup.findViewById(R.id.container);
        back = viewGroup.findViewById(R.id.title_back);
        back.setVisibility(View.VISIBLE);
        showQuickNavBtn = (Button) viewGroup.findViewById(R.id.show_quick_nav_btn);
        saveBtn = (Button) viewGroup.findViewById(R.id.save_btn);
        goto_btn = (Button) viewGroup.findViewById(R.id.goto_btn);
        relativeLeftBtn = (RelativeLayout) viewGroup.findViewById(R.id.btn_left_layout_id);
        relativeLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        title = (TextView) viewGroup.findViewById(R.id.title);
        counterTv = (TextView) viewGroup.findViewById(R.id.title_counter);
        titleBtns = (LinearLayout) viewGroup.findViewById(R.id.title_btns);
        menuMask = (LinearLayout) viewGroup.findViewById(R.id.menu_mask);
        setBaseListener();
        // Must run after menuMask is found, because initQuickNav adds the menu to it.
        initQuickNav();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflated with a null parent, so explicit MATCH_PARENT params are set before adding. Each
        // call adds another child to container.
        View contentView = View.inflate(this, layoutResID, null);
        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(contentView);
        super.setContentView(viewGroup);
    }

    /**
     * 可以自定义titlebar
     * 
     * @param visibility
     */
    protected void setBarVisibility(int visibility) {
        // Index 0 of the title_bar root is taken as the bar itself, so this shows or hides only
        // the bar and leaves the content container in place.
        viewGroup.getChildAt(0).setVisibility(visibility);
    }

    @Override
    public void setTitle(int titleId) {
        title.setText(titleId);
    }

    public void setTitle(String title) {
        this.title.setText(title);
    }

    public void setTitleTextSize(int size) {
        title.setTextSize(size);
    }

    private void setBaseListener() {
        back.setOnClickListener(baseListener);
        showQuickNavBtn.setOnClickListener(baseListener);
    }

    protected void setBackgroundColor(int color) {
        viewGroup.setBackgroundColor(color);
    }

    protected void setBackgroundDrawable(Drawable background) {
        viewGroup.setBackgroundDrawable(background);
    }

    protected void setBackgroundResource(int resid) {
        viewGroup.setBackgroundResource(resid);
    }

    protected void setBarBackgroundColor(int color) {
        viewGroup.getChildAt(0).setBackgroundColor(color);
    }

    protected void setBarBackgroundDrawable(Drawable background) {
        viewGroup.getChildAt(0).setBackgroundDrawable(background);
    }

    protected void setBarBackgroundResource(int resid) {
        viewGroup.getChildAt(0).setBackgroundResource(resid);
    }

    protected void showShortToast(int resId) {
        toast.setText(resId);
        toast.show();
    }

    protected void showShortToast(String message) {
        toast.setText(message);
        toast.show();
    }

    protected void showLongToast(int resId) {
        // The duration set here stays on the shared toast, so later showShortToast calls also show
        // with LENGTH_LONG.
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setText(resId);
        toast.show();
    }

    protected void showLongToast(String message) {
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setText(message);
        toast.show();
    }

    protected void startActivity(Class<?> cls) {
        startActivity(cls, null);
    }

    public void startActivity(Class<?> cls, Bundle data) {
        Intent intent = new Intent();
        intent.setClass(this, cls);
        // A null bundle just means the intent carries no extras.
        if (data != null) {
            intent.putExtras(data);
        }
        startActivity(intent);
    }

    protected void startActivity(String action) {
        startActivity(action, null);
    }

    protected void startActivity(String action, Bundle data) {
        Intent intent = new Intent();
        intent.setAction(action);
        if (data != null) {
            intent.putExtras(data);
        }
        startActivity(intent);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Every startActivity overload above ends here, so all launches from these screens use the
        // push-left animation pair.
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    protected AlertDialog showAlertDialog(String title, String msg) {
        return new AlertDialog.Builder(this).setTitle(title).setMessage(msg).show();
    }

    protected AlertDialog showAlertDialog(String title, String msg, String posStr, DialogInterface.OnClickListener posListener, String negStr,
            DialogInterface.OnClickListener negListener) {
        return new AlertDialog.Builder(this).setTitle(title).setMessage(msg).setPositiveButton(posStr, posListener)
                .setNegativeButton(negStr, negListener).show();
    }

    protected AlertDialog showAlertDialog(String title, String msg, int iconResId, String posStr, DialogInterface.OnClickListener posListener, String negStr,
            DialogInterface.OnClickListener negListener) {
        return new AlertDialog.Builder(this).setTitle(title).setMessage(msg).setIcon(iconResId)
                .setPositiveButton(posStr, posListener).setNegativeButton(negStr, negListener).show();
    }

    public void showQuickNavMenu() {
        setMenuVisibility(quickNav, View.VISIBLE);
    }

    public void hideQuickNavMenu() {
        setMenuVisibility(quickNav, View.GONE);
    }

    /**
     * Acts only on children of menuMask. The child that matches gets the requested visibility and,
     * when shown, a 500 ms fade plus slide; when showing, every other child is set GONE. If menu
     * is found, the mask takes the same visibility and fades in over 500 ms. If it is not found,
     * the mask is left unchanged, though siblings may still have been hidden.
     */
    public void setMenuVisibility(View menu, int visibility) {
        boolean hasMenu = false;
        for (int i = 0; i < menuMask.getChildCount(); i++) {
            if (menu == menuMask.getChildAt(i)) {
                menu.setVisibility(visibility);
                if (visibility == View.VISIBLE) {
                    AlphaAnimation aa = new AlphaAnimation(0, 1);
                    // Y goes from -1 to 0 relative to the menu itself, so it starts one full
                    // height above its final place and slides down.
                    TranslateAnimation ta = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                            Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
                    AnimationSet as = new AnimationSet(true);
                    as.addAnimation(aa);
                    as.addAnimation(ta);
                    as.setDuration(500);
                    menu.startAnimation(as);
                }
                hasMenu = true;
            } else if (visibility == View.VISIBLE) {
                menuMask.getChildAt(i).setVisibility(View.GONE);
            }
        }
        if (hasMenu) {
            menuMask.setVisibility(visibility);
            if (visibility == View.VISIBLE) {
                AlphaAnimation aa = new AlphaAnimation(0, 1);
                aa.setDuration(500);
                menuMask.startAnimation(aa);
            }
        }
    }

    private void initQuickNav() {
        // Added to menuMask below as its first child and kept GONE until showQuickNavMenu.
        quickNav = (LinearLayout) View.inflate(this, R.layout.quick_nav_menu, null);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        quickNav.setLayoutParams(lp);
        quickNav.setVisibility(View.GONE);
        View quickNavHome = quickNav.findViewById(R.id.quick_nav_home);
        View quickNavMedical = quickNav.findViewById(R.id.quick_nav_medical);
        View quickNavShop = quickNav.findViewById(R.id.quick_nav_shop);
        View quickNavApp = quickNav.findViewById(R.id.quick_nav_app);
        View quickNavPersonal = quickNav.findViewById(R.id.quick_nav_personal);
        quickNavHome.setOnClickListener(quickNavListener);
        quickNavMedical.setOnClickListener(quickNavListener);
        quickNavShop.setOnClickListener(quickNavListener);
        quickNavApp.setOnClickListener(quickNavListener);
        quickNavPersonal.setOnClickListener(quickNavListener);
        menuMask.addView(quickNav);
        // Closes the menu on an outside touch. It finds the first shown child: a touch inside that
        // child's hit rect returns false so the menu receives the event, and any other touch hides
        // child 0 and the mask and is consumed. With no visible child the touch is not consumed.
        menuMask.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean hasMenu = false;
                Rect bounds = new Rect();
                for (int i = 0; i < menuMask.getChildCount(); i++) {
                    View child = menuMask.getChildAt(i);
                    if (child.isShown()) {
                        hasMenu = true;
                        child.getHitRect(bounds);
                        // The hit rect is in menuMask coordinates, the same space as the event
                        // coordinates delivered to menuMask's own listener.
                        if (bounds.contains((int) event.getX(), (int) event.getY())) {
                            return false;
                        }
                        break;
                    }
                }
                if (hasMenu) {
                    menuMask.getChildAt(0).setVisibility(View.GONE);
                    menuMask.setVisibility(View.GONE);
                    return true;
                }
                return false;
            }
        });
    }

    private View.OnClickListener quickNavListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
            case R.id.quick_nav_home:
                break;
            case R.id.quick_nav_medical:
                break;
            case R.id.quick_nav_shop:
                break;
            case R.id.quick_nav_app:
                break;
            case R.id.quick_nav_personal:
                break;
            }
        }
    };

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Calls the superclass finish directly, so the finish method of this class and any subclass
     * override are skipped.
     */
    public void defaultFinish() {
        super.finish();
    }
}
