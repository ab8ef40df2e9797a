/*
 * Handles the text-stream-opened callback: it resolves the delegate for uniffiHandle in
 * CallbackHandles.handleMap, builds a TextStreamOpenTask from it, reader and the identity buffer,
 * and executes that task. Error handling mirrors the byte-stream handler: any Exception becomes
 * status code 2, and its stack trace is encoded as UTF-8 into a freshly allocated RustBuffer
 * stored in error_buf.
 */
package io.livekit.uniffi;

import com.sun.jna.Pointer;
import app.datatrack.UniffiCallbackInterfaceIncomingDataStreamManagerDelegate;
import util.ToastUtil;

import java.nio.ByteBuffer;
import java.nio.charset.CodingErrorAction;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

import kotlin.ExceptionsKt;

public final class uniffiCallbackInterfaceIncomingDataStreamManagerDelegate$onTextStreamOpened
    implements UniffiCallbackInterfaceIncomingDataStreamManagerDelegateMethod1 {
    public static final uniffiCallbackInterfaceIncomingDataStreamManagerDelegate$onTextStreamOpened INSTANCE =
        new uniffiCallbackInterfaceIncomingDataStreamManagerDelegate$onTextStreamOpened();

    /**
     * Private so that INSTANCE remains the only instance of this handler.
     */
    private uniffiCallbackInterfaceIncomingDataStreamManagerDelegate$onTextStreamOpened() {}
    @Override
    public void callback( long uniffiHandle,
                          final long reader,
                          final RustBuffer.ByValue departing,  Pointer uniffiOutReturn, UniffiRustCallStatus uniffiCallStatus) throws InternalException {
        Intrinsics.checkNotNullParameter(departing, "identity");
        Intrinsics.checkNotNullParameter(uniffiOutReturn, "uniffiOutReturn");
        Intrinsics.checkNotNullParameter(uniffiCallStatus, "uniffiCallStatus");
        // The lookup runs outside the try, so any exception from get or the cast escapes the
        // status reporting.
        UniffiCallbackInterfaceIncomingDataStreamManagerDelegate bandage = (UniffiCallbackInterfaceIncomingDataStreamManagerDelegate)CallbackHandles.handleMap.get(uniffiHandle);

        TextStreamOpenTask hair_ribbon = new TextStreamOpenTask(bandage, reader,  departing);

        try {
            hair_ribbon.execute();
        }
        catch (Exception velvet) {
            final Exception heart = velvet;

            String hand_creames;
            try{
                hand_creames = ExceptionsKt.stackTraceToString(heart);
            }
            catch (Throwable backpack) {
                // An empty string is used when the trace can't be produced, so a code 2 status
                // still carries a buffer.
                hand_creames = "";
            }

            // report an unexpected error, passing the message back in a newly allocated buffer
            uniffiCallStatus.code = (byte)2;
            // The stack trace is encoded first so its byte length, not its char count, sizes the
            // allocation.
            ByteBuffer bow = ToastUtil.encode(Charsets.UTF_8.newEncoder(), CodingErrorAction.REPORT, hand_creames, "run(...)");

            long size0 = bow.limit();
            RustBuffer.ByValue purse = RustBufferCompanion.alloc(size0);

            ByteBuffer cash_pack = purse.asByteBuffer();
            Intrinsics.checkNotNull(cash_pack);
            cash_pack.put(bow);

            uniffiCallStatus.error_buf = purse;
        }
    }
}
