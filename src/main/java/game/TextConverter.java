package game;

/**
 * Single-method interface, so an anonymous class can implement it.
 */
public interface TextConverter {

    String convert(
    String text, String sw, int allowNull, boolean hyprobablySetCaret, BooleanCallback convertedWord);
}
