package app.ptt;

import java.io.File;

import net.cyvivan.sibaruga.pttapp.PttAudioService;

/**
 * Kind 0 deletes the file and ignores whether the delete succeeded. Other kinds return
 * PttAudioService.loadFile(file).
 */
public final class FileDeleteTask implements a5.a_2 {
    public final int kind;
    public final File file;

    public FileDeleteTask(File file, int kind) {
        this.kind = kind;
        this.file = file;
    }

    @Override
    public final Object b() {
        switch (this.kind) {
            case 0:
                this.file.delete();
                return M4.x_2.a;
            default:
                return PttAudioService.loadFile(this.file);
        }
    }
}
