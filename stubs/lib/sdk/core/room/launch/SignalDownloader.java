package sdk.core.room.launch;

import com.baijiayun.playback.bean.PBRoomData;
import com.baijiayun.playback.mocklive.PBRoomImpl;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import io.reactivex.ObservableEmitter;

/**
 * Stand-in (playback SDK, not served): readies an offline replay's signal package (a zip holding
 * signal.json, expression.json and an expression/ folder) by unpacking it into the folder, under
 * the room's key, and gives the room data that points at the files.
 */
public class SignalDownloader {
    private final String signalPath;
    private final File folder;
    private final PBRoomImpl.OfflineEntry entry;
    private final String key;

    public SignalDownloader(String signalPath, File folder, long roomId) {
        this(signalPath, folder, roomId, 0, null);
    }

    public SignalDownloader(String signalPath, File folder, long roomId, long sessionId, PBRoomImpl.OfflineEntry entry) {
        this.signalPath = signalPath;
        this.folder = folder;
        this.entry = entry;
        // an offline room's entry already holds its key (the room, with the session when there is one)
        this.key = entry != null ? entry.key : String.valueOf(roomId);
    }

    public void start(ObservableEmitter<PBRoomData> emitter) {
        File target = new File(folder, key);
        try (ZipFile zip = new ZipFile(signalPath)) {
            target.mkdirs();
            for (ZipEntry e : java.util.Collections.list(zip.entries())) {
                File out = new File(target, e.getName());
                if (!out.getCanonicalPath().startsWith(target.getCanonicalPath() + File.separator)) continue;
                if (e.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                try (InputStream in = zip.getInputStream(e)) {
                    Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
            }
        } catch (IOException e) {
            emitter.tryOnError(e);
            return;
        }
        if (entry != null) entry.signalSize = new File(signalPath).length();
        PBRoomData data = new PBRoomData();
        data.signal = new PBRoomData.Signal();
        data.signal.all = local(new File(target, "signal.json"));
        data.signal.expression = local(new File(target, "expression.json"));
        data.signal.expressionDir = local(new File(target, "expression"));
        emitter.onNext(data);
        emitter.onComplete();
    }

    private static PBRoomData.FileUrl local(File file) {
        if (!file.exists()) return null;
        PBRoomData.FileUrl url = new PBRoomData.FileUrl();
        url.localFile = file;
        return url;
    }
}
