/*
 * Read-only holder of a professor's name (nome) and photo (foto); no code here sets them.
 */
package pt.fenbevio.grid.data.model;

public class Professor {

    private String nome;

    private String foto;

    public String getNome() {
        return nome;
    }

    public String getFoto() {
        return foto;
    }
}
