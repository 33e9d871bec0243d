package pt.fenbevio.grid.data.model;

public class Ocorrencia {
}
