/*
 * Callback that hands its listener a single integer, the current position.
 */
package library.base;

public interface OnPositionChangedListener {
     void onPositionChanged(int currentPosition);
}
