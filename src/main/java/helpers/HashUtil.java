package helpers;

public final class HashUtil {
    /**
     * One step of a multiplier-based hash: adds the string's hash to the running value, then
     * multiplies.
     */
    public static int combine(String str, int hash, int multiplier) {
        return (hash + str.hashCode()) * multiplier;
    }
}
