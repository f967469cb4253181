/*
 * Abstract callable reference. The receiver-bound constructor targets the classSimpleName getter
 * on JavaClassRef with a fixed JVM signature, while the no-argument form has no receiver, owner,
 * name or signature. Two PropertyReferences are equal when their owner wrapper, name, signature
 * and receiver match. Against any other KFunctionRef, equality defers to the resolved callable,
 * which equals and toString cache in the reflected field.
 */
package app.reflect;

import helpers.HashUtil;
import helpers.StringConcat;
import reflection.KCallable;
import reflection.KFunctionRef;
import debug.JavaClassRef;

public abstract class PropertyReference extends ReflectiveReference implements KFunctionRef {

    public PropertyReference(Object receiver) {
        super(receiver, JavaClassRef.class, "classSimpleName", "getClassSimpleName(Ljava/lang/Object;)Ljava/lang/String;", true);
    }

    public PropertyReference() {
        super(ReflectiveReference.NoReceiver.INSTANCE, null, null, null, false);
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (other instanceof PropertyReference) {
            PropertyReference that = (PropertyReference) other;
            // All four parts must match, and receivers are compared null-safely through
            // areEqualNullable.
            if (!createReflection().equals(that.createReflection()) || !name.equals(that.name) || !signature.equals(that.signature) || !NullChecks.areEqualNullable(receiver, that.receiver)) {
                return false;
            }
            return true;
        } else if (!(other instanceof KFunctionRef)) {
            return false;
        } else {
            // The callable is resolved once and cached; the field is transient, so after
            // deserialization it is resolved again.
            KCallable kCallable = this.reflected;
            if (kCallable == null) {
                kCallable = computeReflected();
                this.reflected = kCallable;
            }
            return other.equals(kCallable);
        }
    }

    @Override
    public final int hashCode() {
        // The hash mixes owner, name and signature but not the receiver, so references that differ
        // only in receiver share a hash, which stays consistent with equals.
        return (HashUtil.combine(name, createReflection().hashCode() * 31, 31)) + signature.hashCode();
    }

    @Override
    public final String toString() {
        KCallable kCallable = this.reflected;
        if (kCallable == null) {
            kCallable = computeReflected();
            this.reflected = kCallable;
        }
        // When computeReflected returns this, as SimpleNameReference does, calling its toString
        // here would recurse forever, so a fixed "property <name>" text is returned instead.
        if (kCallable != this) {
            return kCallable.toString();
        }
        return StringConcat.concat(new StringBuilder("property "), name, " (Kotlin reflection is not available)");
    }
}
