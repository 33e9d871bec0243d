/*
 * Single-field wrapper; getConfig returns null if the answer carried no config.
 */
package pt.fenbevio.grid.data.model.config;

/**
 * The answer to grid_config.
 */
public class AppConfig {

    private GridConfig config;

    public GridConfig getConfig() {
        return config;
    }
}
