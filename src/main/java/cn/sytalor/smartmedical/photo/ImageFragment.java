/*
 * Shows one image as a pager page. The host calls setImagePath before the fragment is attached,
 * and onCreate takes the path back from the saved bundle after the fragment is recreated.
 * onViewCreated then passes that path and the inflated PhotoView to ImageLoader. The "imagePath"
 * key ties onSaveInstanceState to onCreate.
 */
package cn.sytalor.smartmedical.photo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.photo.widget.PhotoView;

import android.support.annotation.Nullable;

/**
 * 显示的图片条目
 */
public class ImageFragment extends Fragment { 

  /**
   * Starts empty, so a fragment that was never given a path passes an empty string rather than
   * null to ImageLoader.display.
   */
  private String imagePath = "";

  private PhotoView photoView; 
    
  
  public void setImagePath(String imagePath) {
    this.imagePath = imagePath; 
  }


  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Only a recreated fragment gets a bundle here. The key must match the one written in
    // onSaveInstanceState, and the "" default applies when the key is absent.
    if (savedInstanceState != null) {
      imagePath = savedInstanceState.getString("imagePath", "");
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putString("imagePath", imagePath);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) { 
    
    // attachToRoot is false because the fragment machinery adds the returned view to the container
    // itself.
    return inflater.inflate(R.layout.frag_display_img, container, false);
  }
  
  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState); 
     photoView = (PhotoView) view.findViewById(R.id.frag_imageview); 
     
     // Runs on every view creation, so a page whose view the pager rebuilt reloads its image from
     // the kept path.
     ImageLoader.display(photoView, imagePath); 
  } 
}
