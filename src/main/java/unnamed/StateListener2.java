package unnamed;

public interface StateListener2 {
    
    void onStateChanged(int stateIndex, boolean oldState);
    
    void onReset();
}
