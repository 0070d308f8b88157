/*
 * Drives the CertificateChooser dialog on the JavaFX thread. Firing the sign button with no
 * password must open an alert and keep the dialog open. Firing it again after a password is typed
 * must close the dialog and write the password into the StorageInfo the dialog was given.
 */
package kz.quarevan.nca.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.scene.control.Button;
import javafx.scene.control.DialogPane;
import javafx.scene.control.PasswordField;
import javafx.stage.Stage;
import javafx.stage.Window;

import kz.quarevan.nca.model.StorageInfo;

import org.junit.Test;

public class CertificateChooserTest {

    @Test
    public void refusesAnEmptyPasswordWithTheAlertAndClosesOnceGiven() throws Exception {
        // Platform.startup throws if the toolkit is already running in this JVM, so this test must
        // be the first to start it.
        Platform.startup(() -> { });
        StorageInfo storageInfo = new StorageInfo();
        storageInfo.setContainer("stubs/pki/user.p12");
        // The dialog opens asynchronously; the loop below polls up to 100 times at 100 ms, about
        // ten seconds, until a window exists.
        Platform.runLater(() -> new CertificateChooser().createDialog(storageInfo));
        for (int i = 0; i < 100 && onFx(() -> Window.getWindows().isEmpty()); i++) {
            Thread.sleep(100);
        }
        // Relies on the dialog being the only window, at index 0.
        Stage dialog = (Stage) onFx(() -> Window.getWindows().get(0));
        // Finds the sign button by its visible Russian label; a changed label makes get throw
        // NoSuchElementException.
        Button sign = (Button) onFx(() -> dialog.getScene().getRoot().lookupAll(".button").stream()
                .filter(node -> "Подписать".equals(((Button) node).getText())).findFirst().get());

        onFx(() -> { sign.fire(); return null; });
        // The alert is a second window, and its scene root is the alert's DialogPane.
        assertEquals(2, (int) onFx(() -> Window.getWindows().size()));
        DialogPane alert = (DialogPane) onFx(() -> Window.getWindows().get(1).getScene().getRoot());
        assertEquals("Необходимо указать сертификат и пароль", alert.getContentText());
        assertTrue(onFx(dialog::isShowing));

        onFx(() -> {
            ((PasswordField) dialog.getScene().getRoot().lookup(".password-field")).setText("123456");
            sign.fire();
            return null;
        });
        // Once a password is set, firing the button closes the dialog and stores the typed
        // password.
        assertFalse(onFx(dialog::isShowing));
        assertEquals("123456", storageInfo.getPassword());
    }

    /**
     * Runs the task on the FX thread and waits up to ten seconds for its value, so nodes are only
     * touched on that thread; a slower task throws TimeoutException.
     */
    private static <T> T onFx(Callable<T> task) throws Exception {
        FutureTask<T> future = new FutureTask<>(task);
        Platform.runLater(future);
        return future.get(10, TimeUnit.SECONDS);
    }
}
