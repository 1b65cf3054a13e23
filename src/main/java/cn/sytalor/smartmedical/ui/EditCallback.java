package cn.sytalor.smartmedical.ui;

/**
 * The text an edit dialog's OK gives.
 */
public interface EditCallback {
    void onEdit(String text);
}
