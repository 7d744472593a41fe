package task;

/**
 * What a {@link TaskSource} body is handed while it runs.
 */
public class ItemEmitter {
}
