/*
 * Plots a waveform from a fixed ring of screen y values. resetSamples sizes the ring from
 * BackGround's static width and spacing, so BackGround must be measured first. addSample turns
 * each raw sample into a y, writes it at writeIndex and wraps to 0. onDraw then joins the stored
 * points columnSpacing apart.
 */
package cn.sytalor.smartmedical.util.ecg;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import cn.sytalor.smartmedical.R;

public class DrawWave extends View {
	
	private Paint paint;

    /** 数据数组 */
    protected int[] samples;

    /** 数组下标 */
    private int writeIndex = 0;

	public DrawWave(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
	}

	public DrawWave(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	public DrawWave(Context context) {
		super(context);
		initPaint();
	}

	private void initPaint() {
		paint = new Paint();
        paint.setAntiAlias(true);
	}
	
	
	@Override
	protected void onDraw(Canvas canvas) {
		paint.setColor(getResources().getColor(R.color.wave_line_color));
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2);
		
		Path path = new Path(); 
		float previousX = 0 ; 
		float previousY = samples[0]; 
		path.moveTo(previousX, previousY); 
		for (int i = 0; i < samples.length-1; i++) { 
			// Slots still holding -1, or any y of 0 or less, are skipped, so the path runs
			// straight across the gap to the next stored point.
			if( samples[i+1] > 0 )
			{
				path.quadTo(previousX, previousY, (i+1)*BackGround.columnSpacing, samples[i+1]); 
				previousX = (i+1)*BackGround.columnSpacing;
				previousY = samples[i+1];
			}
		} 
		canvas.drawPath(path, paint); 
		
	}

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetSamples(w, h);
    }

    /**
     * 初始化并重置数据数组。
     */
    public void resetSamples(int w, int h) {
     
    	writeIndex = 0;
    	// The length matches BackGround.columnCount for the same width, e.g. 500 for a 1001 px
    	// view. Each slot starts at -1, which marks it empty.
    	samples = new int [(int)(BackGround.viewWidth/BackGround.columnSpacing)];
        for (int i = 0; i < samples.length; i++) {
            samples[i] = -1;
        }
        postInvalidate();
    }

    /**
     * Add a data to list.
     * 
     * @param sample
     *            value of data.
     * @param gain
     *            The gain applied to the sample.
     */
    public void addSample(int sample, float gain) {
    	
        // The centre line is 2048. With viewHeight 360 (amplitudeScale 60/208), gain 1 and sample
        // 2256, y = 180 - 208*60/208 = 120, one grid row above the middle.
        samples[writeIndex] = (int) (BackGround.viewHeight / 2 - (sample - 2048) * gain * BackGround.amplitudeScale);

            if (writeIndex + 1 == samples.length) {
            	writeIndex = 0;
            } else {
            	writeIndex++;
            }

            postInvalidate();

    }

    /**
     * Reset samples. Ready for next drawing.
     */
    public void clear() {
    	writeIndex = 0;
        for (int i = 0; i < samples.length; i++) {
            samples[i] = -1;
        
	    	postInvalidate();
		}
    }
}
