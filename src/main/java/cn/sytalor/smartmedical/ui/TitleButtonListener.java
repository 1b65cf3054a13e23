package cn.sytalor.smartmedical.ui;

/**
 * The cholesterol screen's title-bar button: opens or closes the user menu, as on the other
 * measurement screens.
 */
public class TitleButtonListener extends QuickNavClickListener {

	public TitleButtonListener(CholesterolActivity activity) {
		super(activity);
	}
}
