package solsavo.viewer.presentation;

final class StateHolder {
    ViewData state;
    
    StateHolder() {
    }
}
