/*
 * One method per dialog button: onConfirm for ok, onCancel for cancel.
 */
package game;

public interface ConfirmListener {
    void onConfirm();

    void onCancel();
}
