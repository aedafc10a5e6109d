/*
 * Keeps a single SharedState, created when the class loads, in a static field.
 */
package app.cache;

import app.state.SharedState;

public abstract class Globals
{
    public final static SharedState sharedInstance = new SharedState();
}
