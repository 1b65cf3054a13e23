package cn.sytalor.smartmedical.widget;

/**
 * Told the cell tapped in an EasyGridView nested in a list: the list's row and the cell.
 */
public interface NestedItemClickListener {
    void onNestedItemClick(int parentPosition, int position);
}
