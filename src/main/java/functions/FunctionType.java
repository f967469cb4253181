package functions;

/**
 * Any function, whatever its arity.
 */
public interface FunctionType {
}
