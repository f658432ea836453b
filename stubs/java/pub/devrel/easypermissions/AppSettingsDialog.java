// Stand-in for EasyPermissions' settings dialog: a dialog whose button opens the app's settings.
package pub.devrel.easypermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class AppSettingsDialog {
    private final AlertDialog dialog;

    private AppSettingsDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public void show() {
        dialog.show();
    }

    public static class Builder {
        private final Activity activity;
        private final AlertDialog.Builder builder;
        /**
         * Stays 0 unless set; the library's builder defaults to 16061, its
         * DEFAULT_SETTINGS_REQ_CODE.
         */
        private int requestCode;

        public Builder(Activity activity) {
            this.activity = activity;
            this.builder = new AlertDialog.Builder(activity);
        }

        public Builder setTitle(String title) {
            builder.setTitle(title);
            return this;
        }

        public Builder setRationale(String rationale) {
            builder.setMessage(rationale);
            return this;
        }

        public Builder setPositiveButton(String text) {
            builder.setPositiveButton(text, (d, w) -> activity.startActivityForResult(
                    new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", activity.getPackageName(), null)), requestCode));
            return this;
        }

        public Builder setNegativeButton(String text) {
            builder.setNegativeButton(text, null);
            return this;
        }

        public Builder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        /**
         * An unset title or rationale stays empty here; the library fills in its default texts.
         */
        public AppSettingsDialog build() {
            return new AppSettingsDialog(builder.create());
        }
    }
}
