/*
 * Compound button that inflates an icon-plus-label item layout into itself and keeps its image and
 * text views. When created from XML, it fills them from a label string and a drawable given as
 * attributes. setText and setIco replace either one later.
 */
package cn.sytalor.smartmedical.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sytalor.smartmedical.R;

public class ToolsBarButton extends LinearLayout {

	ImageView icon;
	TextView text;

	public ToolsBarButton(Context context, AttributeSet attrs) {
		super(context, attrs);

		initViews(context, attrs);

	}

	public ToolsBarButton(Context context) {
		super(context);

		initViews(context, null);

	}

	private void initViews(Context context, AttributeSet attributeSet) {
		View.inflate(context, R.layout.home_toolsbar_item, this);

		icon = (ImageView) findViewById(R.id.toolsbar_icon);
		text = (TextView) findViewById(R.id.toolsbar_text);

		if (attributeSet != null) {
			// Indexes 0 and 1 are positions inside the NavBarButton styleable, so reordering its
			// attributes would swap or break the label and icon reads.
			TypedArray array = context.obtainStyledAttributes(attributeSet, R.styleable.NavBarButton);
			final String name = array.getString(0);
			final Drawable drawable = array.getDrawable(1);
			array.recycle();

			setText(name);
			setIco(drawable);

		}

	}

	public void setText(String textString) {
		text.setText(textString);
	}

	public void setIco(Drawable icoDrawable) {
		icon.setImageDrawable(icoDrawable);
	}

}
