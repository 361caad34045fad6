/*
 * Declares the category table operations: delete all rows, insert one record and read every row.
 */
package app.dao;

import java.util.ArrayList;

import model.CategoryRecord;

public interface CategoryDao {
    void deleteAllCategories();

    long insertCategory(CategoryRecord category);

    ArrayList getAllCategories();
}
