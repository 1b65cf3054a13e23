package cn.sytalor.smartmedical.ui;

/**
 * The text an edit dialog's OK gives (EditTextCallback under the name the group chat list uses).
 */
public interface EditDialogCallback extends EditTextCallback {
}
