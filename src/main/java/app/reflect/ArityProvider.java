package app.reflect;

public interface ArityProvider {
    /**
     * How many arguments the function takes.
     */
    int arity();
}
