/*
 * Shows the certificate chooser on the JavaFX application thread and blocks the caller until
 * createDialog returns or three minutes pass, then returns the StorageInfo the dialog was given,
 * filled or not.
 */
package kz.quarevan.nca.service;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;

import kz.quarevan.nca.form.CertificateChooser;
import kz.quarevan.nca.model.StorageInfo;

public class CertificatePrompt {

    public static StorageInfo promptUserForCertificate() throws InterruptedException {
        CertificateChooser chooser = new CertificateChooser();
        StorageInfo storageInfo = new StorageInfo();
        CountDownLatch latch = new CountDownLatch(1);
        Platform.runLater(() -> {
            chooser.createDialog(storageInfo);
            latch.countDown();
        });
        latch.await(3, TimeUnit.MINUTES);
        return storageInfo;
    }
}
