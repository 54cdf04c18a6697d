package addialog;

/**
 * Buttons of an alert dialog.
 */
public interface AlertDialogListener {

    void onConfirm();

    void onCancel();
}
