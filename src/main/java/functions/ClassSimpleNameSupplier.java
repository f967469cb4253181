package functions;

/**
 * A function of no arguments giving a class's simple name.
 */
public interface ClassSimpleNameSupplier extends FunctionType {
    Object simpleName();
}
