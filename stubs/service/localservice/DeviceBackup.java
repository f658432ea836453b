// Stands in for the device's backup service, which Robolectric does not run: backs the app up
// through the backup agent its manifest names, keeps the data, and restores it into a new agent,
// as the system does when the app is installed again.
package localservice;

import android.app.Application;
import android.app.backup.BackupAgent;
import android.app.backup.BackupDataInputStream;
import android.app.backup.BackupDataOutput;
import android.os.ParcelFileDescriptor;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.BackupDataEntity;
import org.robolectric.shadows.BackupDataInputBuilder;
import org.robolectric.shadows.BackupDataOutputFactory;
import org.robolectric.shadows.ShadowBackupDataOutput;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Robolectric runs none of the framework's native file-backup code either: {@link FileHelper}
 * does that part (registered in robolectric.properties).
 */
public final class DeviceBackup {
    private final List<BackupDataEntity> stored = new ArrayList<>();

    /** Runs the app's agent's backup; returns the number of entries kept. */
    public int backUp() throws IOException {
        BackupDataOutput data = BackupDataOutputFactory.newInstance();
        agent().onBackup(null, data, newState());
        stored.clear();
        stored.addAll(((ShadowBackupDataOutput) Shadow.extract(data)).getEntities());
        return stored.size();
    }

    /** Hands the kept data to the app's agent, then has the app read its preferences again. */
    public void restore() throws IOException {
        BackupDataInputBuilder input = BackupDataInputBuilder.newBuilder();
        for (BackupDataEntity entity : stored) {
            input.addEntity(entity);
        }
        agent().onRestore(input.build(), 1, newState());
        RuntimeEnvironment.getApplication().reloadSharedPreferences();
    }

    @SuppressWarnings("unchecked")
    private static BackupAgent agent() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        try {
            Class<? extends BackupAgent> type = (Class<? extends BackupAgent>)
                    Class.forName(app.getApplicationInfo().backupAgentName);
            return Robolectric.buildBackupAgent(type).create().get();
        } catch (ClassNotFoundException e) {
            throw new IOException(e);
        }
    }

    private static ParcelFileDescriptor newState() throws IOException {
        File file = File.createTempFile("backup", ".state");
        file.deleteOnExit();
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_WRITE);
    }

    /** The framework's native file-backup code: each file whole under its key, and back. */
    @Implements(className = "android.app.backup.FileBackupHelperBase", isInAndroidSdk = false)
    public static class FileHelper {
        @Implementation
        protected static void performBackup_checked(ParcelFileDescriptor oldState, BackupDataOutput data,
                ParcelFileDescriptor newState, String[] files, String[] keys) throws IOException {
            for (int i = 0; i < files.length; i++) {
                File file = new File(files[i]);
                if (file.exists()) {
                    byte[] bytes = Files.readAllBytes(file.toPath());
                    data.writeEntityHeader(keys[i], bytes.length);
                    data.writeEntityData(bytes, bytes.length);
                }
            }
        }

        @Implementation
        protected boolean writeFile(File file, BackupDataInputStream in) throws IOException {
            byte[] bytes = new byte[in.size()];
            int read = 0;
            while (read < bytes.length) {
                read += in.read(bytes, read, bytes.length - read);
            }
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(bytes);
            }
            return true;
        }
    }
}
