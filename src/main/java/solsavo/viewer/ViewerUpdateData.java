package solsavo.viewer;

/**
 * Describes methods related to updating viewers.
 */
public interface ViewerUpdateData {
    static public final int STATIC_UPDATE = 0;
    static public final int ANIMATE = 1;
    
    /**
     * Returns the type of update.
     *
     * @return the type of update
     * @see #STATIC_UPDATE
     * @see #ANIMATE
     */
    public int getUpdateType();
    
    /**
     * Sets the delay.
     *
     * @param delay the delay
     */
    void setDelay(int delay);
    
    /**
     * Sets the initial delay.
     *
     * @param delay the initial delay
     */
    void setInitialDelay(int delay);
    
    /**
     * Sets the final delay.
     *
     * @param delay the final delay
     */
    void setFinalDelay(int delay);
    
    /**
     * Sets the number of animation steps.
     *
     * @param steps the number of animation steps
     */
    void setAnimationSteps(int steps);
    
    /**
     * Sets the animation key.
     *
     * @param key the animation key
     */
    public void setAnimationKey(Object key);
    
    /**
     * Returns whether this is a reset update.
     *
     * @return whether this is a reset update
     */
    boolean isReset();
    
    /**
     * Returns whether this is a debug update.
     *
     * @return whether this is a debug update
     */
    boolean isDebug();
    
    /**
     * Changes the index expressions.
     *
     * @param index the new index expressions
     */
    void changeIndexes(String index);
    /**
     * Kills running animations.
     */
    public void killAnimations();
}
