package app.datatrack;

/**
 * A registered cleaning action; clean runs it at most once.
 */
public interface Cleaner {
    void clean();
}
