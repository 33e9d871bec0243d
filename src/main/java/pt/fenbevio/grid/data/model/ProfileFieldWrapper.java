/*
 * Immutable carrier: all three fields are set once in the constructor and are only read
 * afterwards.
 */
package pt.fenbevio.grid.data.model;

/**
 * One profile field change: the new value, the API action that saves it and, for notification
 * settings, which setting it is.
 */
public class ProfileFieldWrapper<T> {

    private final T data;

    private final String apiMethod;

    private final String key;

    /**
     * The key defaults to null, for changes that are not notification settings.
     */
    public ProfileFieldWrapper(T data, String apiMethod) {
        this(data, apiMethod, null);
    }

    public ProfileFieldWrapper(T data, String apiMethod, String key) {
        this.data = data;
        this.apiMethod = apiMethod;
        this.key = key;
    }

    public T getData() {
        return data;
    }

    public String getApiMethod() {
        return apiMethod;
    }

    public String getKey() {
        return key;
    }

    /**
     * Compares the action name exactly, case included; a null apiMethod gives false because equals
     * is called on the literal.
     */
    public boolean isNotificationSettingUpdate() {
        return "perfilnotificacao".equals(apiMethod);
    }
}
