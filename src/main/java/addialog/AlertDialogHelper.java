/*
 * Builds a two-button dialog from the SDK's alert layout, fills in its title, text and button
 * labels, and reports the user's choice through the listener.
 */
package addialog;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Button;
import android.widget.TextView;

import com.ht.adsdk.AppResources;

/**
 * Shows the SDK's alert dialog.
 */
public class AlertDialogHelper {

    /**
     * Shows a dialog with a title, a text and two buttons; each button dismisses it and tells the
     * listener.
     */
    public static void showAlert(Activity activity, String title, String content, String cancelText,
                                 String confirmText, AlertDialogListener listener) {
        Dialog dialog = new Dialog(activity);
        // The content view has to be set before the findViewById calls below, because they look up
        // the title, text and buttons inside this layout.
        dialog.setContentView(AppResources.LayoutRes.com_ht_adsdk_default_alert_dialog);
        ((TextView) dialog.findViewById(AppResources.IdRes.com_ht_adsdk_alert_title)).setText(title);
        ((TextView) dialog.findViewById(AppResources.IdRes.com_ht_adsdk_alert_content)).setText(content);
        Button cancel = dialog.findViewById(AppResources.IdRes.com_ht_adsdk_alert_but1);
        cancel.setText(cancelText);
        // The dialog is dismissed first and the listener is called after, so it is already gone
        // when onCancel runs.
        cancel.setOnClickListener(v -> {
            dialog.dismiss();
            listener.onCancel();
        });
        Button confirm = dialog.findViewById(AppResources.IdRes.com_ht_adsdk_alert_but2);
        confirm.setText(confirmText);
        confirm.setOnClickListener(v -> {
            dialog.dismiss();
            listener.onConfirm();
        });
        // The method returns as soon as the dialog is shown; the choice arrives later through the
        // listener.
        dialog.show();
    }
}
