/*
 * Empty abstract base joining AutoCloseable and FfiObject; it declares no members.
 */
package uniffi.livekit_net;


public abstract class FfiObjectBase2 implements AutoCloseable, FfiObject {
}
