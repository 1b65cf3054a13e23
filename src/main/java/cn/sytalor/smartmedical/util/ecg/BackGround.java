package cn.sytalor.smartmedical.util.ecg;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import cn.sytalor.smartmedical.R;

/**
 * Draws the ECG grid. setSize publishes the layout metrics in static fields that DrawWave and
 * Thumbnail read, so the most recently sized instance wins.
 */
public class BackGround extends View {

    private Paint paint;

    /**
     * Set whenever an instance is constructed. Thumbnail reads it, so a BackGround must exist
     * before a Thumbnail renders or receives data.
     */
    public  static DisplayMetrics displayMetrics = null;
    /** 视图宽度 */
    public  static int viewWidth = 0;
    /** 视图高度 */
    public  static int viewHeight = 0;
    /** 行间距，即小方格高度 */
    public static float rowSpacing = 0f;
    /** 数据点水平间距 */
    public static float columnSpacing = 0f;
    /** 心电数据映射比值 */
    public static float amplitudeScale = 0f;
    /** 波形图绘制行数 */
    public static int rowCount = 6;
    /** 波形图可绘制列数 */
    public static int columnCount = 0;

    public BackGround(Context context) {
        super(context);
        initialize(context);
    }

    public BackGround(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public BackGround(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    private void initialize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(getResources().getColor(R.color.wave_backgroud_color));
        drawGrid(canvas);
        drawCalibrationMark(canvas);
    }
    
    /**
     * Draw calibration mark to graphCanvas.
     * 
     * @param canvas
     */
    private void drawCalibrationMark(Canvas canvas) {
        paint.setColor(getResources().getColor(R.color.wave_line_rect_color));
        paint.setStrokeWidth(displayMetrics.density);
        // Calibration mark: two ticks half a row wide, one rowSpacing above and one below the
        // centre, joined by a vertical line a quarter row in.
        canvas.drawLine(0, viewHeight / 2 - rowSpacing, rowSpacing / 2, viewHeight / 2 - rowSpacing, paint);
        canvas.drawLine(0, viewHeight / 2 + rowSpacing, rowSpacing / 2, viewHeight / 2 + rowSpacing, paint);
        canvas.drawLine(rowSpacing / 4, viewHeight / 2 - rowSpacing, rowSpacing / 4,
                viewHeight / 2 + rowSpacing, paint);
    }

    /**
     * Draw grid to graphCanvas.
     * 
     * @param canvas
     */
    private void drawGrid(Canvas canvas) {
        paint.setColor(getResources().getColor(R.color.wave_back_line_color));
        paint.setStrokeWidth(displayMetrics.density);
        // Draws rowCount - 1 interior horizontal lines. The vertical lines also step by
        // rowSpacing, which makes the cells square.
        for (int i = 1; i < rowCount; i++) {
            canvas.drawLine(0, i * rowSpacing, viewWidth, i * rowSpacing, paint);
        }
        for (int i = 1; i * rowSpacing < viewWidth; i++) {
            canvas.drawLine(i * rowSpacing, 0, i * rowSpacing, viewHeight, paint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        setSize(w, h);
    }

    /**
     * Measure the layout size and draw grid on graphCanvas.
     * 
     * @param w
     *            The current width of this view.
     * @param h
     *            The current height of this view.
     */
    public void setSize(int w, int h) {
        viewWidth = w;
        viewHeight = h;

        // Worked example, h = 360 and w = 1001: rowSpacing 60, amplitudeScale 60/208,
        // columnSpacing 2, columnCount floor(500.5) = 500.
        rowSpacing = (float) viewHeight / rowCount;
        amplitudeScale = (float) (rowSpacing / 208.0);
        columnSpacing = rowSpacing / 30;
        // Truncates so that a partial last column does not count, matching DrawWave's array
        // length (500 for the same width).
        columnCount = (int) (viewWidth / columnSpacing);
        // postInvalidate lets this be called from any thread.
        postInvalidate();
    }
}
