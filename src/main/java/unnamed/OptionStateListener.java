package unnamed;

public interface OptionStateListener {
    
    void onStateChanged(int stateIndex, boolean oldState);
    
    void onReset();
}
