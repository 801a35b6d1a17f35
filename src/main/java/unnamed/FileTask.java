/*
 * Callback interface that receives an ExecResult through handleResult.
 */
package unnamed;

public interface FileTask {
    void handleResult(ExecResult result);
}
