package thirdparty.tip.view;

/**
 * Where a tip bubble sits relative to its anchor view.
 */
public class TipPosition {
    public enum Position {
        TOP, BOTTOM, LEFT, RIGHT
    }
}
