/*
 * Declares bulk insert, full deletion, a list lookup by key, and setting a boolean check for one
 * id string.
 */
package pt.fenbevio.grid.data.source.local.dao;

import java.util.List;

import pt.fenbevio.grid.data.model.Exercicio;

/**
 * Exercises, read back by the date of their day (fkDate).
 */
public interface ExercicioDao {

    void insertAll(List<Exercicio> exercicios);

    void deleteAll();

    List<Exercicio> listByKey(String fkDate);

    void updateCheck(boolean check, String id);

}
