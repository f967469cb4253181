/*
 * Empty root interface for the two interfaces that extend it.
 */
package reflection;

public interface KCallable {
}
