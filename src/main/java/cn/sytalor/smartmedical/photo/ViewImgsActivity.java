/*
 * Full-screen viewer that pages through a list of image strings handed over in the launching
 * Intent and opens at a chosen index. start packs the list and the index under "key_urls" and
 * "key_start". onCreate reads them back before any layout is set, then wires ImagePagerAdapter to
 * the ViewPager and jumps to the index. From then on onPageSelected keeps currentIndex and the
 * "n/total" label in step with the visible page.
 */
package cn.sytalor.smartmedical.photo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.TextView;
import android.widget.Toast;

import cn.sytalor.smartmedical.R;

import java.util.ArrayList;

public class ViewImgsActivity extends FragmentActivity implements ViewPager.OnPageChangeListener  {

  private TextView indexLabel;

  /**
   * Read once from the Intent; its size is the label's denominator.
   */
  ArrayList<String> imageUrls;

  private int currentIndex;


  private ViewPager viewPager;

  private ImagePagerAdapter pagerAdapter;
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Any exception while reading the extras shows a toast and finishes the activity. The return
    // stops onCreate before setContentView and the view lookups run.
    try {
      readIntentExtras();
    } catch (Exception e) {
      e.printStackTrace();
      Toast.makeText(ViewImgsActivity.this, "图片参数错误", Toast.LENGTH_SHORT).show();
      finish();
      return;
    }

    setContentView(R.layout.activity_display_imgs);

    viewPager = (ViewPager) findViewById(R.id.img_display_viewpager);
    indexLabel = (TextView) findViewById(R.id.img_display_index);

    pagerAdapter = new ImagePagerAdapter(this, getSupportFragmentManager());
    
    viewPager.setAdapter(pagerAdapter);

    // Called after setAdapter, because the pager has no pages to move to before an adapter is set.
    viewPager.setCurrentItem(currentIndex); // 设置初始位置
    
    // Registered after the initial jump, so that jump fires no onPageSelected. The explicit
    // updateIndexLabel call below sets the first label instead.
    viewPager.setOnPageChangeListener(this); // 注册监听
    
    updateIndexLabel();
  }

  private void readIntentExtras() {
    Intent intent = getIntent();
    imageUrls = intent.getStringArrayListExtra("key_urls");
    if (imageUrls == null) {
    }
    currentIndex = intent.getIntExtra("key_start", 0);

    // An index at or past the end falls back to the first picture. For example, 5 pictures with
    // key_start 7 open at index 0.
    if(currentIndex >= imageUrls.size()){
      currentIndex = 0;
    }
  }

  /** Shows the pictures (their addresses or paths), from the one at start. */
  public static void start(android.content.Context context, ArrayList<String> urls, int start) {
    // The extra keys here must match those read in readIntentExtras.
    context.startActivity(new Intent(context, ViewImgsActivity.class).putStringArrayListExtra("key_urls", urls)
        .putExtra("key_start", start));
  }

  private void updateIndexLabel() {
    // The label is 1-based: with currentIndex 2 and 5 pictures it reads "3/5".
    int curIdx = currentIndex + 1;
    String str = curIdx + "/" + imageUrls.size();
    indexLabel.setText(str);
  }



  @Override
  public void onPageScrollStateChanged(int state) {

  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

  }

  @Override
  public void onPageSelected(int position) {
    // Tracks the page now shown, so updateIndexLabel reports the index the user swiped to.
    this.currentIndex = position;
    updateIndexLabel();
  }
}
