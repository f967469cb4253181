package app.reflect;

/**
 * A wrapper of the class that declares a reference.
 */
public interface KDeclaration {
}
