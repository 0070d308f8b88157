package kz.quarevan.nca.model;

/**
 * The answer to the host; its getters are what the JSON carries, and null values are left out.
 */
public class ResponseJson<T> {
    private String code;
    private String message;
    private T responseObject;

    public ResponseJson(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getResponseObject() {
        return responseObject;
    }

    public void setResponseObject(T responseObject) {
        this.responseObject = responseObject;
    }
}
