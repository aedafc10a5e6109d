// Stand-in for android.view.inputmethod.InputConnection's batch edits, under the name the code uses.
package app.input;

public interface EditorConnection {
    boolean beginBatchEdit();

    boolean endBatchEdit();
}
