package app.reflect;

/**
 * Wraps the owner class of a reference that is not top-level.
 */
public final class ClassImpl implements KDeclaration {
    public final Class jClass;

    public ClassImpl(Class jClass) {
        this.jClass = jClass;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ClassImpl && jClass.equals(((ClassImpl) other).jClass);
    }

    @Override
    public int hashCode() {
        return jClass.hashCode();
    }
}
