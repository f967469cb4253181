/*
 * Two wrappers are equal, and hash alike, whenever they hold the same Class.
 */
package app.reflect;

/**
 * Wraps the owner class of a top-level reference.
 */
public final class ClassReferenceImpl implements KDeclaration {
    public final Class jClass;

    public ClassReferenceImpl(Class jClass) {
        this.jClass = jClass;
    }

    @Override
    public boolean equals(Object other) {
        // A ClassImpl of the same class is never equal to this, since the instanceof test checks
        // this exact type.
        return other instanceof ClassReferenceImpl && jClass.equals(((ClassReferenceImpl) other).jClass);
    }

    @Override
    public int hashCode() {
        return jClass.hashCode();
    }
}
