package app.call;

/**
 * The controller a proximity sensor listener is created for.
 */
public interface SensorHost {
}
