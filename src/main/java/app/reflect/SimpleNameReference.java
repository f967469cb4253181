package app.reflect;

import functions.ClassSimpleNameSupplier;
import kotlinx.coroutines.internal.ScopeHolder;

public class SimpleNameReference extends PropertyReference implements ClassSimpleNameSupplier {
    @Override
    public final SimpleNameReference computeReflected() {
        ReflectionHolder.reflectionFactory.getClass();
        return this;
    }

    public SimpleNameReference(Object receiver) {
        super(receiver);
    }

    @Override
    public final Object simpleName() {
        // Casts this to ScopeHolder; this throws ClassCastException unless the instance is also of
        // that type.
        return ((ScopeHolder) this).receiver.getClass().getSimpleName();
    }
}
