// Stand-in for the ad SDK's playable-ad wrapper (package o): the stand-in has no playable ads,
// so it is only a type.
package o;

public class PlayableAdWrapper {
}
