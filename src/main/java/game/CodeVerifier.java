/*
 * The result arrives later through the callback, not as a return value.
 */
package game;

/**
 * Checks a challenge code with the code server; the callback tells whether its level was added.
 */
public interface CodeVerifier {

    void submitCode(String code, BooleanCallback callback);
}
