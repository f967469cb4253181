package app.reflect;

/**
 * The basic factory, used when no fuller reflection implementation can be loaded.
 */
public class ReflectionFactory {
}
