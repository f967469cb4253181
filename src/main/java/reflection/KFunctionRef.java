/*
 * An empty subtype of KCallable; it adds no methods.
 */
package reflection;

public interface KFunctionRef extends KCallable {
}
