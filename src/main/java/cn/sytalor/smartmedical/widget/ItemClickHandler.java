package cn.sytalor.smartmedical.widget;

/**
 * Told the position of the cell tapped in an EasyGridView.
 */
public interface ItemClickHandler {
    void handleItemClick(int position);
}
