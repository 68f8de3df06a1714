package game;

/**
 * Back and dismiss callbacks, both required of every implementer.
 */
public interface Analytics {
    
    public void onBack();
    public void onDismiss();
}
