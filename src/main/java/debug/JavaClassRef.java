package debug;

/**
 * The owner named by the classSimpleName property reference.
 */
public final class JavaClassRef {
}
