/*
 * Lets a task pass back a single untyped result object to the code that gave it this callback.
 */
package app.callback;

/**
 * Receives one result object, such as the Message a task hands back on the main thread.
 */
public interface Callback {
    void accept(Object msg);
}
