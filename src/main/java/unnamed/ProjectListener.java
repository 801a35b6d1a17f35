package unnamed;

public interface ProjectListener
{
    void onSettingsLoaded();
    
    void onReset();
    
    void onEvent(int eventType, String path, String oldPath);
}
