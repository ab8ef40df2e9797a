/*
 * Zero-argument callback over one file. Kind 0 deletes the file and returns Unit, ignoring the
 * boolean result of delete. Any other kind returns whatever PttAudioService.loadFile gives for the
 * file.
 */
package app.ptt;

import java.io.File;

import net.cyvivan.sibaruga.pttapp.PttAudioService;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FileDeleteTask implements Function0 {
    public final int kind;
    public final File file;

    public FileDeleteTask(File file, int kind) {
        this.kind = kind;
        this.file = file;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.file.delete();
                return Unit.INSTANCE;
            default:
                return PttAudioService.loadFile(this.file);
        }
    }
}
