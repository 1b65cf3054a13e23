/*
 * ViewPager whose two touch handlers catch any exception thrown by the base class. The exception
 * is printed and logged, and the event is reported as handled. When nothing throws, both handlers
 * return what the base class returns.
 */
package cn.sytalor.smartmedical.photo.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

public class MyViewPager extends ViewPager {
   
  public MyViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
  
  
  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    boolean result = true;
    try {
      result = super.onInterceptTouchEvent(ev);
    } catch (Exception e) {
      e.printStackTrace();
      Log.i("qh","onInterceptTouch 缩放错误 getX超出");
      // Returning true from the intercept claims the gesture for the pager, so child views do not
      // receive the rest of it.
      result = true;
    }
    return result;
  }
  
  @SuppressLint("ClickableViewAccessibility")
  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    boolean result = true;  
    try {
      result = super.onTouchEvent(ev);
    } catch (Exception e) {
      e.printStackTrace();
      Log.i("qh","onTouch 缩放错误 getX超出");
      // Reports the event as consumed even though the base handling failed.
      result = true;
    }
    return result;
  }
}
