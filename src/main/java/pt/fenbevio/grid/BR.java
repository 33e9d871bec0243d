/*
 * Fixed ids for the layouts' binding variables; each name maps to its own small integer, starting
 * at zero.
 */
package pt.fenbevio.grid;

/**
 * Ids of the layouts' binding variables, as the binding compiler would number them.
 */
public class BR {
    public static final int _all = 0;
    public static final int item = 1;
    public static final int state = 2;
    public static final int viewModel = 3;
}
