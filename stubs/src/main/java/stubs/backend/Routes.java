package stubs.backend;

/** One group of the backend's paths. */
public interface Routes {
    /** The answer to a call on one of this group's paths, or null when the path is not the group's. */
    StubReply handle(StubCall call) throws Exception;
}
