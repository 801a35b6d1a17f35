package solsavo.viewer.presentation;

final class StateHolder {
    private ViewData state;
    
    private StateHolder() {
    }
}
