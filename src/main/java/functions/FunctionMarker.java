package functions;

/**
 * A function of one argument.
 */
public interface FunctionMarker extends FunctionType {
}
