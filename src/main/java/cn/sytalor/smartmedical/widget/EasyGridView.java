/*
 * A grid widget that pads its item list with blank icon entries so rows come out even, and routes
 * item taps either to a nested click listener together with its own parentPosition, or to a plain
 * handler. Callers set data; addBlankItems appends padding to gridData, and refresh hands the
 * blank count to the adapter before redrawing. Only the two-argument constructor reads XML
 * attributes.
 */
package cn.sytalor.smartmedical.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import cn.sytalor.smartmedical.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EasyGridView extends MyGridView implements AdapterView.OnItemClickListener {

    protected Context context;
    protected GridAdapter adapter;
    protected float itemWidth;
    protected float itemHeight;
    protected int addImage;
    protected int delImage;
    protected ArrayList<HashMap<String, Object>> data;
    protected List<HashMap<String, Object>> gridData;
    protected boolean fillRow = false; // 填充方式。 false表示填满该行（如共6位人，4人一排，则该行补2个空），true表示以右上为起点填充（如共9位人，则补7个空）
    protected boolean useNestedListener = false;
    /**
     * Computed by addBlankItems and passed to the adapter by refresh; it stays 0 until
     * addBlankItems runs.
     */
    protected int blankCount = 0;
    protected int columnCount = 5;
    protected int parentPosition;
    protected Bitmap blankBitmap;
    protected ItemClickHandler handleGridView;
    
    public void setAddImage(int addImage) {
    	  this.addImage = addImage;
    }
    
    public void setDelImage(int delImage){
    	this.delImage = delImage;
    }
    
    public void setHandleGridView(ItemClickHandler handleGridView) {
        this.handleGridView = handleGridView;
    }

    /**
     * Leaves context unset and keeps the field defaults (5 columns, zero item sizes), since XML
     * attributes are read only by the two-argument constructor.
     */
    public EasyGridView(Context context) {
        super(context);
    }

    public EasyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // Indices 0, 1 and 2 are read as item width and height in pixels (default 100 each) and
        // column count (default 5); recycle returns the array for reuse.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EasyGridView);

        itemWidth = a.getDimension(0, 100);

        itemHeight = a.getDimension(1, 100);

        columnCount = a.getInteger(2, 5);

        a.recycle();
    }

    public EasyGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * @return the data
     */
    public ArrayList<HashMap<String, Object>> getData() {
        return data;
    }

    /**
     * @param data
     *            the data to set
     */
    public void setData(ArrayList<HashMap<String, Object>> data) {
        this.data = data;
    }

    protected void syncData() {
        // Copies the reference, not the elements, so blank entries later added to gridData also
        // appear in the list returned by getData.
        gridData = this.data;
    }
    /**
     * 填充空数据，使GridView的行元素保持一致
     * 
     * @param dataSize
     */
    protected void addBlankItems(int dataSize) {
    	// Decodes the blank icon once per call; every padding entry shares this one Bitmap under
    	// the icon key. columnCount must be non-zero or the divisions below throw
    	// ArithmeticException.
    	Bitmap bp = null;
        bp = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_blank);
        if (fillRow) {
            // Example: 6 items in 4 columns gives (1 + 1) * 4 - 6 = 2; an exact multiple such as 8
            // gives (2 + 1) * 4 - 8 = 4, a whole extra row.
            blankCount = (dataSize / columnCount + 1) * columnCount - dataSize;
        } else {
            // Rounds the row count up: 6 items in 4 columns is 2 rows, so 2 * 4 - 6 = 2 blanks; 8
            // items fill exactly 2 rows and give 0 blanks.
            blankCount = (dataSize % columnCount == 0) ? dataSize / columnCount : dataSize
                    / columnCount + 1;
            blankCount = blankCount * columnCount - dataSize;
        }
        for (int i = 0; i < blankCount; i++) {
            HashMap<String, Object> hm = new HashMap<String, Object>();
            hm.put("icon", bp);
            gridData.add(hm);
        }
    }

    public void refresh() {
        // adapter must be assigned before this is called; blankCount is whatever the last
        // addBlankItems call computed.
        syncData();
        adapter.updateBlankCount(blankCount);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A null listener on the chosen path drops the click; it does not fall back to the other
        // path.
        if (useNestedListener) {
            if (nestedListener != null) {
                nestedListener.onNestedItemClick(parentPosition, position);
            }
        } else {
            if (handleGridView != null) {
                handleGridView.handleItemClick(position);
            }
        }
    }

    protected NestedItemClickListener nestedListener;

}
