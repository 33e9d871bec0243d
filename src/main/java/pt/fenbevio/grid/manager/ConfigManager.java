/*
 * Reads and refreshes the app configuration kept in the preferences. getBaseUrl normalises the
 * stored server address, and getGridConfig parses the stored JSON with Gson. refreshConfig fetches
 * a new configuration through GridRepository, stores it as JSON, then passes the reply on.
 */
package pt.fenbevio.grid.manager;

import com.google.gson.Gson;

import pt.fenbevio.grid.api.ApiError;
import pt.fenbevio.grid.data.model.config.AppConfig;
import pt.fenbevio.grid.data.model.config.GridConfig;
import pt.fenbevio.grid.prefs.PreferencesDataSource;
import pt.fenbevio.grid.repository.GridRepository;
import pt.fenbevio.grid.rx.callbacks.ConfigCallback;

/**
 * The server's address and the menus it configures. The configuration is kept in the preferences
 * as JSON, so it outlives the process.
 */
public class ConfigManager {
    private static ConfigManager instance;

    /**
     * One Gson instance serves both the parsing and the writing of the stored JSON.
     */
    private final Gson gson = new Gson();

    public static synchronized ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    public String getBaseUrl() {
        String url = PreferencesDataSource.getInstance().getBaseUrl();
        return url.endsWith("/") ? url : url + "/";
    }

    /**
     * The stored configuration, or a default one when none is stored: never null.
     */
    public GridConfig getGridConfig() {
        // Gson gives null for a null or empty string, which is why the fallback below is needed.
        GridConfig config = gson.fromJson(PreferencesDataSource.getInstance().getGridConfiguration(), GridConfig.class);
        return config != null ? config : new GridConfig();
    }

    /**
     * Fetches the configuration and stores it before the callback hears of it.
     */
    public void refreshConfig(ConfigCallback callback) {
        GridRepository.getInstance().getConfig(new ConfigCallback() {
            @Override
            public void onConfig(AppConfig response) {
                // A reply without a configuration keeps the stored one, but the callback still
                // hears of the reply.
                if (response.getConfig() != null) {
                    PreferencesDataSource.getInstance().saveGridConfiguration(gson.toJson(response.getConfig()));
                }
                callback.onConfig(response);
            }

            @Override
            public void onError(ApiError apiError) {
                callback.onError(apiError);
            }
        });
    }
}
