package game;

public interface Callback2 {
    void onConfirm();

    void onCancel();
}
