package kz.quarevan.nca.model;

/**
 * The key container's path and its password, as the user gave them.
 */
public class StorageInfo {
    private String container;
    private String password;

    public String getContainer() {
        return container;
    }

    public void setContainer(String container) {
        this.container = container;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
