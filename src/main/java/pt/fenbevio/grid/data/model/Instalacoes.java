/*
 * One entry with a numeric key, a value, an imagemapp and an order number, readable only through
 * getters.
 */
package pt.fenbevio.grid.data.model;

public class Instalacoes {

    private int key;

    private String value;

    private String imagemapp;

    private int order;

    public int getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public String getImagemapp() {
        return imagemapp;
    }

    public int getOrder() {
        return order;
    }
}
