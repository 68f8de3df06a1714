// Stand-in for the ad SDK's error codes (package o): only the code the callers use, with its
// message.
package o;

public enum AdError {
    INVALID_REQUEST;

    public String message;
}
