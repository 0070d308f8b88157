/*
 * Shows a blocking JavaFX window that fills a caller-supplied StorageInfo with a key container
 * path and password. createDialog builds the stage and the form grid, adds the grid to the stage's
 * VBox, then waits in showAndWait until the window closes. The file button writes the chosen path
 * straight into StorageInfo. The sign button copies the password and closes the window only when
 * both values are non-empty, and otherwise shows an error alert. Closing the window any other way
 * returns with whatever StorageInfo holds at that moment.
 */
package kz.quarevan.nca.form;

import gov.pki.knca.BundleLog;

import java.io.File;
import java.nio.file.Files;

import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Scene;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.PasswordField;
import javafx.scene.control.TextField;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.scene.text.Font;
import javafx.scene.text.FontWeight;
import javafx.stage.FileChooser;
import javafx.stage.Stage;
import javafx.stage.Window;

import kz.quarevan.nca.model.FileExtension;
import kz.quarevan.nca.model.StorageInfo;

public class CertificateChooser {
    private final Font font = new Font("Arial", 15);

    /**
     * The caller's StorageInfo is changed in place and nothing is returned. Failures, including
     * showAndWait called off the JavaFX application thread, are only logged, so the caller sees no
     * error.
     */
    public void createDialog(StorageInfo storageInfo) {
        try {
            Stage primaryStage = new Stage();
            VBox box = buildStage(primaryStage);
            GridPane grid = createFormPane();
            addUIControls(grid, primaryStage, storageInfo);

            box.getChildren().add(grid);
            primaryStage.showAndWait();
        } catch (Exception e) {
            BundleLog.LOG.error("CreateDialog", e);
        }
    }

    private GridPane createFormPane() {
        GridPane grid = new GridPane();
        grid.setAlignment(Pos.CENTER);
        grid.setPadding(new Insets(1));
        grid.setHgap(10);
        grid.setVgap(10);

        // The label column has a minimum and preferred width of 150 and is right-aligned; the
        // input column starts at 200 and takes any extra width.
        ColumnConstraints column1 = new ColumnConstraints(150, 150, Double.MAX_VALUE);
        column1.setHalignment(HPos.RIGHT);

        ColumnConstraints column2 = new ColumnConstraints(200, 200, Double.MAX_VALUE);
        column2.setHgrow(Priority.ALWAYS);

        grid.getColumnConstraints().addAll(column1, column2);
        return grid;
    }

    private void addUIControls(GridPane grid, Stage primaryStage, StorageInfo storageInfo) {
        Label lAlert = createLabel("Выберите сертификат для подписи", 12, FontWeight.BLACK);
        // Spans both columns in row 1, leaving row 0 empty.
        grid.add(lAlert, 0, 1, 2, 1);
        GridPane.setHalignment(lAlert, HPos.CENTER);
        GridPane.setMargin(lAlert, new Insets(0, 0, 10, 0));

        Label lName = new Label("Путь к файлу");
        grid.add(lName, 0, 2);

        TextField txfStorage = new TextField();
        // Disabled so the path can only come from the file chooser, which keeps the field and
        // StorageInfo in step.
        txfStorage.setDisable(true);

        Button btnOpenCertificate = new Button("Выбрать...");
        btnOpenCertificate.setOnAction(e -> {
            // An empty start path makes getFile skip setting an initial directory.
            File f = getFile("", FileExtension.pkcs12, primaryStage);
            // Cancelling the chooser returns null, which leaves any earlier path in place.
            if (f != null) {
                txfStorage.setText(f.getPath());
                storageInfo.setContainer(f.getPath());
            }
        });

        HBox box = new HBox(1, txfStorage, btnOpenCertificate);
        HBox.setHgrow(txfStorage, Priority.ALWAYS);
        grid.add(box, 1, 2);

        Label lPassword = new Label("Пароль");
        grid.add(lPassword, 0, 3);

        PasswordField txfPassword = new PasswordField();
        grid.add(txfPassword, 1, 3);

        Button btnSend = new Button("Подписать");
        // As the default button it also fires when Enter is pressed, so Enter runs the same check.
        btnSend.setDefaultButton(true);
        btnSend.setPrefWidth(100);
        btnSend.setOnAction(e -> {
            // The password is copied on every press before validation, so a rejected attempt still
            // leaves it in StorageInfo.
            storageInfo.setPassword(txfPassword.getText());
            if (isInputInvalid(storageInfo)) {
                showAlert(Alert.AlertType.ERROR, primaryStage, "Внимание", "Необходимо указать сертификат и пароль");
            } else {
                primaryStage.close();
            }
        });
        grid.add(btnSend, 0, 4, 2, 1);
        GridPane.setHalignment(btnSend, HPos.CENTER);
        GridPane.setMargin(btnSend, new Insets(10, 0, 10, 0));
    }

    private File getFile(String path, FileExtension fileExtension, Stage stage) {
        FileChooser fc = new FileChooser();

        // Both null and FileExtension.all mean no filter, so every file type is listed.
        if (fileExtension != null && fileExtension != FileExtension.all) {
            fc.getExtensionFilters().add(new FileChooser.ExtensionFilter(fileExtension.getDesc(), fileExtension.getExts()));
        }

        if (path != null && !path.trim().isEmpty()) {
            File userDir = new File(path);
            // A path that does not exist is ignored, and the chooser opens at its default
            // location.
            if (Files.exists(userDir.toPath())) {
                fc.setInitialDirectory(userDir);
            }
        }

        fc.setTitle("Выбрать...");
        // Blocks until the user picks a file or cancels; it returns null on cancel.
        return fc.showOpenDialog(stage);
    }

    private VBox buildStage(Stage primaryStage) {
        // Keeps the window above others; its 500x200 size stays fixed because resizing is disabled
        // below.
        primaryStage.setAlwaysOnTop(true);
        primaryStage.setTitle("Модуль подписания");
        VBox vbox = new VBox(5);
        vbox.setPadding(new Insets(10));
        BorderPane root = new BorderPane(vbox);
        BorderPane.setMargin(vbox, new Insets(20, 5, 15, 5));
        primaryStage.setScene(new Scene(root, 500, 200));
        primaryStage.setResizable(false);
        primaryStage.centerOnScreen();
        return vbox;
    }

    private void showAlert(Alert.AlertType alertType, Window owner, String title, String message) {
        Alert alert = new Alert(alertType);
        alert.setTitle(title);
        alert.setHeaderText(null);
        alert.setContentText(message);
        alert.initOwner(owner);
        // Uses show rather than showAndWait, so the handler returns at once and the form stays
        // open for another try.
        alert.show();
    }

    private Label createLabel(String text, int fontSize, FontWeight weight) {
        Label label = new Label(text);
        label.setFont(Font.font("Arial", weight, fontSize));
        return label;
    }

    private boolean isInputInvalid(StorageInfo storageInfo) {
        // Example: a container of "" or a password of "" counts as invalid, while whitespace-only
        // values pass.
        return storageInfo.getContainer() == null || storageInfo.getContainer().isEmpty() || storageInfo.getPassword() == null || storageInfo.getPassword().isEmpty();
    }
}
