package cn.sytalor.smartmedical.util.ecg;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.ui.ECGMeasureActivity;

import java.util.List;

/**
 * Shows a whole record across the view with a window rectangle. A background thread feeds the
 * window's samples to the activity's waveView and steps the window forward.
 */
public class Thumbnail extends View implements Runnable {
	
    protected int viewWidth = 0;
	
	private Paint paint;
	
	/** samples to draw */
	private List<Integer> data;
	
	/** 布局高度 */
	private int viewHeight = 0;
	
	/** y轴数据映射比例值 */
	private float scaleY = 0F;	
	
	/** rect left */
	private float rectStart = 0F;
	
	/** rect width */
	private float rectWidth = 0F;
	
	/** x轴数据间隔    像素*/
	private float pointSpacing = 0F;	
	
	/** 增益 */
	private float gain = 0F;
	
	private Thread thread;  
    private volatile boolean paused = false;
    
    /**
     * Set by a touch; stops the playback thread until resume().
     */
    private volatile boolean scrollPending = false;
    
    /**
     * Last x position of touch
     */
    private float lastTouchX;
    
    private boolean firstDraw =  true;
	

	public Thumbnail(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
	}

	public Thumbnail(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	public Thumbnail(Context context) {
		super(context);
		initPaint();
	}

	private void initPaint() {
		paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(2);
	}

    /**
     * 在测量中确定控件的宽高(viewWidth,viewHeight)
     * */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        // For example, h = 200 gives scaleY = 150 / 1248.
        scaleY = (float) (viewHeight * 0.75) / 1248.0F;
        
    }
	
	/** 绘制缩略视图 */
	@Override
	protected void onDraw(Canvas canvas) {
		
		// 绘制黑色背景图 
        canvas.drawColor(getResources().getColor(R.color.black));	
		
        //draw thumbnail 
        if( data != null ){
        	Bitmap bitmap = renderWaveform(data);
			// The bitmap is created at viewWidth, so scaleX comes out as 1.
			float scaleX = (float) viewWidth / bitmap.getWidth();
			Matrix matrix = new Matrix();
			matrix.postScale(scaleX, 1.0f);
			canvas.drawBitmap(bitmap, matrix, paint);
			
			//draw window rect
			drawWindowRect(canvas);
			// The playback thread starts only on the first draw that has data; after that, only
			// resume() starts one.
			if( firstDraw )
			{
				thread = new Thread(this);
				thread.start();
				firstDraw = false;
			}
        }
		
	}
	/**
	 * Renders the samples into a bitmap.
	 * @param pendingdata 
	 * @return Bitmap
	 */
	private Bitmap renderWaveform(List<Integer> pendingdata) {
		
		paint.setStrokeWidth(BackGround.displayMetrics.density);
		paint.setColor(getResources().getColor(R.color.wave_line_color));
		paint.setStyle(Paint.Style.STROKE);
		Bitmap bitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		for (int i = 0; i < pendingdata.size()-1 ; i++) {
			
			int x_start =pendingdata.get(i);
			int x_end =  pendingdata.get(i+1);
			
			if( x_start != -1 && x_end != -1 )
			{
				canvas.drawLine((i * pointSpacing), sampleToY(x_start), (i + 1)
						* pointSpacing, sampleToY(x_end), paint);
			}
		}
		return bitmap;
	}
	
	/**
	 * draw the rect of thumbnail.
	 * @param canvas
	 */
	private void drawWindowRect( Canvas canvas ){
		
		// One window spans columnCount samples at pointSpacing, the same spacing xToIndex uses.
		rectWidth = BackGround.columnCount * pointSpacing;
		paint.setColor(getResources().getColor(R.color.wave_line_rect_color));
		paint.setStyle( Paint.Style.STROKE );
     	canvas.drawRect( new Rect((int)rectStart, 0, (int)(rectStart+rectWidth), viewHeight), paint);
	} 
	
	/**
	 * push data to waveView for draw wave.
	 */
	private void pushToMonitor(List<Integer> data){
		int start =xToIndex(rectStart);

		for (int i = 0; i < BackGround.columnCount; i++) {
			if((start+i)<data.size()){
				ECGMeasureActivity.getInstance().waveView.addSample(data.get(start+i), gain);
			}
		}
	}
	
	/**
     * 设置窗口起点
     */
    public void setRectStart( float p ){
    	// Values <= 0 are ignored, so setRectStart(0) neither moves the window nor redraws.
    	if( p > 0 ){
    		rectStart = p ;
    		postInvalidate();
    	}
    	
    }
    
	/**
	 * set the data to draw and the gain.
	 * @param ecgRecord Supplies the data to draw and its gain.
	 */
	public void setDrawData(EcgRecord ecgRecord) {

		this.data = ecgRecord.getData();
		gain = ecgRecord.getGain();

		// Uses the screen width, not viewWidth. For example, 1080 px over 5400 samples is 0.2 px
		// each; xToIndex divides by the same spacing, so x 100 maps to index 500.
		pointSpacing = (float)BackGround.displayMetrics.widthPixels / data.size();	
		rectStart = 0F;
		postInvalidate();
	}
	
	private float sampleToY(int sample) {
        return viewHeight / 2 - (sample - 2048) * gain * scaleY;
    }
	
	private int xToIndex(float x) {

		return (int) ((x<0?0:x)/pointSpacing);
	}
	
	/**
	 * To response touch action.
	 * @param event
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(ECGMeasureActivity.getInstance()!=null){
			// Message 2 goes to the activity's handler both before and after the window is
			// refilled.
			ECGMeasureActivity.getInstance().handler.sendEmptyMessage(2);
    	}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchX = event.getRawX();
			// The window's left edge is placed 60 px left of the raw screen x of the touch.
			setRectStart(lastTouchX-60);
			break;
		case MotionEvent.ACTION_MOVE:
			if(Math.abs(lastTouchX-event.getRawX())>2){
				lastTouchX = event.getRawX();
				setRectStart(lastTouchX-60);
			}
			break;
		default:
			break;
		}
		if (data == null) {
			return true;
		}
		// Every touch clears waveView and pushes the whole window at once. scrollPending ends the
		// playback thread's outer loop.
		ECGMeasureActivity.getInstance().waveView.clear();
		paused = true;
		scrollPending = true;
		pushToMonitor(data);
		ECGMeasureActivity.getInstance().handler.sendEmptyMessage(2);
		return true;
	}
	
	public void resume(){
		
		// The old thread leaves once scrollPending is set, so resume waits for it, steps the window
		// one width forward and starts a new thread.
		if (scrollPending) {
			if (thread != null) {
				try {
					thread.join();
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
			setRectStart(rectStart+rectWidth);
			lastTouchX = lastTouchX + rectWidth;
			scrollPending = false;

			thread = new Thread(this);
			thread.start();
		}
		paused = false;
	}

	public void pause(){
		paused = true;
	}

	@Override
	protected void onDetachedFromWindow() {
		paused = true;
		scrollPending = true;
		super.onDetachedFromWindow();
	}
	
	@Override
	public void run() {
		int start = xToIndex(rectStart);
		
		// already at the end: clear and move the window on
		if (start >= data.size()-1) {
			ECGMeasureActivity.getInstance().waveView.clear();
			ECGMeasureActivity.getInstance().handler.sendEmptyMessage(3);
			setRectStart(rectStart+rectWidth);
		}
		
		// scroll rectStart
		int i = 0;
		// Ends only when a touch sets scrollPending; pause() stops just the inner loop.
		while (!scrollPending) {
			while (!paused && start + i < data.size()) {
				try {
					ECGMeasureActivity.getInstance().waveView.addSample(data.get(start + i), gain);
					// 5 ms per sample. For example, columnCount 500 takes at least about 2.5 s per
					// window.
					Thread.sleep(5);
					i++;

					// After columnCount - 1 samples, the window moves one width forward and
					// playback restarts from its first index.
					if (i == BackGround.columnCount - 1) {
						i = 0;
						setRectStart(rectStart+rectWidth);

						start = xToIndex(rectStart);
						i = 0;
					}
					if (i + start >= data.size()-1) {
						ECGMeasureActivity.getInstance().waveView.clear();
						ECGMeasureActivity.getInstance().handler.sendEmptyMessage(3);
						setRectStart(rectStart+rectWidth);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
