/*
 * Concrete reference that resolves to itself and returns the simple name of its receiver's runtime
 * class.
 */
package app.reflect;

import functions.ClassSimpleNameSupplier;

public class SimpleNameReference extends PropertyReference implements ClassSimpleNameSupplier {
    @Override
    public final SimpleNameReference computeReflected() {
        ReflectionHolder.reflectionFactory.getClass();
        // Returning this makes PropertyReference.toString use its fixed fallback text.
        return this;
    }

    public SimpleNameReference(Object receiver) {
        super(receiver);
    }

    @Override
    public final Object simpleName() {
        // Uses the runtime class, so a String receiver gives "String".
        return receiver.getClass().getSimpleName();
    }
}
