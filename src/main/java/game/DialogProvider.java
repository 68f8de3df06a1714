/*
 * Shows platform dialogs and reports the answer through the listener; on the confirm dialog the ok
 * button calls onConfirm and the cancel button calls onCancel.
 */
package game;

/**
 * Each method takes its callback first, followed by the string fields.
 */
public interface DialogProvider {

    void showConfirmDialog(ConfirmListener listener, String title, String message, String ok, String cancel);

    void showInputDialog(InputListener listener, boolean textInput, String hint, String title, String message, String ok, String cancel);

}
