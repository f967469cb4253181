package kotlinx.coroutines.internal;

import app.reflect.SimpleNameReference;

/**
 * A simple-name reference bound to a scope: its receiver is the scope.
 */
public final class ScopeHolder extends SimpleNameReference {
    public ScopeHolder(Object scope) {
        super(scope);
    }
}
