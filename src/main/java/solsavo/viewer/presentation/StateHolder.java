/*
 * Mutable holder for one PresentationState, which starts out null.
 */
package solsavo.viewer.presentation;

final class StateHolder {
    PresentationState state;
    
    StateHolder() {
    }
}
