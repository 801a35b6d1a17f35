package unnamed;

import java.util.EventListener;

public interface DebugListener2 extends EventListener {
    void onStart(ChangeEvent2 event);
    
    void onStop(ChangeEvent2 event);
    
    void onPause(ChangeEvent2 event);

    void onResume(ChangeEvent2 event);

    void onComplete(ChangeEvent2 event);

    void onFail(ChangeEvent2 event);

    void onCancel(ChangeEvent2 event);

    void onProgress(ChangeEvent2 event);

    void onQueued(ChangeEvent2 event);

    void onRemoved(ChangeEvent2 event);

    void onUpdate(ChangeEvent2 event);
}
